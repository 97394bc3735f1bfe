/*
 * Applies a fetched article to the document open in the detail activity, then refreshes that
 * screen. doInBackground runs buildRecords on a worker thread; it parses the article's contents,
 * copies the article's fields onto the activity's document and saves it. onPostExecute then runs
 * onRecordsBuilt on the UI thread with the parsed contents to rebuild the grid, post a
 * DocumentItem on the EventBus and reload the cover and title.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.holder.DocumentItem;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class ArticleSyncTask extends AsyncTask {
	
	final ArticleSyncCallback callback;
	/**
	 * Raw list from ArticleSyncCallback, which starts the task only when the list holds at least
	 * one element, so get(0) in buildRecords has an item to read.
	 */
	private final List articles;
	
	ArticleSyncTask(ArticleSyncCallback callback, List articles){
		this.callback = callback;
		this.articles = articles;
	}

	@Override
	protected void onPreExecute() {


	}

	protected List<RecordContent> buildRecords(Object... params) {
		final Article article = (Article) articles.get(0);
		// the server's article carries its contents as text; their images are uploaded already
		final List<RecordContent> contents = new ArticleDao().parseRecords(article.getRecordContent());
		for (RecordContent content : contents) {
			// Every parsed content is marked published, matching the document being marked
			// published further down.
			content.setPublish(true);
		}
		final String recordContent = callback.activity.contentSerializer.serializeRecordsWithLocal(contents);

		callback.activity.document.setRecordContent(recordContent);
		callback.activity.document.setContents(contents);
		// A changed remote cover clears the local image path so the old downloaded file stops
		// being used; an unchanged cover keeps its local file.
		if (!TextUtils.equals(article.getImage(), callback.activity.document.getRemoteImagePath())){
			callback.activity.document.setImagePath("");
			callback.activity.document.setRemoteImagePath(article.getImage());
		}
		if (!TextUtils.equals(article.getTitle(), callback.activity.document.getName())){
			callback.activity.document.setName(article.getTitle());
		}
		
		// Music is replaced every time, unlike the cover and title, which change only when they
		// differ from the article.
		callback.activity.document.setLocalMusic("");
		callback.activity.document.setRemoteMusic(article.getMusic());
		
		callback.activity.document.setMusic_title(article.getMusic_title());
		callback.activity.document.setMusic_author(article.getMusic_author());
		callback.activity.document.setMusic_type(article.getMusic_type());
		
		// After a sync the document counts as published, complete and with no pending update,
		// which RecordViewHolder.startPublish later reads to choose sharing over republishing.
		callback.activity.document.setUpdate(false);
		callback.activity.document.setPublish(true);
		callback.activity.document.setComplete(true);
		callback.activity.document.setPublishDate(AppUtils.parseTime(article.getPublish_time()));
		callback.activity.document.setLocalStatus(0);
		callback.activity.document.setTemplateType(article.getTemplateType());
		callback.activity.document.setTemplateTypeSpeed(article.getTemplateTypeSpeed());
		callback.activity.saveDocument(callback.activity.document);
		return contents;
	}

	protected void onRecordsBuilt(List<RecordContent> result) {
		ToastUtils.dismissDialog();
		callback.activity.setupContentGrid(0);
		// The adapter is built from the same contents list that buildRecords returned and is kept
		// on the activity before being set on the grid.
		callback.activity.mergeAdapter = callback.activity.createMergeAdapter(result);
		callback.activity.contentGrid.setAdapter(callback.activity.mergeAdapter);
		callback.activity.document.setLocalStatus(0);
		final DocumentItem documentItem = new DocumentItem(callback.activity.document, 9, callback.activity.index);
		documentItem.setPage(callback.activity.getContentAdapter().getCount());
		documentItem.setTimestamp(callback.activity.document.getPublishDate());
		EventBus.getDefault().post(documentItem);
		
		callback.activity.loadCoverImage(9);
		callback.activity.titleView.setText(TextUtils.isEmpty(callback.activity.document.getName()) ? "未命名" : callback.activity.document.getName());

		callback.activity.showLoadingView();
		callback.activity.setupExtras();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRecords(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onRecordsBuilt((List<RecordContent>) result);
	}
}
