/*
 * Walks the same load-next chain as ImageLoadCallback, but recycles each loaded bitmap right away
 * instead of keeping it.
 */
package com.galravia.android.meet.auto;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.Logger;

/**
 * 预加载用图片监听
 */
class ImageRecycleCallback implements ImageLoadListener {

    final AutoPlayActivity activity;

    ImageRecycleCallback(AutoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ImageRequest request, boolean nonBlockContinue) {
        if (request.getBitmap() != null) {
            // isRecycled is checked first so a bitmap already freed is not recycled again; once
            // recycled, its pixels can no longer be drawn.
            if (!request.getBitmap().isRecycled()) {
                request.getBitmap().recycle();
            }

            Logger.log("success:" + activity.counter);
            activity.counter++;
            activity.imageProgress.setSubProgress(activity.counter);
            activity.loadNextImage();
        }
    }

    @Override
    public void onError(RequestError error) {
        // Errors clear all cache entries and still count, so one bad image does not halt the
        // chain.
        CacheCleaner.evictAll();

        Logger.log("error:" + activity.counter);
        activity.counter++;
        activity.imageProgress.setSubProgress(activity.counter);
        activity.loadNextImage();
    }
}
