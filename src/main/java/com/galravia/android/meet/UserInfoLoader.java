/*
 * Background thread started by AppSession.loadUserInfo; it reads user info from UserInfoRepository
 * and stores it in the static AppSession.userInfo.
 */
package com.galravia.android.meet;

import com.galravia.android.meet.dao.UserInfoRepository;

class UserInfoLoader extends Thread
{
    final AppSession session;

    UserInfoLoader(AppSession session)
    {
        this.session = session;
    }

    @Override
    public void run()
    {
        AppSession.userInfo = new UserInfoRepository().getUserInfo();
    }
}
