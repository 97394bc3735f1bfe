/*
 * Clears StoragePaths.otherShareIconPath in doInBackground, so the file deletion runs on an
 * AsyncTask worker thread rather than the UI thread; the task reports no progress and returns
 * null.
 */
package com.galravia.android.meet;

import android.os.AsyncTask;

import com.galravia.android.meet.util.FileUtils;

/**
 * Same cleanup as HomeCleanupTask, bound to HomeNewActivity.
 */
class HomeNewCleanupTask extends AsyncTask<Object, Object, Object>
{
    final HomeNewActivity activity;

    HomeNewCleanupTask(HomeNewActivity homeNewActivity)
    {
        this.activity = homeNewActivity;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        FileUtils.clearDirectory(StoragePaths.otherShareIconPath);
        return null;
    }
}
