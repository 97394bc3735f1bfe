package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Renames a record (extra name); the new name goes back as "name".
 */
public class EditRecordNameActivity extends BaseActivity {
	@ViewInject(R.id.name_input)
	EditText nameInput;
	KeyboardHelper keyboardHelper;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_edit_document_name);
	}

	@Override
	protected void initViews() {
		super.initViews();
		nameInput.setText(getIntent().getStringExtra("name"));
		keyboardHelper = new KeyboardHelper(this, nameInput);
		nameInput.getViewTreeObserver().addOnGlobalLayoutListener(new NameLayoutListener(this));
	}

	@OnClick(R.id.name_save)
	public void clickSave(View view) {
		String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, R.string.document_name_empty);
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("name", name));
		finish();
	}
}
