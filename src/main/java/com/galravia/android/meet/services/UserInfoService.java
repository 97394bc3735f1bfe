/*
 * Declares login with a provider's open id, binding a UserInfo to user id uid, and reading and
 * caching the current user's UserInfo.
 */
package com.galravia.android.meet.services;

import android.content.Context;

import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.models.UserInfo;

public interface UserInfoService {
    void loginByProvider(Context context,String openId,String name,String provider,String avatar,ResultCallback<UserInfo> loadJsonCallback,Object bindingContext);
    void bindOpenId(Context context,int uid,UserInfo userInfo,ResultCallback resultCallback,Object bindingContext);
    UserInfo getUserInfo();
    void cacheUserInfo(UserInfo userInfo);
}
