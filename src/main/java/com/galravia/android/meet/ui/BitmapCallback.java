/*
 * Receives a bitmap once BitmapSetRunnable has set it on its view.
 */
package com.galravia.android.meet.ui;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
