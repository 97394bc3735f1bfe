/*
 * Relays the server result of a third-party login back to LoginPagerAdapter. An error sends
 * message 3 through UIHandler. A user result goes to the adapter's saveUserInfo, whose background
 * task later sends message 2.
 */
package com.galravia.android.meet.user;

import cn.sharesdk.framework.utils.UIHandler;

import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;

import java.util.List;

class LoginUserCallback implements ResultCallback<UserInfo> {

    final LoginPagerAdapter pagerAdapter;

    LoginUserCallback(LoginPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onError(RequestError error) {
        UIHandler.sendEmptyMessage(3, this.pagerAdapter);
    }

    @Override
    public void onSuccess(List<UserInfo> results) {
        // A null or empty list is a failed login, sent to the adapter as message 3.
        if (results == null || results.size() == 0) {
            UIHandler.sendEmptyMessage(3, this.pagerAdapter);
            return;
        }
        // Only the first user in the list is used.
        UserInfo userInfo = results.get(0);
        pagerAdapter.saveUserInfo(userInfo);
    }
}
