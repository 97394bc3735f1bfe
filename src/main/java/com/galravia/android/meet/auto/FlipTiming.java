/*
 * Maps a speed level to a duration in milliseconds for auto play. Each method gives level 1 its
 * shortest value and level 2 its longest, and any other level, such as 0, 3 or a negative, falls
 * to the middle value.
 */
package com.galravia.android.meet.auto;

/**
 * 切换时间数据类
 */
public class FlipTiming {

    /**
     * 获取当前档位切换时间
     * @param duration 滚动速度档位
     * @return 切换时间
     */
    public static long getSwitchDuration(int duration) {
        long time;

        // MyViewFlipper.setAdapter keeps this result as the delay for its queued flipper messages,
        // e.g. level 2 waits 4000 ms between steps.
        switch (duration) {
            case 1:
                time = 2500;
                break;
            case 2:
                time = 4000;
                break;
            default:
                time = 3000;
                break;
        }

        return time;
    }

    /**
     * 获取当前档位淡入淡出时间
     * @param duration 淡入淡出档位
     * @return 淡入淡出时间
     */
    public static long getFadeDuration(int duration) {
        long time;
        // Level 1 gives 200 and level 2 gives 600, so the slow level fades three times as long as
        // the fast one.
        switch (duration) {
            case 1:
                time = 200;
                break;
            case 2:
                time = 600;
                break;
            default:
                time = 400;
                break;
        }
        return time;
    }

    /**
     * 获取当前档位滚动速度对应的值
     * @param duration 滚动速度档位
     * @return 对应档位的值
     */
    public static long getScrollStep(int duration) {
        long time;
        // The same three-way mapping with 20, 40 and 60 as the values.
        switch (duration) {
            case 1:
                time = 20;
                break;
            case 2:
                time = 60;
                break;
            default:
                time = 40;
                break;
        }
        return time;
    }

    /**
     * 获取当前档位停留时长
     * @param duration 滚动速度档位
     * @return 停留时长
     */
    public static long getStayDuration(int duration) {
        long time;
        // An unknown level such as 0 takes the default branch and gives 3500 ms.
        switch (duration) {
            case 1:
                time = 2500;
                break;
            case 2:
                time = 4500;
                break;
            default:
                time = 3500;
                break;
        }
        return time;
    }
}
