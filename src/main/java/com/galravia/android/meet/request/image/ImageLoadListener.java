/*
 * One image load's callback; onLoaded gets the ImageRequest whose getBitmap already holds the
 * result, and it can run synchronously inside ImageLoader.load.
 */
package com.galravia.android.meet.request.image;

import com.galravia.android.meet.request.net.RequestError;

/**
 * 图片加载监听；isImmediate 为 true 时图片直接取自内存缓存
 */
public interface ImageLoadListener {
	void onLoaded(ImageRequest request, boolean isImmediate);

	void onError(RequestError error);
}
