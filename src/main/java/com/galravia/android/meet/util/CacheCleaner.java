/*
 * Process-wide bitmap cache behind the ImageCache interface. getInstance lazily builds one static
 * BitmapLruCache sized by a CacheSizer, and get and put act on it until release drops it. After a
 * release, a later getInstance builds a fresh cache with the earlier sizer. Static helpers measure
 * a bitmap's bytes by API level, compute a heap-based size and start a garbage-collection thread.
 */
package com.galravia.android.meet.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.galravia.android.meet.request.image.cache.ImageCache;

public class CacheCleaner implements ImageCache {

    static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int sizeOf(Bitmap data) {
        if (AppUtils.hasKitKat()) {
            return data.getAllocationByteCount();
        } else if (AppUtils.hasHoneycombMr1()) {
            return data.getByteCount();
        } else {
            // Pre HC-MR1
            return data.getRowBytes() * data.getHeight();
        }
    }
	private static CacheCleaner instance = new CacheCleaner();
	private static LruCache<String, Bitmap> cache;
	private static CacheSizer sizer;

	private CacheCleaner() {}

	public static CacheCleaner getInstance(Context context) {
		float percent = 0.1f;
		if (cache == null) {
			if (sizer == null) {
				sizer = new CacheSizer();
				sizer.init(context, percent);
			}
			cache = new BitmapLruCache(sizer.size);
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getSystemService(Context context, String key) {
		return (T) context.getSystemService(key);
	}

	public static int getCacheSize(Context context) {

		ActivityManager am = getSystemService(context,
				Context.ACTIVITY_SERVICE);

		boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;

		int memoryClass = am.getMemoryClass();

		if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			memoryClass = am.getLargeMemoryClass();
		}

		// The heap class in megabytes, turned into bytes and divided by seven with integer
		// division: a class of 64 gives 67108864 / 7 = 9586980.
		return 1024 * 1024 * memoryClass / 7;
	}

	public static void runGc() {
		GcThread thread = new GcThread();
		thread.start();
	}

	@Override
	public Bitmap get(String url) {
		Bitmap bitmap = null;
		if (cache != null) {
			bitmap = cache.get(url);
			// A miss and a recycled bitmap both drop the key; a recycled one also returns null, so
			// callers get null instead of an unusable bitmap.
			if (bitmap == null) {
				cache.remove(url);
			} else if (bitmap.isRecycled()) {
				cache.remove(url);
				return null;
			}
		}
		return bitmap;
	}

	public static void release() {
		if (cache != null) {
			evictAll();
			cache = null;
		}
	}

	@Override
	public void put(String url, Bitmap bitmap) {
		if(url != null && bitmap != null && cache != null){
			cache.put(url, bitmap);
		}
	}

	public static void evictAll() {
		try {
			cache.evictAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
