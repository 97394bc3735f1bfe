package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.util.CacheCleaner;

/**
 * Image view that shows a PhotoUpload's thumbnail or display image, optionally blurred, from the
 * memory cache or else loaded in the background by a BitmapLoadTask.
 */
public class PhotupImageView extends ImageView {
	/**
	 * The load in flight, or null. A non-null value also marks the next bitmap as coming from a
	 * background load.
	 */
	private BitmapLoadTask task;
	private int defaultImage;
	private boolean fadeInDrawables = true;

	public PhotupImageView(Context context) {
		super(context);
	}

	public PhotupImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The image shown while a photo loads and after reset.
	 */
	public void setDefaultImage(int resId) {
		defaultImage = resId;
	}

	/**
	 * Whether a photo loaded in the background fades in.
	 */
	public void setFadeInDrawables(boolean fadeIn) {
		fadeInDrawables = fadeIn;
	}

	/**
	 * Drops a pending load and shows the default image, for a recycled view.
	 */
	public void reset() {
		cancelLoad();
		// 0 means there is no default image, and the current picture stays.
		if (defaultImage != 0) {
			setImageResource(defaultImage);
		}
	}

	protected void cancelLoad() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public void showPhotoUpload(PhotoUpload upload, boolean fullSize, boolean blur, BitmapCallback callback) {
		// Cancelled first so only this call's load stays attached to the view.
		cancelLoad();
		CacheCleaner cache = CacheCleaner.getInstance(getContext());
		// Blur wins over fullSize; without blur, fullSize picks the display image over the
		// thumbnail.
		String key = blur ? upload.getDisplayBlurImageKey()
				: fullSize ? upload.getDisplayImageKey() : upload.getThumbnailImageKey();
		Bitmap cached = cache.get(key);
		if (cached != null) {
			setImageBitmap(cached);
			if (callback != null) {
				callback.onBitmapLoaded(cached);
			}
		} else {
			if (defaultImage != 0) {
				setImageResource(defaultImage);
			}
			task = new BitmapLoadTask(this, upload, cache, fullSize, blur, callback);
			task.execute();
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// A cached bitmap arrives while task is null and shows at once; only a loaded one fades
		// in.
		boolean loaded = task != null;
		task = null;
		super.setImageBitmap(bitmap);
		if (loaded && fadeInDrawables) {
			setAlpha(0f);
			animate().alpha(1f);
		}
	}

	public void loadImage(PhotoUpload upload, boolean fullSize) {
		showPhotoUpload(upload, fullSize, false, null);
	}

	public void loadPhoto(PhotoUpload upload, boolean fullSize) {
		showPhotoUpload(upload, fullSize, false, null);
	}

	public void loadPhoto(PhotoUpload upload, boolean fullSize, BitmapCallback callback) {
		showPhotoUpload(upload, fullSize, false, callback);
	}

	public void showPhoto(PhotoUpload upload, boolean fullSize) {
		showPhotoUpload(upload, fullSize, false, null);
	}

	public void showPhoto(PhotoUpload upload, boolean fullSize, BitmapCallback callback) {
		showPhotoUpload(upload, fullSize, false, callback);
	}

	public void setPhotoUpload(PhotoUpload upload, boolean fullSize, BitmapCallback callback) {
		showPhotoUpload(upload, fullSize, false, callback);
	}
}
