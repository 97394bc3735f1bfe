package com.galravia.android.meet.request.base;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.galravia.android.meet.request.image.cache.ImageFileCache;

/**
 * 全部请求共用的 Volley 队列；图片的磁盘缓存就是队列的缓存
 */
public class RequestHelper {

	private static RequestQueue queue;

	/**
	 * synchronized ensures all callers share one queue. It is created and started on first use.
	 */
	public static synchronized RequestQueue getQueue() {
		if (queue == null) {
			queue = new RequestQueue(new ImageFileCache(), new BasicNetwork(new HurlStack()));
			queue.start();
		}
		return queue;
	}

	public static void add(Request<?> request, Object tag) {
		// A null tag leaves the request untagged, so cancelRequests cannot cancel it.
		if (tag != null) {
			request.setTag(tag);
		}
		getQueue().add(request);
	}

	/**
	 * 取消以 tag 标记的全部请求
	 */
	public static void cancelRequests(Object tag) {
		if (tag != null) {
			getQueue().cancelAll(tag);
		}
	}
}
