package com.galravia.android.meet.auto;

/**
 * 滚动状态监听，监听滚动是否触底了
 */
public interface AutoScrollListener {
    /**
     * 滚动到底部
     */
    void onScrollEnd();
    /**
     * 滚动到指定位置
     */
    void onScrollStep();
}
