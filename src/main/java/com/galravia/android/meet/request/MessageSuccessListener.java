/*
 * Hands the data list of a parsed ApiUserMessage reply to the caller of loadUserMessages.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiUserMessage;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class MessageSuccessListener implements SuccessListener<ApiUserMessage> {
	final UserApi api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	MessageSuccessListener(UserApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Only getData() is forwarded, passed on as returned.
	 */
	@Override
	public void onSuccess(ApiUserMessage response) {
		listener.onSuccess(response.getData());
	}
}
