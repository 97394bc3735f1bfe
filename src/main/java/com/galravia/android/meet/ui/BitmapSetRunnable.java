/*
 * Runs on the view's thread after BitmapLoadTask posts it: sets the bitmap first, then calls the
 * task's listener, if any, with the same bitmap.
 */
package com.galravia.android.meet.ui;

import android.graphics.Bitmap;

class BitmapSetRunnable implements Runnable {
    private final PhotupImageView view;
    private final Bitmap bitmap;
    final BitmapLoadTask task;

    BitmapSetRunnable(BitmapLoadTask obj, PhotupImageView view, Bitmap bitmap) {
        task = obj;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.setImageBitmap(bitmap);
        if (task.listener != null)
            task.listener.onBitmapLoaded(bitmap);
    }
}
