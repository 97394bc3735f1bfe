/*
 * Handles failures of LikeApi.loadLikeStatus by logging through the app's Logger, then forwarding
 * the error to the caller's ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

@SuppressWarnings("hiding")
class LikeStatusErrorListener implements ErrorListener {
	final LikeApi api;

	/** 失败回调监听 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	LikeStatusErrorListener(LikeApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Logging comes first here, so a null error throws at toString before the callback is reached.
	 */
	@Override
	public void onError(RequestError error) {
		Logger.log("error:" + error.toString());
		listener.onError(error);
	}
}
