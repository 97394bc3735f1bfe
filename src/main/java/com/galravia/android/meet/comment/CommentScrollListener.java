/*
 * Starts loading the next page when the list is scrolled to its end, and hides the soft keyboard
 * whenever the user drags or flings the list.
 */
package com.galravia.android.meet.comment;

import android.widget.AbsListView;

import com.galravia.android.meet.ui.FooterState;

class CommentScrollListener implements AbsListView.OnScrollListener {

    final CommentActivity activity;

    CommentScrollListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView listView, int visibleFirst,
                         int visibleCount, int itemCount) {
        boolean isLoadingFooter = activity.footerView.getState() == FooterState.Loading;
        boolean isTheEnd = activity.footerView.getState() == FooterState.TheEnd;
        boolean atEnd = visibleFirst + visibleCount >= itemCount;
        boolean hasRows = itemCount != 0;
        boolean hasMoreThanHeaderAndFooter = itemCount != activity.commentList.getHeaderViewsCount()
                + activity.commentList.getFooterViewsCount();
        boolean hasComments = activity.commentAdapter.getCount() > 0;
        // itemCount includes the header and footer rows. Example: 10 comments make 12 rows; with 7
        // rows visible from row 5, 5 + 7 >= 12, so page 2 is requested, provided the footer is
        // neither Loading nor TheEnd and the list holds comments.
        if (!isLoadingFooter && !isTheEnd && atEnd && hasRows && hasMoreThanHeaderAndFooter && hasComments) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                activity.keyboardHelper.hideKeyboard(activity.inputEdit);
                break;
            default:
                break;
        }
    }
}
