package com.galravia.android.meet.auto;

/**
 * 直接向下切换回调
 */
public interface FlipperNextListener {
    /**
     * 切换到下一个
     */
    void onNext();
}
