package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.holder.DocumentItem;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.UUID;

/**
 * Starts a record: it is named and stored here, goes to the top of the list (event code 1), and
 * its detail screen opens, where the photos and texts are added.
 */
public class AddRecordActivity extends BaseActivity {
	@ViewInject(R.id.name_root)
	View rootView;
	@ViewInject(R.id.name_input)
	private EditText nameInput;
	/** Opens the keyboard on the name once the screen is laid out. */
	KeyboardHelper keyboardHelper;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_add_document_name);
	}

	@Override
	protected void initViews() {
		super.initViews();
		keyboardHelper = new KeyboardHelper(this, nameInput);
		// Only registered here. The keyboard is opened from this listener after layout.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new AddRecordLayoutListener(this));
	}

	@OnClick(R.id.name_save)
	public void clickCreate(View view) {
		// The name is trimmed, so a name of only spaces is refused.
		String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, R.string.document_name_empty);
			return;
		}
		Document document = new Document();
		document.setName(name);
		// Creation time in milliseconds since the epoch.
		document.setCreateDate(System.currentTimeMillis());
		document.setComplete(true);
		// With no session user, the record is saved without an author id or name.
		if (AppSession.userInfo != null) {
			document.setAutherId(AppSession.userInfo.getId());
			document.setAuther(AppSession.userInfo.getName());
		}
		// A record started from a photo (the picker's "path") holds that photo.
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			RecordContent photo = new RecordContent();
			// Each content item needs its own uuid, because the detail adapter finds items by uuid
			// when removing them.
			photo.setUuid(UUID.randomUUID().toString());
			photo.setType(1);
			photo.setLocalImage(path);
			document.setRecordContent(new ContentDao().serializeRecordsWithLocal(Arrays.asList(photo)));
		}
		// The document is stored first, then announced at position 0, the same position the detail
		// screen is given.
		new DocumentRepository().saveDocument(document);
		EventBus.getDefault().post(new DocumentItem(document, 1, 0));
		Intent intent = new Intent(this, UserRecordDetailActivity.class);
		intent.putExtra(UserRecordDetailActivity.documentExtra, document);
		intent.putExtra(UserRecordDetailActivity.positionExtra, 0);
		startActivity(intent);
		// Finishing here means going back from the detail screen skips the name screen.
		finish();
	}
}
