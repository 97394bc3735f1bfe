/*
 * Keeps process-wide app state in static fields, such as selection indexes, flags, the photo
 * upload list, screen side lengths and user info, next to a lazily created singleton that holds
 * the application context. loadUserInfo measures the screen and then fills userInfo on a
 * background thread.
 */
package com.galravia.android.meet;

import android.content.Context;
import android.util.DisplayMetrics;

import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.UserInfo;

import java.util.List;

public class AppSession
{
    public static int currentPhotoIndex;
    public static int currentRecordIndex;
    public static boolean isFirstLaunch;
    public static boolean isNetworkChecked;
    public static boolean isShowingBgImage;
    public static boolean isUploadPaused;
    public static List<PhotoUpload> photoUploads;
    public static int screenLongSide;
    public static int screenShortSide;
    public static UserInfo userInfo;
    private static AppSession instance;
    public Context appContext;

    static
    {
        // Both indexes start at -1, which is no valid list position.
        currentRecordIndex = -1;
        currentPhotoIndex = -1;
        isFirstLaunch = false;
        isNetworkChecked = false;
        isUploadPaused = false;
        isShowingBgImage = false;
    }

    private AppSession(Context context)
    {
        this.appContext = context;
    }

    public static AppSession getInstance()
    {
        if (instance == null)
            instance = new AppSession(MeetApplication.getContext());
        return instance;
    }

    private void measureScreen()
    {
        DisplayMetrics displayMetrics = this.appContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Ordering by size makes the result independent of orientation: 1080x1920 and 1920x1080
        // both give long 1920 and short 1080.
        if (width > height)
        {
            screenLongSide = width;
            screenShortSide = height;
        }
        else
        {
            screenLongSide = height;
            screenShortSide = width;
        }
    }

    public void loadUserInfo()
    {
        if (userInfo == null)
        {
            measureScreen();
            // The loader sets userInfo on its own thread, so userInfo can still be null when this
            // method returns.
            new UserInfoLoader(this).start();
        }
    }
}
