/*
 * Logs the current user out from the background thread, then deletes all stored users and clears
 * AppSession.userInfo. This runs between a loading dialog shown in onPreExecute and a toast in
 * onPostExecute. SettingsFragment.logout starts it only when userInfo is non-null, which
 * doInBackground relies on. The BlankHolder event posted at the end reaches
 * SettingsFragment.onEvent, which hides the logout and account rows.
 */
package com.galravia.android.meet.discover;

import android.os.AsyncTask;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

class LogoutTask extends AsyncTask<Object, Object, Object> {

    final SettingsFragment owner;

    LogoutTask(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The log-out is sent before the users are deleted and userInfo is nulled, because it
        // reads from userInfo.
        owner.accountStore.logout(owner.getActivity(), AppSession.userInfo.getSessionId()
                + "", AppSession.userInfo.getSig(), this);
        owner.accountStore.deleteAllUsers();
        AppSession.userInfo = null;
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        EventBus.getDefault().post(new BlankHolder());
        ToastUtils.dismissLoading();
        ToastUtils.showToast(owner.getActivity(), "注销成功");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ToastUtils.showLoading(owner.getActivity(), "正在注销，请稍候...");
    }

}
