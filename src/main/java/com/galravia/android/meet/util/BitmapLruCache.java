/*
 * LRU bitmap cache keyed by string whose entry sizes come from CacheCleaner.sizeOf, so the
 * capacity given to it is a byte budget; removals reach an empty hook.
 */
package com.galravia.android.meet.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(int capacity){
		super(capacity);
	}

	protected int bitmapSize(String key, Bitmap value) {
		// Logged each time LruCache measures an entry, which happens on every put and removal.
		Logger.log("bitmap size:"+CacheCleaner.sizeOf(value)+",key:"+key);
		return CacheCleaner.sizeOf(value); 
	}

	protected void onEntryRemoved(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSize(key, value);
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		onEntryRemoved(evicted, key, oldValue, newValue);
	}
}
