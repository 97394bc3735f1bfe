/*
 * Reads and sets the brightness of one activity's window on a 0–255 scale; both methods cast the
 * context, so it must be an Activity.
 */
package com.galravia.android.meet.auto;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * 屏幕亮度（0-255，本窗口的；未设过时为系统的）：播放到最后一页时逐级调低至0，退出时恢复
 */
public class ScreenBrightness {

    /** 当前亮度，开始播放时保存 */
    public static int getBrightness(Context context) {
        float level = ((Activity) context).getWindow().getAttributes().screenBrightness;
        // A negative window value means the window sets none of its own, so the system setting is
        // read, 255 if absent; otherwise 0.5 gives Math.round(127.5) = 128.
        return level < 0 ? Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255)
                : Math.round(level * 255);
    }

    public static void setBrightness(Context context, int brightness) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness / 255f;
        window.setAttributes(params);
    }
}
