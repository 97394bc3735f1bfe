/*
 * Clicking the view scrolls the RemoteContentPagerAdapter's pager to page 1 with smooth scrolling.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;

class PageClickListener implements View.OnClickListener {
    final RemoteContentPagerAdapter parent;

    PageClickListener(RemoteContentPagerAdapter adapter) {
        this.parent = adapter;
    }

    @Override
    public void onClick(View view) {
        parent.pager.setCurrentItem(1, true);
    }
}
