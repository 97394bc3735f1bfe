/*
 * Completes a server delete started by RecordViewHolder.deleteRemote.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class DeleteApiCallback implements ResultCallback<ApiResponse> {
	
	final RecordViewHolder holder;
	
	private final Document document;

	DeleteApiCallback(RecordViewHolder holder, Document document){
		this.holder = holder;
		this.document = document;
	}

	/**
	 * On error the local document is kept; only a text toast is shown and the progress dialog
	 * dismissed.
	 */
	public void onError(RequestError error) {
		ToastUtils.showTextToast(holder.adapter.context, "网络异常，请重试～");
		ToastUtils.dismissDialog();
	}

	public void onSuccess(List<ApiResponse> entities) {
		// The local copy is removed only after the server call succeeds; the response list is not
		// inspected.
		holder.deleteLocal(document);
		ToastUtils.dismissDialog();
	}

}
