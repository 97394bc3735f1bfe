package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.KeyboardHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Edits the words of a text content (extras content and position), or writes a new one (no
 * extras). The text goes back as "detail" with "position", -1 for a new one.
 */
public class EditRecordTextActivity extends BaseActivity {
	@ViewInject(R.id.edit_root)
	View rootView;
	@ViewInject(R.id.edit_text)
	private EditText textInput;
	/** Opens the keyboard on the text once the screen is laid out. */
	KeyboardHelper keyboardHelper;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_edit_document_text);
	}

	@Override
	protected void initViews() {
		super.initViews();
		RecordContent content = (RecordContent) getIntent().getSerializableExtra("content");
		if (content != null) {
			textInput.setText(content.getDetail());
		}
		keyboardHelper = new KeyboardHelper(this, textInput);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new EditRecordLayoutListener(this));
	}

	@OnClick(R.id.edit_save)
	public void clickSave(View view) {
		setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1))
				.putExtra("detail", textInput.getText().toString()));
		finish();
	}
}
