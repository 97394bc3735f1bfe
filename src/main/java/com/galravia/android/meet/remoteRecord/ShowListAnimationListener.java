/*
 * Animation listener for showing a content page's text list: it sets the adapter's animating flag
 * at start, and at the end makes the list visible and clears the flag.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

class ShowListAnimationListener implements Animation.AnimationListener {
    final ArticlePagerAdapter owner;
    private final ListView listView;

    ShowListAnimationListener(ArticlePagerAdapter owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listView.setVisibility(View.VISIBLE);
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
