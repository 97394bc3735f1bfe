/*
 * Handle for one image load and the Volley request that fulfils it. ImageLoader creates it with a
 * cache key and listener. On a memory hit ImageLoader fills bitmap directly. Otherwise it attaches
 * a BitmapRequest, which decodes the downloaded bytes with decode, stores the bitmap back into
 * this handle and into the memory cache, and then notifies the listener. The Volley cache entry
 * keeps the raw bytes with maximum lifetimes.
 */
package com.galravia.android.meet.request.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.galravia.android.meet.request.net.RequestError;

/**
 * 一次图片加载：完成后持有图片，可以取消
 */
public class ImageRequest {
	/**
	 * Includes the size limits, unlike the URL-only key the Volley request uses.
	 */
	final String cacheKey;
	final ImageLoadListener listener;
	/**
	 * Null until loaded; set by ImageLoader on a memory hit or by deliverResponse.
	 */
	Bitmap bitmap;
	/**
	 * Stays null on a memory hit, which makes cancel a no-op.
	 */
	Request<Bitmap> request;

	ImageRequest(String cacheKey, ImageLoadListener listener) {
		this.cacheKey = cacheKey;
		this.listener = listener;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void cancel() {
		if (request != null) {
			request.cancel();
		}
	}

	/**
	 * 按最大宽高缩小解码，0 表示不限
	 */
	static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only fills outWidth and outHeight, without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// Doubles while halving again still meets the limit. For width 1000 and maxWidth 200:
		// 500>=200 gives 2, 250>=200 gives 4, 125<200 stops, so about 250 wide, never below the
		// limit. Undecodable bounds leave the sizes negative, so the loop is skipped.
		while ((maxWidth > 0 && options.outWidth / (sampleSize * 2) >= maxWidth)
				|| (maxHeight > 0 && options.outHeight / (sampleSize * 2) >= maxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Volley 请求：先查磁盘缓存，否则下载并存入磁盘缓存
	 */
	static class BitmapRequest extends Request<Bitmap> {
		private final ImageRequest image;
		private final int maxWidth;
		private final int maxHeight;

		BitmapRequest(ImageRequest image, String url, int maxWidth, int maxHeight) {
			super(Method.GET, url, null);
			this.image = image;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			// 10 second timeout, no retries, backoff multiplier 1.
			setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		}

		@Override
		public String getCacheKey() {
			// URL only, without size, so one downloaded copy serves every requested size.
			return getUrl();
		}

		@Override
		protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
			// Runs on Volley's worker thread; a null result means the bytes are not a decodable
			// image and becomes a ParseError.
			Bitmap bitmap = decode(response.data, maxWidth, maxHeight);
			if (bitmap == null) {
				return Response.error(new ParseError(response));
			}
			Cache.Entry entry = new Cache.Entry();
			entry.data = response.data;
			// Maximum TTLs keep the stored bytes from ever expiring or being refreshed.
			entry.ttl = Long.MAX_VALUE;
			entry.softTtl = Long.MAX_VALUE;
			return Response.success(bitmap, entry);
		}

		@Override
		protected void deliverResponse(Bitmap bitmap) {
			// Set before the callback so getBitmap works inside onLoaded.
			image.bitmap = bitmap;
			image.listener.onLoaded(image, false);
			// 监听者已回收的图片（自动播放的预加载）不放进内存缓存，以免再交给别的请求
			if (!bitmap.isRecycled()) {
				ImageLoader.cache().put(image.cacheKey, bitmap);
			}
		}

		@Override
		public void deliverError(VolleyError error) {
			// Wraps Volley's error so listeners only see RequestError.
			image.listener.onError(new RequestError(error));
		}
	}
}
