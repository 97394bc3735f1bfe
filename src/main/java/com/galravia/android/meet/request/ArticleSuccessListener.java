/*
 * Unwraps ApiArticle replies to requests made through a ContributionRequest and hands the callback
 * the data list.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiArticle;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class ArticleSuccessListener implements SuccessListener<ApiArticle>{
	
	final ContributionRequest api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	ArticleSuccessListener(ContributionRequest api,ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}
	
	/**
	 * The unwrapping is the same as in ArticleSearchSuccessListener; the two differ only in the
	 * API type they hold.
	 */
	@Override
	public void onSuccess(ApiArticle response) {
		listener.onSuccess(response.getData());
	}
	
}
