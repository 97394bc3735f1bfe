/*
 * Slides a header view out of sight and back by setting its scrollY as a list scrolls. The owner
 * must forward the list's onScrollStateChanged and onScroll calls. onScroll follows an anchor
 * child's top between calls to measure how far the list moved. While touching, it moves the header
 * by that distance; on a fling, it starts a ScrollAnimation toward open or closed. When scrolling
 * goes idle, onScrollStateChanged resets the anchor and snaps a partly shown header to open or
 * closed. Tracking state is kept between calls, so both callbacks must come from the same list.
 */
package com.galravia.android.meet.user;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;

import com.galravia.android.meet.util.Logger;

/**
 * 根据列表的滑动，将头部视图滑出或滑回。
 */
public class ScrollHeaderController {

    /**
     * How far (250dp) the list must move down during a touch before a closed header counts as
     * visible again. Header scrollY runs from 0, fully shown, to its height, fully hidden.
     */
    private int threshold;
    /**
     * Anchor top when a fling began. Integer.MAX_VALUE means no fling is being measured, and idle
     * sets it back to that.
     */
    private int touchStartTop = Integer.MAX_VALUE;
    /**
     * Anchor top at the start of a gesture. -1 makes the next onScroll choose a new anchor.
     */
    private int anchorTop = -1;
    private int anchorHeight;
    /**
     * Anchor top seen at the previous onScroll, used to measure movement since that call.
     */
    private int prepActionPoint;
    /**
     * Signed sum of the row-change offsets since the gesture began, each estimated as rows moved
     * times anchorHeight.
     */
    private int totalScroll;
    /**
     * Same sum as totalScroll, but reset when a fling starts and on idle, so it only covers the
     * fling.
     */
    private int pendingScroll;
    /**
     * Child index, 0 or 1, whose top is followed.
     */
    private int anchorIndex = 0;
    /**
     * First visible position at the last onScroll; the next call compares against it to detect a
     * row change.
     */
    private int firstVisibleItem;

    /**
     * In the third state, onScroll stops moving the header until idle recomputes the state from
     * scrollY.
     */
    private static final int HEADER_VISIBLE_OR_SCROLLING_TO_VISIBLE = 1;
    private static final int HEADER_CLOSED                          = 2;
    private static final int HEADER_OPEN_OR_SCROLLING_TO_CLOSED     = 3;

    View headerView;

    private int scrollState;
    private int headerState;
    /**
     * Top of child 0 from the last onScroll, compared with -headerHeight when the list is at
     * position 0.
     */
    private int firstItemTop;

    private Animation currentAnimation;
    /**
     * Written by ScrollAnimationListener while a header animation runs.
     */
    boolean animating;

