/*
 * Static entry point for network images. load builds a memory-cache key from the size limits and
 * URL. On a hit it answers through the listener at once. Otherwise it attaches a BitmapRequest and
 * queues it with RequestHelper, tagged with the ImageView's Context when the listener is a
 * ViewImageListener. The memory cache is the CacheCleaner singleton of the application context,
 * and BitmapRequest fills it on delivery. Most of the other public methods are aliases that drop
 * extra arguments and forward to load, getImageListener or cancelRequests.
 */
package com.galravia.android.meet.request.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.request.base.RequestHelper;
import com.galravia.android.meet.request.image.cache.ImageFileCache;
import com.galravia.android.meet.util.CacheCleaner;

import java.io.File;

/**
 * 网络图片加载：内存缓存（CacheCleaner）、磁盘缓存、按 tag 取消。
 * 放进 ImageView 的请求以其 Context 为 tag。
 */
public class ImageLoader {

	/**
	 * Package-visible so BitmapRequest.deliverResponse writes to the same memory cache that load
	 * reads.
	 */
	static CacheCleaner cache() {
		return CacheCleaner.getInstance(MeetApplication.getContext());
	}

	public static ImageRequest load(String url, ImageLoadListener listener) {
		// Zero width and height mean no downscaling in ImageRequest.decode.
		return load(url, listener, 0, 0);
	}

	public static ImageRequest load(String url, ImageLoadListener listener, int maxWidth, int maxHeight) {
		ImageRequest image = new ImageRequest("#W" + maxWidth + "#H" + maxHeight + url, listener);
		Bitmap bitmap = cache().get(image.cacheKey);
		if (bitmap != null) {
			image.bitmap = bitmap;
			// A hit calls the listener on the caller's thread before load returns, with
			// isImmediate true; no request is attached, so cancel on this handle does nothing.
			listener.onLoaded(image, true);
			return image;
		}
		image.request = new ImageRequest.BitmapRequest(image, url, maxWidth, maxHeight);
		// Listeners other than ViewImageListener are queued with a null tag.
		Object tag = listener instanceof ViewImageListener ? ((ViewImageListener) listener).view.getContext() : null;
		RequestHelper.add(image.request, tag);
		return image;
	}

	/**
	 * flag is ignored, as it is in loadWithFlag.
	 */
	public static ImageRequest load(String url, ImageLoadListener listener, int maxWidth, int maxHeight, boolean flag) {
		return load(url, listener, maxWidth, maxHeight);
	}

	public static ImageRequest loadWithFlag(String url, ImageLoadListener listener, int maxWidth, int maxHeight,
			boolean flag) {
		return load(url, listener, maxWidth, maxHeight);
	}

	public static ImageRequest display(String url, ImageLoadListener listener) {
		return load(url, listener);
	}

	public static ImageRequest displayImage(String url, ImageLoadListener listener) {
		return load(url, listener);
	}

	public static ImageLoadListener getImageListener(ImageView view, Drawable defaultImage, Drawable errorImage) {
		return new ViewImageListener(view, null, defaultImage, errorImage);
	}

	public static ImageLoadListener imageListener(ImageView view, Drawable defaultImage, Drawable errorImage) {
		return getImageListener(view, defaultImage, errorImage);
	}

	public static ImageLoadListener createListener(ImageView view, Drawable defaultImage, Drawable errorImage) {
		return getImageListener(view, defaultImage, errorImage);
	}

	public static ImageLoadListener createTarget(ImageView view, Drawable defaultImage, Drawable errorImage) {
		return getImageListener(view, defaultImage, errorImage);
	}

	public static File getCacheFile(String url) {
		return ImageFileCache.getFile(url);
	}

	/**
	 * 清空内存缓存和磁盘缓存
	 */
	public static void clearCache() {
		// A fresh ImageFileCache is enough for the disk part because it holds no state and clears
		// the shared images directory.
		cache().evictAll();
		new ImageFileCache().clear();
	}

	/**
	 * Only queued requests carry a tag; memory hits never queue, so they are untouched.
	 */
	public static void cancelRequests(Object tag) {
		RequestHelper.cancelRequests(tag);
	}

	public static void cancelAll(Object tag) {
		cancelRequests(tag);
	}

	public static void cancel(Object tag) {
		cancelRequests(tag);
	}

	public static void release(Object tag) {
		cancelRequests(tag);
	}
}
