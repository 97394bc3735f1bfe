package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.ApiAriticle;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

@SuppressWarnings("hiding")
class ArticleSearchSuccessListener implements SuccessListener<ApiAriticle> {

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

	@Override
	public void onSuccess(ApiAriticle response) {
		listener.onSuccess(response.getData());
	}
}
