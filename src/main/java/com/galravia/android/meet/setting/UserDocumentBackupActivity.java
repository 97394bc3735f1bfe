/*
 * Fills the list in two steps: the local documents go into the adapter when the views are built,
 * then, for a signed-in user, the server's articles are fetched and merged in as they arrive. The
 * activity is its own result callback, so the merge runs in onSuccess. A failed fetch only shows a
 * network-error toast and leaves the local list as it is. initData uses the adapter that initViews
 * creates, so it needs initViews to have run first.
 */
package com.galravia.android.meet.setting;

import android.widget.ListView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * The backup list: the records on this device, to back up, and the signed-in user's records the
 * server keeps as backups (status 6) that are not here, to restore.
 */
public class UserDocumentBackupActivity extends BaseActivity implements ResultCallback<Article> {
	@ViewInject(R.id.document_list)
	private ListView listView;
	private DocumentListAdapter adapter;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_document_backup);
	}

	@Override
	protected void initViews() {
		super.initViews();
		adapter = new DocumentListAdapter(this, new DocumentRepository().listDocuments(-1, true));
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		super.initData();
		// Without a signed-in user nothing is fetched, and the list shows only the local
		// documents.
		if (AppSession.userInfo != null) {
			adapter.documentManager.fetchUserArticles(this, AppSession.userInfo.getId(), "", this, this);
		}
	}

	/**
	 * True when any document already in the adapter has this article id; it is a linear scan for
	 * each server article.
	 */
	private boolean isLocal(int articleId) {
		for (Document doc : adapter.documents) {
			if (doc.getArticleId() == articleId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onSuccess(List<Article> articles) {
		for (Article article : articles) {
			if (article.getStatus() == 6 && !isLocal(article.getId())) {
				adapter.documents.add(adapter.documentManager.fromArticle(article));
			}
		}
		// One refresh after the whole merge, not one per added row.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(this, R.string.toast_net_error);
	}
}
