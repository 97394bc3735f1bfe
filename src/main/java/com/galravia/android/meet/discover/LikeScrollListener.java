/*
 * Asks LikeListFragment for the next page once the last row comes into view.
 */
package com.galravia.android.meet.discover;

import android.widget.AbsListView;

import com.galravia.android.meet.ui.FooterState;

/**
 * Loads the next page when reaches the end of the list.
 */
class LikeScrollListener implements AbsListView.OnScrollListener {

    final LikeListFragment owner;

    LikeScrollListener(LikeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Skips while a page is loading or the end was reached; loadNextPage sets Loading first,
        // so later scroll events during the request start nothing.
        if (owner.footer.getState() != FooterState.Loading
                && owner.footer.getState() != FooterState.TheEnd
                && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            // Requires real rows: with one header and one footer, a total of 2 means no data.
            // Example: 1 header, 10 rows and the footer give 12, and 5 first plus 7 visible
            // reaches 12, so the next page loads.
            if (totalItemCount != 0 && totalItemCount !=
                    owner.listView.getHeaderViewsCount() + owner.listView.getFooterViewsCount()
                    && owner.adapter.getCount() > 0) {
                owner.loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

}
