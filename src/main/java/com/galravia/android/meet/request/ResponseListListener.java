/*
 * Wraps a parsed ApiResponse from a request made through an ArticleRequest into a list for the
 * caller's ResultCallback.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw List and the unchecked callback call are why rawtypes and unchecked warnings are
 * suppressed here.
 */
@SuppressWarnings({"hiding","unchecked","rawtypes"})
class ResponseListListener implements SuccessListener<ApiResponse> {
	final ArticleRequest api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	ResponseListListener(ArticleRequest api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	// The list has one element, the whole ApiResponse; nothing inside it is unwrapped.
	@Override
	public void onSuccess(ApiResponse response) {
		List list = new ArrayList();
		list.add(response);
		listener.onSuccess(list);
	}
}
