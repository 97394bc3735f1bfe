/*
 * Unwraps a parsed ApiArticle reply for the caller of searchArticles.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiArticle;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class ArticleSearchSuccessListener implements SuccessListener<ApiArticle> {

	final ArticleSearchApi api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	ArticleSearchSuccessListener(ArticleSearchApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Only getData() reaches the callback, passed on as returned with no null check.
	 */
	@Override
	public void onSuccess(ApiArticle response) {
		listener.onSuccess(response.getData());
	}
}
