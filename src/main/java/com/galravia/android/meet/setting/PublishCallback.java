/*
 * Handles the server reply to a publish request started by PublishTask. An error, a null list or
 * an empty list shows a failure toast, chosen by whether the document has an image path, and calls
 * owner.onFailed. On success the local document takes the server's article id and publish date, is
 * marked published and not updated, and is saved. Its row's date label is then refreshed, progress
 * advances through finishBackup, and a DocumentItem event is posted on EventBus.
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

class PublishCallback implements ResultCallback<Document>{

	final PublishTask owner;
	
	PublishCallback(PublishTask owner){
		this.owner = owner;
	}
	
	@Override
	public void onError(RequestError error) {
		// Documents that have an image path get the image-save failure message instead of the
		// publish failure message.
		if(TextUtils.isEmpty(owner.document.getImagePath())){
			ToastUtils.showToast(owner.adapter.context, R.string.push_faile_prompt);
		}else{
			ToastUtils.showToast(owner.adapter.context, R.string.saveImage_faile_prompt);
		}
		owner.onFailed();
	}

	@Override
	public void onSuccess(List<Document> datas) {
		// A null or empty result list counts as a failure, just like onError.
		if(datas == null || datas.size() < 1){
			if(TextUtils.isEmpty(owner.document.getImagePath())){
				ToastUtils.showToast(owner.adapter.context, R.string.push_faile_prompt);
			}else{
				ToastUtils.showToast(owner.adapter.context, R.string.saveImage_faile_prompt);
			}
			owner.onFailed();
		}else{
			// Only the first returned document is read, and any further entries are ignored.
			Document doc = datas.get(0);
			owner.document.setArticleId(doc.getArticleId());
			owner.document.setPublishDate(doc.getPublishDate());
			owner.document.setPublish(true);
			owner.document.setUpdate(false);
			
			owner.saveDocument(owner.document);
			
			String date = AppUtils.formatDate(doc.getPublishDate(), "yyyy-MM-dd");
			owner.holder.dateView.setText(owner.adapter.context.getResources().getString(R.string.last_update_ts,date));
			// Incremented first, so finishBackup receives a count that includes this document. For
			// example, a progress of 2 becomes 3.
			owner.progress++;
			owner.finishBackup(owner.progress);
			ToastUtils.showToast(owner.adapter.context, R.string.revision_finish);
			EventBus.getDefault().post(
					new DocumentItem(owner.document, 11, -1));
		}	
	}
	
}
