package com.galravia.android.meet.auto;

import android.os.Handler;
import android.os.Message;
import com.galravia.android.meet.R;
import com.galravia.android.meet.util.ToastUtils;

/**
 * 处理提示、界面显示切换及倒计时等事件
 */
class AutoPlayHandler extends Handler {

    final AutoPlayActivity activity;

    /**
     * 构造方法
     * @param activity 上下文
     */
    AutoPlayHandler(AutoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AutoPlayActivity.MUSIC_ERROR:
                ToastUtils.showToast(activity, R.string.auto_play_switch_over);
                break;
            case 1:
                // pendingFlag makes the hide happen only once for each show request.
                if (activity.pendingFlag) {
                    activity.pendingFlag = false;
                    activity.toggleSystemUi(false);
                }
                break;
            case AutoPlayActivity.HIDE_SYSTEM_UI:
                // The system bars take one step toward hidden now; message 1, three seconds later,
                // takes the next step only while pendingFlag is set.
                activity.handler.sendEmptyMessageDelayed(1, 3000L);
                activity.toggleSystemUi(true);
                break;
            case AutoPlayActivity.DIM_TICK:
                // 倒计时递减，并继续定时
                int remaining = ScreenBrightness.getBrightness(activity);
                // Counting stops at zero, and no further tick is scheduled.
                if (remaining > 0) {
                    ScreenBrightness.setBrightness(activity, remaining - 1);
                } else {
                    return;
                }

                // The next tick is repeated every dimStepDelay until the count reaches zero.
                activity.handler.sendEmptyMessageDelayed(AutoPlayActivity.DIM_TICK,
                        activity.dimStepDelay);
                break;
            case AutoPlayActivity.DIM_ONCE:
                // 倒计时递减一次
                remaining = ScreenBrightness.getBrightness(activity);
                if (remaining <= 0) {
                    return;
                }
                ScreenBrightness.setBrightness(activity, remaining - 1);
                break;
            default:
                break;
        }
    }
}
