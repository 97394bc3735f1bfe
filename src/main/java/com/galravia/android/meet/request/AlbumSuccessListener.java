/*
 * Turns a parsed ApiDoubanAlbum reply into the list that the caller of loadUserAlbums receives.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiDoubanAlbum;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class AlbumSuccessListener implements SuccessListener<ApiDoubanAlbum> {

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
	AlbumSuccessListener(AlbumApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Only getAlbums() is forwarded, passed on as returned; the rest of the ApiDoubanAlbum wrapper
	 * is dropped.
	 */
	@Override
	public void onSuccess(ApiDoubanAlbum response) {
		listener.onSuccess(response.getAlbums());
	}

}
