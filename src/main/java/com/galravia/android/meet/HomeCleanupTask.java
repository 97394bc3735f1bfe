/*
 * Empties the otherShareIcon directory under external storage off the main thread, as an AsyncTask
 * that returns no result.
 */
package com.galravia.android.meet;

import android.os.AsyncTask;

import com.galravia.android.meet.util.FileUtils;

class HomeCleanupTask extends AsyncTask<Object, Object, Object>
{
    final HomeActivity activity;

    HomeCleanupTask(HomeActivity homeActivity)
    {
        this.activity = homeActivity;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        FileUtils.clearDirectory(StoragePaths.otherShareIconPath);
        return null;
    }
}
