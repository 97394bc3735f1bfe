/*
 * Delivers the Like parsed from a sendLike reply to the caller.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("hiding")
class SendLikeSuccessListener implements SuccessListener<Like> {

	final LikeApi api;

	/**
	 * 请求结果回调监听
	 */
	private final ResultCallback listener;

	/**
	 * 
	 * @param listener
	 *            - 请求结果回调监听
	 */
	SendLikeSuccessListener(LikeApi api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * The single Like is wrapped in a new one-element list, so the caller reads the new like id
	 * from its first element.
	 */
	@Override
	public void onSuccess(Like response) {
		List<Like> likes = new ArrayList<Like>();
		likes.add(response);
		listener.onSuccess(likes);
	}

}
