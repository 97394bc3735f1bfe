/*
 * Handles the server reply to a revision request from PublishTask. An error, a null list or an
 * empty list shows a failure toast that depends on the image path, then calls owner.onFailed. A
 * non-empty reply clears the update flag, marks the document published, copies the server's
 * article id and publish date, saves it and refreshes the row's date. Progress then advances
 * through finishBackup and a DocumentItem event is posted on EventBus.
 */
package com.galravia.android.meet.setting;

import android.text.TextUtils;

import com.galravia.android.meet.R;
import com.galravia.android.meet.holder.DocumentItem;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class RevisionCallback implements ResultCallback<Document>{

	final PublishTask owner;
	
	RevisionCallback(PublishTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onError(RequestError error) {
		// Documents with an image path get the image-save failure text, and all others get the
		// publish failure text.
		if(TextUtils.isEmpty(owner.document.getImagePath())){
			ToastUtils.showToast(owner.adapter.context, R.string.push_faile_prompt);
		}else{
			ToastUtils.showToast(owner.adapter.context, R.string.saveImage_faile_prompt);
		}

		owner.onFailed();
	}

	@Override
	public void onSuccess(List<Document> datas) {
		// A null or empty result list is handled like onError.
		if(datas == null || datas.size() < 1){
			if(TextUtils.isEmpty(owner.document.getImagePath())){
				ToastUtils.showToast(owner.adapter.context, R.string.push_faile_prompt);
			}else{
				ToastUtils.showToast(owner.adapter.context, R.string.saveImage_faile_prompt);
			}
			owner.onFailed();
		}else{
			// Only the first element of the reply is used.
			Document doc = datas.get(0);
			owner.document.setUpdate(false);
			owner.document.setPublish(true);
			owner.document.setArticleId(doc.getArticleId());
			owner.document.setPublishDate(doc.getPublishDate());
			owner.saveDocument(owner.document);
			String date = AppUtils.formatDate(doc.getPublishDate(), "yyyy-MM-dd");
			owner.holder.dateView.setText(owner.adapter.context.getResources().getString(R.string.last_update_ts,date));
			// Incremented before finishBackup, which therefore gets the count including this
			// revision.
			owner.progress++;
			owner.finishBackup(owner.progress);
			ToastUtils.showToast(owner.adapter.context, R.string.revision_finish);
			EventBus.getDefault().post(
					new DocumentItem(owner.document, 11, -1));
		}
	}

}
