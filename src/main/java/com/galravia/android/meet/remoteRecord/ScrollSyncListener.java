/*
 * Scroll listener for image content pages: on every scroll it moves the photo's top to the list
 * header's top, so the image scrolls together with the text. For example, a header scrolled 200 px
 * up gives the photo a top of -200.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.widget.AbsListView;

import com.galravia.android.meet.ui.photoView.PhotoView;

class ScrollSyncListener implements AbsListView.OnScrollListener {
    final ArticlePagerAdapter owner;
    private final PhotoView photoView;
    private final View anchorView;

    ScrollSyncListener(ArticlePagerAdapter owner,PhotoView photoView, View anchorView) {
        this.owner = owner;
        this.photoView = photoView;
        this.anchorView = anchorView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        photoView.setTop(anchorView.getTop());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
