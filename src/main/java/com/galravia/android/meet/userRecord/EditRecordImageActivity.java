package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.util.FileUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Shows one photo content (extras content and position), from its local file or else downloaded,
 * and edits its words, which go back as "detail" with "position".
 */
public class EditRecordImageActivity extends BaseActivity {
	@ViewInject(R.id.edit_image)
	PhotoView imageView;
	@ViewInject(R.id.edit_text)
	private EditText textInput;
	RecordContent content;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_edit_document_image);
	}

	@Override
	protected void initViews() {
		super.initViews();
		content = (RecordContent) getIntent().getSerializableExtra("content");
		textInput.setText(content.getDetail());
	}

	@Override
	protected void initData() {
		super.initData();
		PhotoUpload photo = MediaStoreHelper.getPhotoUploadFromPath(this, FileUtils.getValidPath(content.getLocalImage()));
		if (photo != null) {
			imageView.showPhoto(photo, false, null);
		} else {
			ImageDownloader.load(content.getImage(), new EditImageCallback(this));
		}
	}

	@OnClick(R.id.edit_save)
	public void clickSave(View view) {
		setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1))
				.putExtra("detail", textInput.getText().toString()));
		finish();
	}
}
