/*
 * Receives the result of one image load for a pager page and puts it into that page's photo view,
 * hiding the page's loading indicator. A freshly downloaded bitmap fades in over the adapter's
 * placeholder, a file-loaded one is set at once, and a failed load frees cached images before
 * showing the adapter's blank drawable.
 */
package com.galravia.android.meet.remoteRecord;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.CacheCleaner;

class ImageLoadCallback implements ImageLoadListener {
	final ArticlePagerAdapter adapter;
	private final ImageView loadingView;
	private final PhotoView photo;

	ImageLoadCallback(ArticlePagerAdapter adapter, PhotoView photo,
			ImageView loadingView) {
		this.adapter = adapter;
		this.photo = photo;
		this.loadingView = loadingView;
	}

	@Override
	public void onLoaded(ImageRequest request,boolean fromFile) {
		Bitmap bmp = request.getBitmap();

		if (bmp != null) {
			// The fade is used only for network results that have a placeholder to fade from;
			// cache-file hits and a missing placeholder go straight to the bitmap.
			if (!fromFile&&adapter.placeholder!=null) {
				TransitionDrawable td = new TransitionDrawable(
						new Drawable[] {
								adapter.placeholder,
								new BitmapDrawable(MeetApplication.getInstance()
										.getResources(), bmp) });
				td.setCrossFadeEnabled(true);
				photo.setImageDrawable(td);
				td.startTransition(200);
				AppUtils.hideLoading(loadingView);
			} else {
				photo.setImageBitmap(bmp);
				AppUtils.hideLoading(loadingView);
			}
		}else if(adapter.placeholder!=null){
			photo.setImageDrawable(adapter.placeholder);
		}
	}

	@Override
	public void onError(RequestError error) {
		// Clears the image cache and requests a garbage collection; the blank drawable is shown
		// only if the adapter has one, but the indicator is hidden in every case.
		CacheCleaner.evictAll();
		System.gc();
		if(adapter.blankDrawable!=null){
			photo.setImageDrawable(adapter.blankDrawable);
		}
		AppUtils.hideLoading(loadingView);
	}
}
