/*
 * Hands the data list of a parsed ApiMusicSearch reply to the caller of searchMusic.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiMusicSearch;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class MusicSearchSuccessListener implements SuccessListener<ApiMusicSearch> {

	final MusicApi api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	MusicSearchSuccessListener(MusicApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Only getData() is forwarded, passed on as returned.
	 */
	@Override
	public void onSuccess(ApiMusicSearch response) {
		listener.onSuccess(response.getData());
	}

}
