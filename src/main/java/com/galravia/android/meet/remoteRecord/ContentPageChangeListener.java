/*
 * Updates the article screen each time its pager settles on a page. The last page hides the top
 * bar and turns off the swipe gesture. Page 0 stands for the article itself. Every other page maps
 * to one record content, which keys the comment badge and shows the auto-play button.
 */
package com.galravia.android.meet.remoteRecord;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galravia.android.meet.models.RecordContent;

class ContentPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowRemoteContentActivity activity;

    ContentPageChangeListener(ShowRemoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ArticlePagerAdapter adapter = (ArticlePagerAdapter) activity.pager.getAdapter();
        // On the last page the top bar is hidden without animation, and neither the comment badge
        // nor the auto-play button is touched.
        if (position == adapter.getCount() - 1) {
            activity.toggleView(activity.topBar, false, false);
            activity.swipeLayout.setEnableGesture(false);
        } else {
            // On page 0 the badge is keyed by the article id, and swiping is allowed.
            if (position == 0) {
                activity.updateCommentBadge(String.valueOf(activity.article.getId()));
                activity.swipeLayout.setEnableGesture(true);
                activity.autoPlayButton.setVisibility(View.GONE);
            } else {
                // Content pages are offset by one from the contents list, so page 3 reads contents
                // index 2.
                RecordContent content = adapter.getArticle()
                        .getContents().get(position - 1);
                activity.updateCommentBadge(content.getUuid());
                activity.swipeLayout.setEnableGesture(false);
                activity.autoPlayButton.setVisibility(View.VISIBLE);
            }
            // The top bar is shown again without animation on every page except the last.
            activity.toggleView(activity.topBar, true, false);
        }
    }
}
