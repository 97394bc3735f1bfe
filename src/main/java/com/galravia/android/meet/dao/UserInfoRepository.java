/*
 * Keeps the signed-in user's local record and sends account operations to AccountApi. getUserInfo
 * returns only the first stored row, cacheUserInfo inserts a row and deleteAllUsers clears the
 * table. Before any login, registration or password change is sent, the passwords are hashed with
 * MD5 through CryptoUtils. Open-platform binding sends a signature built from the user's sig, id,
 * platform and open id. Each remote call builds a fresh AccountApi; most attach the caller's tag,
 * and uploadAvatar returns its result directly.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiEmailExists;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.request.AccountApi;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.services.UserInfoService;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.CryptoUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONException;

public class UserInfoRepository implements UserInfoService {
	private DbUtils db=AppUtils.getDbUtils();

	@Override
	public UserInfo getUserInfo() {
		UserInfo userInfo=null;
		try {
			// Returns the first stored user, or null when the table is empty or the query throws.
			userInfo = db.findFirst(Selector.from(UserInfo.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
	public String uploadAvatar(Context context,String path) {
		AccountApi userApi = new AccountApi(context);
		// Returns whatever AccountApi.uploadAvatar returns, with no tag attached.
		return userApi.uploadAvatar(path);
	}
	
	@Override
	public void bindOpenId(final Context context,final int userId,final UserInfo info,
			final ResultCallback callback,final Object tag){
		AccountApi userApi = new AccountApi(context);
		String id=userId+"";
		String sessionId=info.getSessionId()+"";
		String openPlatform=info.getProvider();
		String openId=info.getOpenId();
		String sig=info.getSig();
		// The text to sign joins sig, id, platform and openId in that order. For example, sig "s",
		// id 7, platform "p" and open id "o" give "s7po" before signing, and a different order
		// gives a different signature.
		String key=sig+id+openPlatform+openId;
		key=CryptoUtils.sign(key);
		userApi.bindOpenId(id, sessionId, key, openPlatform, openId, callback);
	}
	
	public void sendResetPasswordEmail(final Context context,final String email,
			ResultCallback<ApiResponse> callback,Object tag){
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		userApi.sendResetPasswordEmail(email,callback);
	}
	
	public void updateName(final Context context,
			final String userId,final String name,
			ResultCallback<ApiResponse> callback,Object tag){
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		userApi.updateName(userId, name, callback);
	}
	
	public void logout(Context context,String sessionId,String sig,Object tag){
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		// Logout passes no callback, so its outcome never reaches the caller.
		userApi.logout(sessionId, sig);
	}
	
	public void changePassword(Context context,String email, final String oldPassword,
			String newPassword,
			ResultCallback<ApiResponse> callback,Object tag){
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		// Both the old and the new password are MD5-hashed, so plain text is never passed to
		// AccountApi.
		final String oldPasswordMd5 = CryptoUtils.md5(oldPassword);
		final String newPasswordMd5 = CryptoUtils.md5(newPassword);
		userApi.updatePassword(email, oldPasswordMd5, newPasswordMd5, callback);
	}
	
	/**
	 * 第三方平台登录.
	 */
	@Override
	public void loginByProvider(final Context context,
			String openId,String name,String provider,String avatar,
			ResultCallback<UserInfo> callback,Object tag) {
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		// In the AccountApi call, provider comes first, not openId as in this method's parameters.
		userApi.loginByProvider(provider, openId, name, avatar, callback);
	}

	@Override
	public void cacheUserInfo(UserInfo userInfo) {
		try {
			// save inserts a new row rather than updating one; updateUser changes an existing row.
			db.save(userInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllUsers(){
		try {
			// Removes every stored user row, so getUserInfo returns null until one is saved again.
			db.deleteAll(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查邮箱是否存在.
	 */
	public void checkEmailExists(Context context,final String email,
			ResultCallback<ApiEmailExists> callback,Object tag) {
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		userApi.checkEmailExists(email, callback);
	}

	/**
	 * 修改头像.
	 */
	public void updateAvatar(Context context,
			final String userId,final String avatarUrl,
			ResultCallback<ApiResponse> callback,Object tag) {
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		userApi.updateAvatar(userId, avatarUrl, callback);
	}

	/**
	 * 邮箱注册.
	 */
	public void registerByEmail(Context context,
			String email,String password,
			String name,String avatar,
			ResultCallback<ApiUserInfo> callback,Object tag) {
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		// Only the MD5 of the password is sent at registration.
		String passwordMd5 = CryptoUtils.md5(password);
		userApi.registerByEmail(email, passwordMd5, name, avatar,callback);
	}

	/**
	 * 邮箱登录.
	 */
	public void loginByEmail(Context context,final String email, final String password,
			ResultCallback<ApiUserInfo> callback,Object tag) {
		AccountApi userApi = new AccountApi(context);
		userApi.setTag(tag);
		// Only the MD5 of the password goes to the server.
		final String passwordMd5 = CryptoUtils.md5(password);
		userApi.loginByEmail(email, passwordMd5, callback);
	}
	
	/**
	 * 保存账号.
	 */
	public void updateUser(UserInfo user) {
		try {
			// A null column list rewrites every column of the row matched by the user's id.
			db.update(user, null);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void loginByAccount(Context context,final String account,final String password,
			ResultCallback<UserInfo> callback,Object tag) {
		// The try catches the JSONException the login call can throw, prints it, and this method
		// does not call callback.
		try {
			AccountApi userApi = new AccountApi(context);
			userApi.setTag(tag);
			final String passwordMd5 = CryptoUtils.md5(password);
			userApi.loginByAccount(account, passwordMd5, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
