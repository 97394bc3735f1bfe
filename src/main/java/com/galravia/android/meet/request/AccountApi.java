package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiEmailExists;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

import org.json.JSONException;

/**
 * 账户请求：注册、登录、第三方登录、改名、改密码、改头像、重置密码邮件、绑定 openId、注销
 */
public class AccountApi extends BaseRequest {

	private Context context;

	public AccountApi(Context context) {
		this.context = context;
	}

	/** 同步上传头像文件，返回其地址，失败时返回 "" */
	public String uploadAvatar(String path) {
		// The suffix is always .jpg, whatever the format of the file at path.
		return upload(SERVICE_URL + "upload?type=avatar&suffix=.jpg", path);
	}

	@SuppressWarnings("rawtypes")
	public void bindOpenId(String id, String sessionId, String key, String provider, String openId,
			ResultCallback callback) {
		params.put("id", id);
		params.put("sessionId", sessionId);
		params.put("key", key);
		params.put("provider", provider);
		params.put("openId", openId);
		// The reply goes through the same list wrapper and error forwarder as updateName and
		// updateAvatar.
		sendRequest(Request.Method.POST, SERVICE_URL + "user/bind", ApiResponse.class, params, new ApiResponseListCallback(this,
				callback), new LogAndForwardError(this, callback), context);
	}

	/** 发送重置密码邮件；邮箱未注册时 message 为 USER_NOT_EXISTS */
	public void sendResetPasswordEmail(String email, ResultCallback<ApiResponse> callback) {
		params.put("email", email);
		// The password listeners handle this reply and its errors, as in updatePassword, not the
		// generic pair.
		sendRequest(Request.Method.POST, SERVICE_URL + "user/resetPassword", ApiResponse.class, params,
				new PasswordResponseListCallback(this, callback), new PasswordErrorListener(this, callback), context);
	}

	public void updateName(String userId, String name, ResultCallback<ApiResponse> callback) {
		params.put("userId", userId);
		params.put("name", name);
		sendRequest(Request.Method.POST, SERVICE_URL + "user/name", ApiResponse.class, params, new ApiResponseListCallback(this,
				callback), new LogAndForwardError(this, callback), context);
	}

	/** 注销会话；结果只记入日志 */
	public void logout(String sessionId, String sig) {
		params.put("sessionId", sessionId);
		params.put("sig", sig);
		// With no success listener and no callback, a caller cannot learn whether the logout went
		// through; only errors are logged.
		sendRequest(Request.Method.POST, SERVICE_URL + "user/logout", ApiResponse.class, params, null, new LogErrorListener(this),
				context);
	}

	/** 旧密码相符时改为新密码（都是 md5） */
	public void updatePassword(String email, String oldPassword, String newPassword,
			ResultCallback<ApiResponse> callback) {
		params.put("email", email);
		params.put("oldPassword", oldPassword);
		params.put("password", newPassword);
		// oldPassword and newPassword are sent as given; this method does no hashing.
		sendRequest(Request.Method.POST, SERVICE_URL + "user/password", ApiResponse.class, params,
				new PasswordResponseListCallback(this, callback), new PasswordErrorListener(this, callback), context);
	}

	/** 第三方平台登录，首次登录时建立账户 */
	public void loginByProvider(String provider, String openId, String name, String avatar,
			ResultCallback<UserInfo> callback) {
		params.put("provider", provider);
		params.put("openId", openId);
		params.put("name", name);
		params.put("avatar", avatar);
		// Set ahead of sendRequest so this reply is read from its info key as UserInfo;
		// loginByEmail maps the whole reply to ApiUserInfo instead.
		setParser(new DataListParser("info", UserInfo.class));
		sendRequest(Request.Method.POST, SERVICE_URL + "user/provider", UserInfo.class, params, new ResponseListCallback(this,
				callback), new LogAndForwardError(this, callback), context);
	}

	public void checkEmailExists(String email, ResultCallback<ApiEmailExists> callback) {
		params.put("email", email);
		// A GET, so the email travels in the query string built from params.
		sendRequest(Request.Method.GET, SERVICE_URL + "user/exists" + buildQuery(params), ApiEmailExists.class, params,
				new EmailVerifyListCallback(this, callback), new LogAndForwardError(this, callback), context);
	}

	public void updateAvatar(String userId, String avatar, ResultCallback<ApiResponse> callback) {
		params.put("userId", userId);
		params.put("avatar", avatar);
		sendRequest(Request.Method.POST, SERVICE_URL + "user/avatar", ApiResponse.class, params, new ApiResponseListCallback(this,
				callback), new LogAndForwardError(this, callback), context);
	}

	/** 邮箱注册；邮箱已注册时 message 为 duplicated email */
	public void registerByEmail(String email, String password, String name, String avatar,
			ResultCallback<ApiUserInfo> callback) {
		params.put("email", email);
		params.put("password", password);
		params.put("name", name);
		params.put("avatar", avatar);
		sendRequest(Request.Method.POST, SERVICE_URL + "user/register", ApiUserInfo.class, params, new ResponseListCallback(this,
				callback), new LogAndForwardError(this, callback), context);
	}

	/** 邮箱登录；失败时 code 为 0，message 为 user not found */
	public void loginByEmail(String email, String password, ResultCallback<ApiUserInfo> callback) {
		params.put("email", email);
		params.put("password", password);
		sendRequest(Request.Method.POST, SERVICE_URL + "user/login", ApiUserInfo.class, params, new ResponseListCallback(this,
				callback), new LogAndForwardError(this, callback), context);
	}

	/** 以邮箱或账户名登录；失败时回调得到空列表 */
	public void loginByAccount(String account, String password, ResultCallback<UserInfo> callback)
			throws JSONException {
		// The account goes into the email field whether it is an address or an account name.
		params.put("email", account);
		params.put("password", password);
		// Same info parser as loginByProvider, so the callback gets UserInfo items rather than an
		// ApiUserInfo.
		setParser(new DataListParser("info", UserInfo.class));
		sendRequest(Request.Method.POST, SERVICE_URL + "user/login", UserInfo.class, params, new ResponseListCallback(this,
				callback), new LogAndForwardError(this, callback), context);
	}
}