    public ScrollHeaderController(Context context, View view) {
        headerView = view;
        // Converted to pixels once, using the display density.
        threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                context.getResources().getDisplayMetrics());
    }

    public Animation createScrollAnimation(final boolean open, int headerHeight) {
        final int currentScrollY = headerView.getScrollY();
        final int toBeScrollY = open ? 0 : headerHeight;
        final int fromY = currentScrollY;
        final int deltaY = toBeScrollY - fromY;
        final Animation animation = new ScrollAnimation(this, toBeScrollY, fromY, deltaY);

        // Duration grows with the distance left: 300 ms for a full header height. For example, 60
        // px left of a 120 px header gives 150 ms.
        int duration = (int) Math.abs(300 * (float) (deltaY) / headerHeight);
        animation.setAnimationListener(new ScrollAnimationListener(this));

        animation.setDuration(duration);

        return animation;
    }

    public void animateHeader(View header, final boolean open, int headerHeight) {

        // A running animation is cancelled first so that two animations never drive scrollY at the
        // same time.
        if (currentAnimation != null) {
            currentAnimation.cancel();
            currentAnimation = null;
        }

        currentAnimation = createScrollAnimation(open, headerHeight);
        header.startAnimation(currentAnimation);
    }

    @SuppressWarnings("unused")
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        int headerHeight = headerView.getHeight();
        this.scrollState = scrollState;
            if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                // A touch that starts with the header scrolled exactly its full height counts as
                // closed. Any other position counts as visible.
                if (headerView.getScrollY() == headerHeight) {
                    headerState = HEADER_CLOSED;
                } else {
                    headerState = HEADER_VISIBLE_OR_SCROLLING_TO_VISIBLE;
                }

                // The finger takes over from any running snap animation.
                if (currentAnimation != null) {
                    currentAnimation.cancel();
                    currentAnimation = null;
                }
            } else if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 结束滑动

                // These resets make the next gesture choose a new anchor and a new fling start
                // point.
                anchorTop = -1;
                touchStartTop = Integer.MAX_VALUE;
                pendingScroll = 0;


                // After a fling, idle closes the header only at the first row. Elsewhere the
                // animation started by the fling is left to run.
                if (headerState == HEADER_OPEN_OR_SCROLLING_TO_CLOSED) { // 滑动过程为打开状态转而变为关闭状态
                    if (firstVisibleItem == 0) {
                        animateHeader(headerView, false, headerHeight);
                    }
                } else { // 滑动过程为关闭状态转而变为打开状态

                    // At the top row the header closes once the first row has moved up past its
                    // height, and shows again while less of the row than that has gone.
                    if (firstVisibleItem == 0 && firstItemTop <= -headerHeight) {
                        animateHeader(headerView, false, headerHeight);
                    } else if (firstVisibleItem == 0 && firstItemTop > -headerHeight) {
                        animateHeader(headerView, true, headerHeight);
                    } else if (headerView.getScrollY() < (headerHeight / 2)
                            && headerView.getScrollY() != 0){ // 滑动过程超过一半则打开
                        // With a 120 px header, scrollY 50 opens here, while 60 takes the next
                        // branch and closes. Values of 0 and 120 are left as they are.
                        animateHeader(headerView, true, headerHeight);
                    } else if (headerView.getScrollY() >= (headerHeight / 2)
                            && headerView.getScrollY() != headerHeight) { // 滑动过程未超过一半则关闭
                        animateHeader(headerView, false, headerHeight);
                    }

                }

                // This reads scrollY just as an animation may have started. A header that is still
                // on its way closed therefore counts as visible here.
                if (headerView.getScrollY() == headerHeight) {
                    headerState = HEADER_CLOSED;
                } else {
                    headerState = HEADER_VISIBLE_OR_SCROLLING_TO_VISIBLE;
                }

            }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        int offset = 0;
        int verticalDistance = 0;

        int currentScrollY = 0;
        // With no children there is nothing to measure.
        if (view.getChildCount() == 0) {
            return;
        }

        //  anchorTop < 0 表示手指刚开始点击屏幕
        if (anchorTop < 0) {
            anchorIndex = 0;
            totalScroll = 0;
            anchorTop = view.getChildAt(anchorIndex).getTop();
            prepActionPoint = anchorTop;

            // 若第一项顶部已滑出屏幕，则选择第二项为参照项
            if (anchorTop < 0) {
                anchorIndex = 1;
                anchorTop = view.getChildAt(anchorIndex).getTop();
                prepActionPoint = anchorTop;
            }
            // The anchor's height is the per-row estimate used whenever the first visible position
            // changes.
            anchorHeight = view.getChildAt(anchorIndex).getHeight();
        }

        // When the first visible position changes, the anchor's top alone can't show the distance,
        // so rows moved times anchorHeight is added. For example, going from position 3 to 5 with
        // 100 px rows gives offset -200.
        if (this.firstVisibleItem != firstVisibleItem) {
            if (firstVisibleItem > this.firstVisibleItem) { // 手指从下向上滑动，滚动选项由下一项变成了上一项
                Logger.log("firstVisibleItem:" + firstVisibleItem + " mFirstVisibleItem:" + this.firstVisibleItem + " mCurrentAnchorHeight:" + anchorHeight);
                offset = (this.firstVisibleItem - firstVisibleItem) * anchorHeight; // 滚动高度
                // This branch refreshes the height after computing the offset, while the other
                // branch refreshes it before.
                anchorHeight = view.getChildAt(anchorIndex).getHeight(); // 记下该项高度以便作为当前滑动选项的下一项来使用
            } else { // 手指从向上向下滑动
                anchorHeight = view.getChildAt(anchorIndex).getHeight();

                offset = (this.firstVisibleItem - firstVisibleItem) * anchorHeight; // 滚动高度
            }

            totalScroll += offset; // 记下自首项至目前所滑动的高度总和
            pendingScroll += offset;
            Logger.log("view.getChildAt(mAnchorIndex).getTop():" + view.getChildAt(anchorIndex).getTop() + "mPrepActionPoint:" + prepActionPoint + "offset:" + offset);
            // Movement since the last call: the row offset plus how far the anchor top moved from
            // the previous point.
            verticalDistance = offset + (view.getChildAt(anchorIndex).getTop() - prepActionPoint);// 两次上拉/下拉之间选项的高度（有个位置差）
        } else {
            verticalDistance = view.getChildAt(anchorIndex).getTop() - prepActionPoint; // 两次上拉/下拉之间选项的高度（有个位置差）
        }

        // Signed distance the list has moved down since the gesture began. A closed header
        // compares it with threshold.
        currentScrollY = view.getChildAt(anchorIndex).getTop() - anchorTop  + totalScroll;
        int touchVerticalDistance = pendingScroll + (view.getChildAt(anchorIndex).getTop() - touchStartTop);


        int headerHeight = headerView.getHeight();
        int currentHeaderScrollY = headerView.getScrollY();  // 当前header高度（已滑出的高度）

        // These values are saved for the next call. They must be updated after the distance math
        // above, which needs the previous ones.
        this.firstVisibleItem = firstVisibleItem;
        firstItemTop = view.getChildAt(0).getTop();
        prepActionPoint = view.getChildAt(anchorIndex).getTop();


        if (headerState != HEADER_OPEN_OR_SCROLLING_TO_CLOSED) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {

                if (headerState == HEADER_VISIBLE_OR_SCROLLING_TO_VISIBLE) { // 可见状态向关闭状态转移
                    // Moving up (a negative distance) raises scrollY and hides more of the header.
                    // For example, scrollY 40 with distance -30 gives 70.
                    currentHeaderScrollY += -verticalDistance;

                } else if (headerState == HEADER_CLOSED) { // 关闭状态向可见状态转移
                    // Once the list has moved down by threshold since the touch began, a closed
                    // header starts following the finger again.
                    if (currentScrollY >= threshold) { // 简单耦合，确定什么时候展开header
                        headerState = HEADER_VISIBLE_OR_SCROLLING_TO_VISIBLE;
                    }
                    if (firstVisibleItem == 0 && firstItemTop >= -headerHeight) {
                        // 表示头结点处于完全可见状态
                        headerState = HEADER_VISIBLE_OR_SCROLLING_TO_VISIBLE;
                        // At the top row, the header tracks the first row's top. For example, a
                        // top of -50 gives scrollY 50.
                        currentHeaderScrollY = -firstItemTop;
                    }
                }

                // Clamped to 0..headerHeight, so the header never scrolls past fully shown or
                // fully hidden.
                currentHeaderScrollY = Math.max(0, Math.min(currentHeaderScrollY, headerHeight));
                headerView.setScrollY(currentHeaderScrollY);


            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {// fling表示离开屏幕但列表仍然滑动

                // The first fling call only records the start point and zeroes the distance. The
                // header animates from a later call once the list has moved.
                if (touchStartTop == Integer.MAX_VALUE) {
                    touchStartTop = view.getChildAt(anchorIndex).getTop();
                    pendingScroll = 0;
                    touchVerticalDistance = 0;
                }

                if (touchVerticalDistance != 0) {
                    headerState = HEADER_OPEN_OR_SCROLLING_TO_CLOSED;// 设置成动画中间状态
                    // Any nonzero fling movement starts one animation. At the first row it always
                    // closes the header.
                    if (firstVisibleItem == 0) {
                        animateHeader(headerView, false, headerHeight);
                    } else if (firstVisibleItem == 0 && firstItemTop > -(headerHeight)) { // 处于初始ontouch状态
                        animateHeader(headerView, true, headerHeight);
                    } else // 根据手指滑动方向决定
                    if (verticalDistance > 0 && currentHeaderScrollY != 0) { // 手指像下滑动
                        // Away from the top, the last step decides. Content moving down opens a
                        // header that isn't fully shown; content moving up closes one that isn't
                        // fully hidden.
                        animateHeader(headerView, true, headerHeight);
                    } else if (verticalDistance < 0 && currentHeaderScrollY != headerHeight) { // 手指向上滑
                        animateHeader(headerView, false, headerHeight);
                    }

                }
            }
        }


    }
}
