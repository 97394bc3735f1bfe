/*
 * Receives a finished image download for one grid cell and draws the bitmap into that cell's image
 * view, either directly or as a cross-fade from a placeholder.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;

class ItemImageLoadListener implements ImageLoadListener {
	final ContentItemHolder holder;
	private final ImageView imageView;

	/**
	 * 默认的占位图片。
	 */
	private Drawable placeholder;

	ItemImageLoadListener(ContentItemHolder itemHolder, ImageView imageView) {
		this.holder = itemHolder;
		this.imageView = imageView;
		this.placeholder = null;
	}

	@Override
	public void onLoaded(ImageRequest imageRequest, boolean fromCache) {
		Bitmap bitmap = imageRequest.getBitmap();
		if (bitmap != null) {
			// Cached bitmaps, or any bitmap with no placeholder set, replace the image at once;
			// otherwise a 100 ms cross-fade runs from placeholder to bitmap.
			if (fromCache || this.placeholder == null) {
				this.imageView.setImageBitmap(bitmap);
			} else {
				TransitionDrawable transitionDrawable = new TransitionDrawable(
						new Drawable[] {
								this.placeholder,
								new BitmapDrawable(MeetApplication.getInstance()
										.getResources(), bitmap) });

				transitionDrawable.setCrossFadeEnabled(true);
				this.imageView.setImageDrawable(transitionDrawable);

				transitionDrawable.startTransition(100);
			}
		} else {
			// A request with no bitmap leaves the view as it is unless a placeholder exists.
			if (this.placeholder != null) {
				this.imageView.setImageDrawable(this.placeholder);
			}
		}
	}

	/**
	 * Errors leave the view unchanged.
	 */
	@Override
	public void onError(RequestError requestError) {

	}

}
