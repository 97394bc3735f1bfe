/*
 * Watches DiscoverFragment's list: it requests the next page when the list is scrolled to its end,
 * and hides the keyboard once the user starts scrolling or flinging.
 */
package com.galravia.android.meet.discover;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.galravia.android.meet.ui.FooterState;

class DiscoverScrollListener implements OnScrollListener {

    final DiscoverFragment fragment;

    DiscoverScrollListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Requests the next page only when the footer is neither Loading nor TheEnd, the last row
        // is visible, and the list holds real articles. Example: 1 header, 10 articles and 1
        // footer make 12 rows, so first 5 plus visible 7 reaches 12 and the load starts; a list of
        // only header and footer (2 rows) never triggers one.
        if (fragment.loadingFooter.getState() != FooterState.Loading &&
                fragment.loadingFooter.getState() != FooterState.TheEnd &&
                firstVisibleItem + visibleItemCount >= totalItemCount &&
                totalItemCount != 0 &&
                totalItemCount != fragment.listView.getHeaderViewsCount() +
                        fragment.listView.getFooterViewsCount() && fragment.adapter.getCount() > 0) {

            fragment.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Idle does nothing; touch scrolling and flinging both hide the keyboard.
        switch (i) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                fragment.keyboardHelper.hideKeyboard(absListView);
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                fragment.keyboardHelper.hideKeyboard(absListView);
                break;
        }
    }
}
