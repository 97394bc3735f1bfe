/*
 * Background step of a third-party login. It caches the user through the adapter's repository and
 * sets AppSession.userInfo, then on the main thread sends message 2 to the adapter, which shows
 * success and leaves the screen. Message 2 is sent even when the user was null.
 */
package com.galravia.android.meet.user;

import android.os.AsyncTask;

import cn.sharesdk.framework.utils.UIHandler;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.UserInfo;

class SaveLoginUserTask extends AsyncTask<Object, Object, Object> {

    final LoginPagerAdapter pagerAdapter;

    SaveLoginUserTask(LoginPagerAdapter pagerAdapter)
    {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    protected Object doInBackground(Object... params) {
        UserInfo userInfo = (UserInfo)params[0];
        if (userInfo != null) {
            this.pagerAdapter.loginManager.cacheUserInfo(userInfo);
            AppSession.userInfo = userInfo;
        }

        return userInfo;
    }

    @Override
    protected void onPostExecute(Object result) {
        UIHandler.sendEmptyMessage(2, this.pagerAdapter);
    }
}
