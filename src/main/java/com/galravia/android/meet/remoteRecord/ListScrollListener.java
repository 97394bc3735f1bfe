/*
 * Watches the search result list. It asks the activity for the next page when the end is reached,
 * and it hides the keyboard once the user starts scrolling.
 */
package com.galravia.android.meet.remoteRecord;

import android.widget.AbsListView;

import com.galravia.android.meet.ui.FooterState;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SearchRemoteRecordActivity activity;

    ListScrollListener(SearchRemoteRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A page is loaded only when the footer is neither Loading nor TheEnd, the last row is
        // visible, and the list holds more than its header and footer views while the adapter is
        // non-empty. For example, first 10 plus 5 visible reaching a total of 15 triggers a load.
        if (activity.footer.getState() != FooterState.Loading &&
                activity.footer.getState() != FooterState.TheEnd
                && firstVisibleItem + visibleItemCount >= totalItemCount &&
                totalItemCount != 0 &&
                totalItemCount != activity.listView.getHeaderViewsCount() + activity.listView.getFooterViewsCount()
                && activity.adapter.getCount() > 0) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A fling or a touch scroll hides the keyboard, and the idle state does nothing.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.keyboardHelper.hideKeyboard(view);
                break;
        }

    }

}
