package com.galravia.android.meet.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * The app lock's PIN screen, by the int extra mode: 1 sets a PIN (typed twice) and turns the lock
 * on, 2 turns the lock off after the PIN, 3 lets the screen beneath through after the PIN. Modes 1
 * and 2 return RESULT_OK with the boolean result_change, false when left by back.
 */
public class PasswordActivity extends BaseActivity {
	@ViewInject(R.id.password_title)
	TextView titleView;
	@ViewInject(R.id.password_input)
	EditText inputView;

	private int mode;
	private String firstInput;
	private SharedPreferences privacy;

	@Override
	protected boolean needsPasswordCheck() {
		return false;
	}

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_password);
	}

	@Override
	protected void initViews() {
		super.initViews();
		privacy = getSharedPreferences("privacy", MODE_PRIVATE);
		// A missing mode means 3, the lock screen.
		mode = getIntent().getIntExtra("mode", 3);
		titleView.setText(mode == 1 ? "请设置密码" : "请输入密码");
	}

	@OnClick(R.id.password_ok)
	public void clickOk(View view) {
		String input = inputView.getText().toString();
		// Cleared at once, so every entry starts empty, including the second PIN in mode 1.
		inputView.setText("");
		if (TextUtils.isEmpty(input)) {
			ToastUtils.showToast(this, "请输入密码");
		} else if (mode == 1 && firstInput == null) {
			firstInput = input;
			titleView.setText("请再次输入密码");
		} else if (mode == 1 && !firstInput.equals(input)) {
			// A mismatch starts over from the first entry.
			firstInput = null;
			titleView.setText("请设置密码");
			ToastUtils.showToast(this, "两次输入的密码不一致");
		} else if (mode == 1) {
			// commit writes synchronously, so the PIN and flags are stored before the result is
			// returned.
			privacy.edit().putString("password", input).putBoolean("isOpenPassword", true)
					.putBoolean("isFirstSetPassword", true).commit();
			finishWithResult(true);
		} else if (!input.equals(privacy.getString("password", null))) {
			ToastUtils.showToast(this, "密码错误");
		} else if (mode == 2) {
			privacy.edit().putBoolean("isOpenPassword", false).commit();
			finishWithResult(true);
		} else {
			// Unlocked: the screen beneath resumes without asking again.
			privacy.edit().putBoolean("showPassword", false).commit();
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (mode == 3) {
			// The lock cannot be dismissed; back leaves the app instead.
			moveTaskToBack(true);
		} else {
			// Back in modes 1 and 2 leaves the setting as it was and reports false.
			finishWithResult(false);
		}
	}

	private void finishWithResult(boolean changed) {
		setResult(RESULT_OK, new Intent().putExtra("result_change", changed));
		finish();
	}
}
