/*
 * Produces a full-size or thumbnail bitmap for a photo upload, optionally blurred, and stores it
 * in the cache. It then hands the bitmap to the view's thread through BitmapSetRunnable, which
 * sets it and notifies the listener. The view is held weakly, so a discarded view ends the work
 * early.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.task.BackgroundTask;
import com.galravia.android.meet.util.CacheCleaner;
import com.galravia.android.meet.util.ImageBlur;

import java.lang.ref.WeakReference;

/**
 * Background task for loading bitmaps into {@link PhotupImageView}s
 */
final class BitmapLoadTask extends BackgroundTask {
    /**
     * Weak so a pending load does not keep a discarded view alive.
     */
    private final WeakReference<PhotupImageView> viewRef;
    private final PhotoUpload photo;
    private final CacheCleaner cache;
    private final boolean fullSize;
    private boolean blur;
    final BitmapCallback listener;

    /**
     * Constructs a new BitmapLoadTask.
     */
    public BitmapLoadTask(PhotupImageView view, PhotoUpload photo, CacheCleaner cache, boolean fullSize, boolean blur,
            BitmapCallback listener) {

        this.viewRef = new WeakReference<PhotupImageView>(view);
        this.photo = photo;
        this.fullSize = fullSize;
        this.blur = blur;
        this.cache = cache;
        this.listener = listener;
    }

    /**
     * Loads the bitmap, caches it and posts it to the view.
     */
    @Override
    public void doInBackground() {
        PhotupImageView view = viewRef.get();
        // The view was collected, so nothing is loaded or cached.
        if (view == null)
            return;
        Context ctx = view.getContext();
        Bitmap bitmap = fullSize ? photo.getDisplayImage(ctx) : photo.getThumbnailImage(ctx);
        if (bitmap != null) {
            Bitmap orig = bitmap;
            if (blur) {
                // Radius 25, blurred with the application context rather than the view's.
                bitmap = ImageBlur.blur(MeetApplication.getContext(), orig, 25);
            }

            if (bitmap != null) {
                String key = fullSize ? photo.getDisplayImageKey() : photo.getThumbnailImageKey();
                // Blurred results go under the display blur key whether fullSize is set or not;
                // unblurred ones use the display or thumbnail key.
                String blurKey = blur ? photo.getDisplayBlurImageKey() : key;
                cache.put(blurKey, bitmap);
                // Checked after caching, so a cancelled load still leaves its bitmap in the cache
                // but is never posted.
                if (isCancelled())
                    // cancelled
                    return;
            }

            if (orig != null)
                view.post(new BitmapSetRunnable(this, view, bitmap));
        }
    }
}
