/*
 * Registers a new account from a single form. clickReg reads the three fields and validates them.
 * It then shows progress and calls registerByEmail with a fixed default avatar URL and a
 * RegisterCallback. The back button, back key and home item all finish the activity, and image
 * requests tied to it are cancelled on destroy.
 */
package com.galravia.android.meet.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Single-page email registration: e-mail, password and display name.
 */
public class UserRegActivity extends BaseActivity {
	@ViewInject(R.id.regEmailInput)
	private EditText emailInput;

	@ViewInject(R.id.regPasswordInput)
	private EditText passwordInput;

	@ViewInject(R.id.regNameInput)
	private EditText nameInput;

	private KeyboardHelper keyboardHelper;
	UserInfoRepository userApi;

	/**
	 * Checks run in order and stop at the first failure: empty email, empty password, empty name,
	 * then email format. For example, "abc" with a password and a name passes the emptiness checks
	 * and fails only the format check. An empty name shows its toast without moving focus.
	 */
	private boolean validateRegInput(String email, String password,
			String displayName) {
		boolean result = false;
		if (TextUtils.isEmpty(email)) {
			ToastUtils.showToast(this, "请输入邮箱");
			emailInput.requestFocus();
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this, "请输入密码");
			passwordInput.requestFocus();
		} else if(TextUtils.isEmpty(displayName)) {
			ToastUtils.showToast(this, "请输入用户名");
		} else if(!AppUtils.isValidEmail(email)){
			ToastUtils.showToast(this, "请输入有效邮箱");
			emailInput.requestFocus();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.user_reg);
	}

	@Override
	protected void initViews() {
		super.initViews();
		keyboardHelper = new KeyboardHelper(this, emailInput);
		userApi = new UserInfoRepository();
	}

	public void clickReg(View view) {
		String email = this.emailInput.getText().toString();
		String password = this.passwordInput.getText().toString();
		String displayName = this.nameInput.getText().toString();
		if (validateRegInput(email, password, displayName)) {
			ToastUtils.showProgress(this, "正在注册，请稍候...");
			userApi.registerByEmail(this, email, password, displayName, "http://static.example/default/d_head.png", new RegisterCallback(this), this);
		}
	}

	@OnClick(R.id.btnUserRegBack)
	public void clickRegBack(View view) {
		this.onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling super.onBackPressed.
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen flags and the overlay feature are set before super.onCreate, because features
		// must be requested before any content view is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels image loads still pending for this activity once it is destroyed.
		ImageLoader.cancelRequests(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the activity and hides the keyboard, and returns true so the item counts
		// as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			keyboardHelper.hideKeyboard(emailInput);
			return true;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.setPageName(this.getString(R.string.pageRegText));
	}
}
