package com.galravia.android.meet;

import android.app.Application;
import android.content.Context;

/**
 * The app process: reachable from anywhere through getInstance or getContext, and the owner of the
 * photo upload queue.
 */
public class MeetApplication extends Application
{
    private static MeetApplication instance;
    private UploadManager uploadManager;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }

    public static MeetApplication getInstance()
    {
        return instance;
    }

    public static Context getContext()
    {
        return instance;
    }

    public static MeetApplication from(Context context)
    {
        return (MeetApplication) context.getApplicationContext();
    }

    public synchronized UploadManager getUploadManager()
    {
        if (uploadManager == null)
            uploadManager = new UploadManager(this);
        return uploadManager;
    }
}
