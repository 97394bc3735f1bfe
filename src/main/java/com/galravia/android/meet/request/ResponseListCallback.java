package com.galravia.android.meet.request;

import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.SuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a reply to the callback as a list: a list as it is, null as an empty list, any other value
 * as a list of one.
 */
@SuppressWarnings({"unchecked","rawtypes"})
class ResponseListCallback implements SuccessListener<Object> {
	final BaseRequest api;
	private final ResultCallback listener;

	ResponseListCallback(BaseRequest api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object response) {
		List list = new ArrayList();
		if (response instanceof List) {
			// A List reply is handed over as the same object, not copied. The callback therefore
			// sees the parser's own list, such as the one DataListParser builds.
			list = (List) response;
		} else if (response != null) {
			list.add(response);
		}
		listener.onSuccess(list);
	}
}
