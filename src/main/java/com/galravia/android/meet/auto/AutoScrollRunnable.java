/*
 * Scrolls the view down one dp per run while its scrolled flag is set, reposting itself every
 * speed milliseconds. A run that finds getScrollY equal to the position saved by the previous run
 * takes the bottom as reached, calls onScrollEnd and stops reposting.
 */
package com.galravia.android.meet.auto;

import com.galravia.android.meet.util.AppUtils;

/**
 * 控制滚动
 */
class AutoScrollRunnable implements Runnable {

    final AutoScrollView scrollView;

    AutoScrollRunnable(AutoScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        if (scrollView.scrolled) {
            if (scrollView.startIndex == scrollView.getScrollY()) {
                // 已经到达底部，通知监听
                if (scrollView.scrollListener != null) {
                    scrollView.scrollListener.onScrollEnd();
                }
            } else {
                // 每次下移1dp，并定时继续滚动
                scrollView.startIndex = scrollView.getScrollY();
                scrollView.handler.postDelayed(this, scrollView.speed);

                int step = AppUtils.dpToPx(scrollView.getResources(), 1);
                scrollView.scrollCount = scrollView.scrollCount + step;
                // When isAtScrollPosition accepts the new count, scrollMultiplier grows by one and
                // onScrollStep fires before scrollTo moves the view.
                if (scrollView.isAtScrollPosition(scrollView.scrollCount)) {
                    scrollView.scrollMultiplier++;
                    if (scrollView.scrollListener != null) {
                        scrollView.scrollListener.onScrollStep();
                    }
                }

                scrollView.scrollTo(0, scrollView.scrollCount);
            }
        }
    }
}
