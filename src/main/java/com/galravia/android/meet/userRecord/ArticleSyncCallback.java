/*
 * Receives the result of an article request for the detail screen. On an error, or on a null or
 * empty list, it dismisses the progress dialog and shows a text toast. Otherwise it hands the list
 * to an ArticleSyncTask, which rewrites the open document from the first article.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ArticleSyncCallback implements ResultCallback<Article> {
	
	final UserRecordDetailActivity activity;
	
	ArticleSyncCallback(UserRecordDetailActivity activity){
		this.activity = activity;
	}

	public void onError(RequestError error) {
		ToastUtils.dismissDialog();
		ToastUtils.showTextToast(activity, "更新失败");
	}

	public void onSuccess(List<Article> articles) {
		if (articles == null || articles.size() == 0) {
			ToastUtils.dismissDialog();
			ToastUtils.showTextToast(activity, "更新失败");
			return;
		}

		AppUtils.executeTask(new ArticleSyncTask(this, articles));
	}

}
