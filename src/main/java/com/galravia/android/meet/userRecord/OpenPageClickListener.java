/*
 * Click handler for the intro page that smoothly scrolls the adapter's pager to page 1.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;

class OpenPageClickListener implements View.OnClickListener {
    final ImagePagerAdapter adapter;

    OpenPageClickListener(ImagePagerAdapter imagePagerAdapter)
    {
        this.adapter = imagePagerAdapter;
    }

    @Override
    public void onClick(View view)
    {
        this.adapter.pager.setCurrentItem(1, true);
    }
}
