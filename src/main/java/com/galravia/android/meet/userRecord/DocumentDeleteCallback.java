/*
 * Finishes the server delete started by RecordViewHolder.deleteRecord by deleting the local
 * document and dismissing the progress dialog.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class DocumentDeleteCallback implements ResultCallback<Document> {
	
	final RecordViewHolder holder;
	
	private final Document document;
	
	DocumentDeleteCallback(RecordViewHolder holder, Document document){
		this.holder = holder;
		this.document = document;
	}

	/**
	 * Unlike DeleteApiCallback, a failed request still deletes the local copy, so the record
	 * leaves the list either way.
	 */
	public void onError(RequestError error) {
		holder.deleteLocal(document);
		ToastUtils.dismissDialog();
	}

	public void onSuccess(List<Document> entities) {
		holder.deleteLocal(document);
		ToastUtils.dismissDialog();
	}
}
