package com.galravia.android.meet.auto;

/**
 * 切换播放完成回调
 */
public interface FlipperCompleteListener {
    /**
     * 全部播放完成
     */
    void onComplete();
}
