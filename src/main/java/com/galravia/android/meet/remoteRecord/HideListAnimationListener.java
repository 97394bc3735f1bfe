/*
 * Animation listener for hiding a content page's text list: it sets the adapter's animating flag
 * at start, and at the end sets the list to GONE and clears the flag.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;

class HideListAnimationListener implements Animation.AnimationListener {
    final ArticlePagerAdapter owner;
    private final ListView listView;

    HideListAnimationListener(ArticlePagerAdapter owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The list is hidden only at the end, so it stays visible while the animation plays.
        listView.setVisibility(View.GONE);
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
