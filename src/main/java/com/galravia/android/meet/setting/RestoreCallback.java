/*
 * Completes a restore started by DocumentViewHolder. On success it sets the document's status to
 * 0, saves it, and copies the id of the latest stored document with the same name. It then posts
 * the document on EventBus and switches the row to the published state.
 */
package com.galravia.android.meet.setting;

import com.galravia.android.meet.holder.DocumentItem;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Handles the reply to a row's restore request. The loading indicator is hidden on both success
 * and failure.
 */
class RestoreCallback implements ResultCallback<ApiResponse>{

	final DocumentViewHolder owner;
	
	RestoreCallback(DocumentViewHolder owner){
		this.owner = owner;
	}
	
	@Override
	public void onError(RequestError error) {
		ToastUtils.showMessage(owner.owner.context, "网络异常，请重试！");
		ToastUtils.hideLoading();
	}

	@Override
	public void onSuccess(List<ApiResponse> datas) {
		// Status 0 replaces the status 6 that made bind show the restore button. The response list
		// is never inspected, so any success reply counts.
		owner.document.setStatus(0);
		owner.owner.documentManager.saveDocument(owner.document);
		// Re-reads by name after saving so the posted event carries the stored _id. If nothing is
		// found, the id stays unchanged.
		Document doc = owner.owner.documentManager.findLatestByName(owner.document.getName());
		if(doc != null){
			owner.document.set_id(doc.get_id());
		}	
		EventBus.getDefault()
        .post(new DocumentItem(owner.document, 1, 0));
		ToastUtils.showMessage(owner.owner.context, "恢复成功");
		owner.showPublishedState();
		ToastUtils.hideLoading();
	}
	
}
