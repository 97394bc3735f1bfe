/*
 * Loads the next message page when the list is scrolled to its end, unless a load is already
 * running or the last page has been reached.
 */
package com.galravia.android.meet.message;

import android.widget.AbsListView;

import com.galravia.android.meet.ui.FooterState;

class MessageScrollListener implements AbsListView.OnScrollListener {

    final UserMessageActivity activity;

    MessageScrollListener(UserMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer state is the guard against repeated calls: onScroll fires often, and
        // loadNextPage sets Loading before it requests.
        boolean isLoading = activity.footer.getState() == FooterState.Loading;
        boolean isDone = activity.footer.getState() == FooterState.TheEnd;

        if (isLoading || isDone) {
            return;
        }

        // With firstVisibleItem 5, visibleItemCount 7 and totalItemCount 12, 5 + 7 = 12 reaches
        // the total and counts as the end.
        boolean isLast = firstVisibleItem + visibleItemCount >= totalItemCount;

        // totalItemCount includes the header and footer views, so a total equal to their count
        // means there are no message rows yet.
        if (isLast && totalItemCount != 0 && totalItemCount != activity.messageList.getHeaderViewsCount() + activity.messageList.getFooterViewsCount()) {
            if (activity.messageAdapter.getCount() > 0) {
                activity.loadNextPage();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
    }

}
