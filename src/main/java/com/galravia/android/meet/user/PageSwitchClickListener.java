/*
 * When the bridge page is tapped, moves the login pager to its second page, the platform buttons,
 * with a smooth scroll.
 */
package com.galravia.android.meet.user;

import android.view.View;

class PageSwitchClickListener implements View.OnClickListener {

    final LoginPagerAdapter pagerAdapter;

    PageSwitchClickListener(LoginPagerAdapter pagerAdapter)
    {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v)
    {
        this.pagerAdapter.viewPager.setCurrentItem(1, true);
    }
}
