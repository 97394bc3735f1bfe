/*
 * Handles the upload reply inside PublishTask. The server's token, article id and publish date are
 * copied onto the helper's document, which is then marked published and not updated. When a user
 * is logged in, the document is also stamped with that user's id and name. It is then saved and
 * counted as one more progress step.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

class UploadDocumentCallback implements ResultCallback<Document> {
	final PublishTask owner;

	UploadDocumentCallback(PublishTask owner) {
		this.owner = owner;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(owner.helper.context, "网络异常，请重试...");

		owner.progressDialog.dismiss();
	}

	@Override
	public void onSuccess(List<Document> documents) {
		// An empty reply dismisses the progress dialog and stops, leaving the document unchanged
		// and the progress count where it was.
		if ((documents == null) || (documents.size() < 1)) {
			ToastUtils.showToast(owner.helper.context, "失败，请重试...");

			owner.progressDialog.dismiss();
			return;
		}
		Document t = documents.get(0);
		owner.helper.document.setToken(t.getToken());
		owner.helper.document.setUpdate(false);
		owner.helper.document.setPublish(true);
		owner.helper.document.setArticleId(t.getArticleId());
		owner.helper.document.setPublishDate(t
				.getPublishDate());
		if (AppSession.userInfo != null) {
			owner.helper.document.setAutherId(AppSession.userInfo
					.getId());
			owner.helper.document.setAuther(AppSession.userInfo
					.getName());
		}
		owner.saveDocument(owner.helper.document);
		// The counter is raised before publishing, so the reported value is the new count; for
		// example, 2 becomes 3.
		owner.progressCount = owner.progressCount + 1;
		owner.publishProgress(new Integer[] { owner.progressCount });
		// Records an uploadRecord analytics event only after the document has been saved.
		MobclickAgent.onEvent(owner.helper.context, "uploadRecord");
	}
}
