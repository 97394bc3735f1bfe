/*
 * Passes each list scroll event to the fragment's header controller. When the bottom of the list
 * comes into view, it asks the fragment for the next timeline page. A footer state of Loading or
 * TheEnd blocks any new request, so only one page load runs at a time.
 */
package com.galravia.android.meet.discover;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.galravia.android.meet.ui.FooterState;

class ListScrollListener implements OnScrollListener{
    
    final UserHomeFragment fragment;
    ListScrollListener(UserHomeFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.scrollHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // not in loading state, and not the last page
        if (fragment.footerView.getState() != FooterState.Loading && fragment.footerView.getState() != FooterState.TheEnd){
            // Requests only at the bottom of a list that holds real rows, not just the header and
            // footer views; with 1 header and 1 footer, a total of 2 is skipped.
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                            && totalItemCount != 0 && totalItemCount != fragment.listView.getHeaderViewsCount() + fragment.listView.getFooterViewsCount() && fragment.listView.getAdapter().getCount() > 0) {
                fragment.loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        fragment.scrollHelper.onScrollStateChanged(view, scrollState);
    }

}
