package com.galravia.android.meet.auto;

/**
 * 切换播放显示完成，通知回调
 */
public interface PlayCompleteListener {
    /**
     * 所有字符切换完成
     */
    void onPlayComplete();
}
