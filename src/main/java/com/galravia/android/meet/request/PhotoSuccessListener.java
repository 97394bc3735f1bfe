/*
 * Turns a parsed ApiDoubanPhoto reply into the photo list that the caller of loadAlbumPhotos
 * receives.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiDoubanPhoto;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class PhotoSuccessListener implements SuccessListener<ApiDoubanPhoto> {

	final AlbumApi api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	PhotoSuccessListener(AlbumApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Only getPhotos() is forwarded, passed on as returned; the ApiDoubanPhoto wrapper is dropped.
	 */
	@Override
	public void onSuccess(ApiDoubanPhoto response) {
		listener.onSuccess(response.getPhotos());
	}

}
