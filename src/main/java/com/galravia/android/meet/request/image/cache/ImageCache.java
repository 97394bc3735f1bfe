/*
 * Two-method contract for an in-memory bitmap store keyed by a string.
 */
package com.galravia.android.meet.request.image.cache;

import android.graphics.Bitmap;

/**
 * 图片内存缓存
 */
public interface ImageCache {
	Bitmap get(String url);

	void put(String url, Bitmap bitmap);
}
