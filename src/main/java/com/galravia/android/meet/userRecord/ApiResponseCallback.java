/*
 * Handles the server reply to a request started from DocumentShareHelper. Every path shows a toast
 * on the owner's context and then closes the loading indicator that the caller left open.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ApiResponseCallback implements ResultCallback<ApiResponse> {
	final DocumentShareHelper owner;

	ApiResponseCallback(DocumentShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(owner.context, "失败，请重试...");
		ToastUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<ApiResponse> apiResponses) {
		// A null or empty list is treated the same as a request error.
		if ((apiResponses == null) || (apiResponses.size() < 1)) {
			ToastUtils.showToast(owner.context, "失败，请重试...");
			ToastUtils.dismissLoading();
		} else {
			ApiResponse res = apiResponses.get(0);
			// Only the first response is read. Code 1 shows the import_failure text with an extra
			// argument of 5, and any other code shows friendPlease.
			if (res.getCode() == 1)
				ToastUtils.showToast(owner.context, R.string.import_failure, 5);
			else {
				ToastUtils.showToast(owner.context, R.string.friendPlease);
			}
			ToastUtils.dismissLoading();
		}
	}
}
