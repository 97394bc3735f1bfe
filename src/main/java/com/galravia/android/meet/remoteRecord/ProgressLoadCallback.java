/*
 * Moves a sequential image preload forward. After each image finishes, activity.loadedCount is
 * increased, the count is shown as sub-progress on the CircleProgress, and the activity is asked
 * for the next image. An error also empties the image cache but still counts the image.
 */
package com.galravia.android.meet.remoteRecord;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.Logger;

class ProgressLoadCallback implements ImageLoadListener {
    final ShowRemoteContentActivity activity;
    private final CircleProgress progress;

    ProgressLoadCallback(ShowRemoteContentActivity activity, CircleProgress progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onLoaded(ImageRequest request, boolean loadFromCache) {
        // If the load reports no bitmap, this callback neither counts the image nor calls
        // loadNextImage.
        if (request.getBitmap() != null) {
            Logger.log("success:" + activity.loadedCount);
            activity.loadedCount++;
            progress.setSubProgress(activity.loadedCount);
            activity.loadNextImage(progress);
        }
    }

    @Override
    public void onError(RequestError error) {
        CacheCleaner.evictAll();
        Logger.log("error:" + activity.loadedCount);
        // A failed image is counted like a loaded one, so the progress keeps moving after errors.
        activity.loadedCount++;
        progress.setSubProgress(activity.loadedCount);
        activity.loadNextImage(progress);
    }

}
