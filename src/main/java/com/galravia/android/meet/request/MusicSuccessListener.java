/*
 * Delivers a parsed ApiMusic reply to the caller of loadMusicList.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiMusic;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("hiding")
class MusicSuccessListener implements SuccessListener<ApiMusic> {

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
	MusicSuccessListener(MusicApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * The whole ApiMusic object, not a list inside it, becomes the single element of a new list,
	 * so callers read the music data from its first element.
	 */
	@Override
	public void onSuccess(ApiMusic response) {
		List<ApiMusic> list = new ArrayList<ApiMusic>();
		list.add(response);
		listener.onSuccess(list);
	}

}
