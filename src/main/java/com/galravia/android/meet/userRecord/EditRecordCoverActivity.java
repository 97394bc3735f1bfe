package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * Chooses a record's cover among its photos (extra document); the chosen content goes back as
 * "content".
 */
public class EditRecordCoverActivity extends BaseActivity {
	@ViewInject(R.id.cover_grid)
	private GridView coverGrid;
	@ViewInject(R.id.progress_view)
	View progressView;
	Document document;
	List<RecordContent> contents;
	Handler handler = new Handler();

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_edit_document_cover);
	}

	@Override
	protected void initViews() {
		super.initViews();
		document = (Document) getIntent().getSerializableExtra("document");
	}

	@Override
	protected void initData() {
		super.initData();
		AppUtils.executeTask(new LoadCoverChoicesTask(this));
	}

	void hideForm(boolean hide) {
		coverGrid.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	void showContents(List<RecordContent> contents) {
		coverGrid.setAdapter(new RecordContentAdapter(this, contents));
	}

	@OnItemClick(R.id.cover_grid)
	public void clickCover(AdapterView<?> parent, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("content", contents.get(position)));
		finish();
	}
}
