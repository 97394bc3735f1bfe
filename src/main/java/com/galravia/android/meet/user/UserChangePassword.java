package com.galravia.android.meet.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 两步修改密码：正面验证原密码（以原密码重新登录），翻到背面输入两遍新密码
 */
public class UserChangePassword extends BaseActivity {
	@ViewInject(R.id.passwordFlipper)
	View flipContainer;
	@ViewInject(R.id.passwordStep1)
	View frontView;
	@ViewInject(R.id.passwordStep2)
	View backView;
	@ViewInject(R.id.sourcePasswordInput)
	private EditText sourcePasswordInput;
	@ViewInject(R.id.newPasswordInput1)
	private EditText newPasswordInput1;
	@ViewInject(R.id.newPasswordInput2)
	private EditText newPasswordInput2;

	UserInfoRepository userStore;
	/**
	 * 第一步验证通过的原密码，第二步修改时一并发送
	 */
	private String sourcePassword;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_user_change_password);
	}

	@Override
	protected void initViews() {
		super.initViews();
		userStore = new UserInfoRepository();
	}

	@OnClick(R.id.sourcePasswordBt)
	public void clickVerify(View v) {
		String password = sourcePasswordInput.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this, R.string.passwordNullHit);
		} else {
			// Kept so step two can send it. Each verify attempt replaces it, including attempts
			// that fail.
			sourcePassword = password;
			ToastUtils.showProgress(this, "正在验证，请稍候...");
			// Verification is a fresh email login with the session's email. On success the
			// returned user replaces the stored one.
			userStore.loginByEmail(this, AppSession.userInfo.getEmail(), password, new VerifyPasswordCallback(this), this);
		}
	}

	/**
	 * 原密码正确：保存重新登录得到的用户，翻到第二步
	 */
	void onUserInfoReceived(UserInfo info) {
		AppUtils.executeTask(new SaveVerifiedUserTask(this), info);
	}

	@OnClick(R.id.newPasswordBt)
	public void clickChange(View v) {
		String password = newPasswordInput1.getText().toString();
		// The empty check runs before the match check, so two empty fields get the empty-password
		// message.
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this, R.string.passwordNullHit);
		} else if (!password.equals(newPasswordInput2.getText().toString())) {
			ToastUtils.showToast(this, R.string.toast_password_not_equal);
		} else {
			ToastUtils.showProgress(this, "正在修改，请稍候...");
			// The old password from step one is sent together with the new one.
			userStore.changePassword(this, AppSession.userInfo.getEmail(), sourcePassword, password,
					new ChangePasswordCallback(this), this);
		}
	}
}
