/*
 * Delivers a parsed ApiSharecode reply to the caller of loadShareCode.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiSharecode;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("hiding")
class ShareCodeSuccessListener implements SuccessListener<ApiSharecode> {

	final ShareCodeApi api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	ShareCodeSuccessListener(ShareCodeApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * The whole ApiSharecode becomes the only element of a new list, so the caller reads the share
	 * code from its first element.
	 */
	@Override
	public void onSuccess(ApiSharecode response) {
		List<ApiSharecode> list = new ArrayList<ApiSharecode>();
		list.add(response);
		listener.onSuccess(list);
	}

}
