/*
 * ImageLoadListener bound to one ImageView and an optional loading view; ImageLoader reads its
 * view field to tag requests with that view's Context.
 */
package com.galravia.android.meet.request.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galravia.android.meet.request.net.RequestError;

/**
 * 把图片放进 ImageView：加载中显示默认图，失败显示错误图
 */
class ViewImageListener implements ImageLoadListener {
	final ImageView view;
	private final View loadingView;
	private final Drawable errorImage;

	ViewImageListener(ImageView view, View loadingView, Drawable defaultImage, Drawable errorImage) {
		this.view = view;
		this.loadingView = loadingView;
		this.errorImage = errorImage;
		// Shown at construction, before any load starts; a null default leaves whatever the view
		// already shows.
		if (defaultImage != null) {
			view.setImageDrawable(defaultImage);
		}
	}

	@Override
	public void onLoaded(ImageRequest request, boolean isImmediate) {
		// On a memory hit this runs inside ImageLoader.load itself.
		view.setImageBitmap(request.getBitmap());
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(RequestError error) {
		// Without an error image the view keeps its current drawable; the loading view is hidden
		// either way.
		if (errorImage != null) {
			view.setImageDrawable(errorImage);
		}
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
