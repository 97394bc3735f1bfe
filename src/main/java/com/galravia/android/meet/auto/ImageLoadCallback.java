/*
 * Loads images one after another: after each request, on success or error, it raises the
 * activity's counter, shows it on the image progress and asks for the next image.
 */
package com.galravia.android.meet.auto;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.Logger;

/**
 * 图片加载监听，加载后继续加载下一张
 */
class ImageLoadCallback implements ImageLoadListener {

    final AutoPlayActivity activity;

    ImageLoadCallback(AutoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ImageRequest request, boolean nonBlockContinue) {
        // A load with no bitmap neither counts nor calls loadNextImage, so the chain stops at that
        // request.
        if (request.getBitmap() != null) {
            Logger.log("success:" + activity.counter);
            activity.counter++;
            activity.imageProgress.setSubProgress(activity.counter);
            activity.loadNextImage();
        }
    }

    @Override
    public void onError(RequestError error) {
        // Every cache entry is evicted before the chain goes on, and the failed image still counts
        // as one step.
        CacheCleaner.evictAll();

        Logger.log("error:" + activity.counter);
        activity.counter++;
        activity.imageProgress.setSubProgress(activity.counter);
        activity.loadNextImage();
    }
}
