package com.galravia.android.meet.util;

import android.content.Context;

/**
 * Size in bytes of a memory cache that may take the given share of the heap.
 */
class CacheSizer
{
	int size;

	void init(Context context, float percent)
	{
		// percent is a fraction of the heap, e.g. 0.125 of a 64 MB heap gives 8388608 bytes.
		size = Math.round(percent * Runtime.getRuntime().maxMemory());
	}
}
