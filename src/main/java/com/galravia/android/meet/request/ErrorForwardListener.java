package com.galravia.android.meet.request;

import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

/**
 * Forwards a failed request to the caller's ResultCallback, then logs it.
 */
class ErrorForwardListener implements ErrorListener {
	final BaseRequest api;
	private final ResultCallback listener;

	ErrorForwardListener(BaseRequest api, ResultCallback listener) {
		this.api = api;
		this.listener = listener;
	}

	/**
	 * Used by ContributionRequest and TimeLineApi. The callback runs before logging, so a null
	 * error reaches it and then throws at toString().
	 */
	@Override
	public void onError(RequestError error) {
		listener.onError(error);
		Logger.log("error:" + error.toString());
	}
}
