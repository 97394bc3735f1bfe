/*
 * Checks that both the feedback and the contact are filled in, shows a loading indicator, and
 * hands both strings to a background send task. getVersionName and getDeviceInfo are
 * package-private, so other code in this package can add the app version and the device to the
 * message.
 */
package com.galravia.android.meet.setting;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Feedback: the text and a contact are mailed by FeedbackSendTask, which closes this screen once
 * the mail is sent.
 */
public class UserFacebackActivity extends BaseActivity {
	@ViewInject(R.id.feedback_input)
	private EditText feedbackInput;
	@ViewInject(R.id.contact_input)
	private EditText contactInput;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_user_faceback);
	}

	@OnClick(R.id.send_btn)
	public void clickSend(View view) {
		String feedback = feedbackInput.getText().toString();
		String contact = contactInput.getText().toString();
		// The feedback is checked before the contact, so with both fields empty only the
		// missing-content toast shows.
		if (TextUtils.isEmpty(feedback)) {
			ToastUtils.showToast(this, R.string.note_input_content_empty);
		} else if (TextUtils.isEmpty(contact)) {
			ToastUtils.showToast(this, R.string.note_input_contact_empty);
		} else {
			// Nothing here dismisses the loading indicator once the task has started.
			ToastUtils.showLoading(this, "正在发送，请稍候...");
			AppUtils.executeAsync(new FeedbackSendTask(this), feedback, contact);
		}
	}

	String getVersionName() {
		return AppUtils.getVersionName(this);
	}

	String getDeviceInfo() {
		// Two lines: the manufacturer and model, then "android" followed by the release.
		return Build.MANUFACTURER + " " + Build.MODEL + "\nandroid " + Build.VERSION.RELEASE;
	}
}
