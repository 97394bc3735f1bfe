/*
 * A tap picks the ShareSDK platform and the provider name, shows a loading toast and calls
 * showUser. On completion the platform's stored user id becomes the signed-in user's open id, and
 * UserInfoRepository.bindOpenId sends the user to the server. The server's answer comes back to
 * this activity as a ResultCallback. Error and cancel are posted through ShareSDK's UIHandler to
 * handleMessage.
 */
package com.galravia.android.meet.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.List;

/**
 * Binds a share platform's account to the signed-in user: the platform authorizes, then its open
 * id is stored with the user on the server, under the provider name that sign-in uses.
 */
public class BindAccountActivity extends BaseActivity implements PlatformActionListener, Handler.Callback,
		ResultCallback<ApiResponse> {
	/**
	 * Written by clickBind and read in onComplete, so a second tap before the first bind ends
	 * changes the name sent with it.
	 */
	private String provider;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_user_bind_account);
	}

	@OnClick({ R.id.bind_weibo, R.id.bind_qq, R.id.bind_douban, R.id.bind_weixin })
	public void clickBind(View view) {
		String name;
		switch (view.getId()) {
		case R.id.bind_weibo:
			name = SinaWeibo.NAME;
			provider = "weibo";
			break;
		case R.id.bind_qq:
			name = QZone.NAME;
			provider = "qq";
			break;
		case R.id.bind_douban:
			name = Douban.NAME;
			provider = "douban";
			break;
		// Any other id, which here is bind_weixin, selects WeChat.
		default:
			name = Wechat.NAME;
			provider = "weixin";
		}
		ToastUtils.showLoading(this, "正在绑定，请稍候...");
		Platform platform = ShareSDK.getPlatform(this, name);
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.showUser(null);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Needs a signed-in session; the session's UserInfo is changed in place, so provider and
		// openId stay on it even if the server call fails.
		UserInfo user = AppSession.userInfo;
		user.setProvider(provider);
		// The id comes from the platform's stored account, not from the res map.
		user.setOpenId(platform.getDb().getUserId());
		new UserInfoRepository().bindOpenId(this, user.getId(), user, this, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// handleMessage ignores the message code, so error and cancel show the same failure toast.
		UIHandler.sendEmptyMessage(0, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(0, this);
	}

	/**
	 * The platform gave no account: on the main thread, as platforms answer on their own.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		ToastUtils.hideLoading();
		ToastUtils.showToast(this, "绑定失败");
		return false;
	}

	@Override
	public void onSuccess(List<ApiResponse> datas) {
		ToastUtils.hideLoading();
		// Success only when the first response's code is 1; an empty list or any other code shows
		// failure.
		ToastUtils.showToast(this, datas.size() > 0 && datas.get(0).getCode() == 1 ? "绑定成功" : "绑定失败");
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.hideLoading();
		// A request error gets the network-error toast, which differs from a rejected bind.
		ToastUtils.showToast(this, R.string.toast_net_error);
	}
}
