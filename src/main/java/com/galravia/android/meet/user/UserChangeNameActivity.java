package com.galravia.android.meet.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改用户名；成功后以 "name" 返回新名字（见 ChangeNameCallback）
 */
public class UserChangeNameActivity extends BaseActivity {
	@ViewInject(R.id.changeNameInput)
	EditText nameEdit;

	UserInfoRepository userStore;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_user_change_name);
	}

	@Override
	protected void initViews() {
		super.initViews();
		userStore = new UserInfoRepository();
		// AppSession.userInfo must be set before this screen opens.
		nameEdit.setText(AppSession.userInfo.getName());
	}

	@OnClick(R.id.changeNameBt)
	public void clickComplete(View v) {
		String name = nameEdit.getText().toString();
		// Only empty text is refused. The name is not trimmed, so spaces alone pass.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, R.string.regUserNameNullHit);
		} else {
			// Progress is shown before the request, and the request's result goes to
			// ChangeNameCallback.
			ToastUtils.showProgress(this, "正在修改，请稍候...");
			userStore.updateName(this, String.valueOf(AppSession.userInfo.getId()), name, new ChangeNameCallback(this), this);
		}
	}
}
