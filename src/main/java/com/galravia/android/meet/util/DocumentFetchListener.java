package com.galravia.android.meet.util;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;

import java.util.List;

/**
 * Answer to a backup share (type 1): the server's copy of the document was fetched again. The
 * result toast goes through the builder's handler, 0 failure and 1 success.
 */
class DocumentFetchListener implements ResultCallback<Document> {
	final ShareBuilder builder;

	DocumentFetchListener(ShareBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onSuccess(List<Document> data) {
		// The loading dialog is closed first on both paths, before the result toast.
		ToastUtils.hideLoading();
		// A null or empty list counts as a failure, the same as a request error.
		builder.handler.sendEmptyMessage(data != null && !data.isEmpty() ? 1 : 0);
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.hideLoading();
		builder.handler.sendEmptyMessage(0);
	}
}
