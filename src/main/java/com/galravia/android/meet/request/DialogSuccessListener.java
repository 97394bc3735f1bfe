/*
 * Passes the data list of a parsed ApiDialog reply to the caller of loadUserDialog.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiDialog;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class DialogSuccessListener implements SuccessListener<ApiDialog> {
	final UserApi api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	DialogSuccessListener(UserApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Only getData() is forwarded; the ApiDialog wrapper itself is not.
	 */
	@Override
	public void onSuccess(ApiDialog response) {
		this.listener.onSuccess(response.getData());
	}
}
