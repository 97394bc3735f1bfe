package com.galravia.android.meet;

import android.os.AsyncTask;

import com.galravia.android.meet.util.FileUtils;

/**
 * Same cleanup as HomeSyncTask, bound to HomeNewActivity.
 */
class HomeNewSyncTask extends AsyncTask<Object, Object, Object>
{
    final HomeNewActivity activity;

    HomeNewSyncTask(HomeNewActivity homeNewActivity)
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
