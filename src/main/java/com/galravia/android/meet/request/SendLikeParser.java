/*
 * Adapts LikeApi.parseLike to the ResultParser interface for replies to sendLike, holding only the
 * LikeApi it was built with.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.base.ResultParser;

@SuppressWarnings("hiding")
class SendLikeParser implements ResultParser {
	final LikeApi api;

	SendLikeParser(LikeApi api) {
		this.api = api;
	}

	public Like parseLike(String response) {
		return api.parseLike(response);
	}

	@Override
	public Object parse(String response) {
		return parseLike(response);
	}
}
