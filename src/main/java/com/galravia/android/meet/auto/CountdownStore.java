package com.galravia.android.meet.auto;

import android.content.Context;
import android.media.AudioManager;

/**
 * 配乐音量：播放到最后一页时逐级调低至0，退出时恢复
 */
public class CountdownStore {

    private static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** 当前音量，开始播放时保存 */
    public static int getBrightness(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setBrightness(Context context, int volume) {
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /** 降到0还需的级数 */
    public static int getPlayCount(Context context) {
        return getBrightness(context);
    }

    public static int getRemaining(Context context) {
        return getBrightness(context);
    }

    public static void setRemaining(Context context, int volume) {
        setBrightness(context, volume);
    }
}
