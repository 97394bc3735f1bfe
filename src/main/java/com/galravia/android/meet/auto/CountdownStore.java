package com.galravia.android.meet.auto;

import android.content.Context;
import android.provider.Settings;

/**
 * 屏幕亮度：播放到最后一页时逐级调低至0，退出时恢复
 */
public class CountdownStore {

    /** 当前亮度，开始播放时保存 */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static void setBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /** 降到0还需的级数 */
    public static int getPlayCount(Context context) {
        return getBrightness(context);
    }

    public static int getRemaining(Context context) {
        return getBrightness(context);
    }

    public static void setRemaining(Context context, int brightness) {
        setBrightness(context, brightness);
    }
}
