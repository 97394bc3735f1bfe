/*
 * Saves the user returned after password verification on a background thread, then switches the
 * change password screen from its front view to its back view with a flip animation.
 */
package com.galravia.android.meet.user;

import android.os.AsyncTask;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.holder.BlankHolder;
import com.galravia.android.meet.models.UserInfo;

import de.greenrobot.event.EventBus;

class SaveVerifiedUserTask extends AsyncTask<Object, Object, Object> {

  final UserChangePassword activity;

  SaveVerifiedUserTask(UserChangePassword activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected Object doInBackground(Object... params) {
    // params[0] must be the UserInfo. When it is null nothing is stored, but onPostExecute still
    // posts the event and flips.
    UserInfo userinfo = (UserInfo) params[0];
    if (userinfo != null) {
      // Every cached user is deleted before this one is cached, so the store then holds only this
      // user, who also becomes the session user.
      activity.userStore.deleteAllUsers();
      activity.userStore.cacheUserInfo(userinfo);
      AppSession.userInfo = userinfo;
    }
    return userinfo;
  }

  @Override
  protected void onPostExecute(Object result) {
    EventBus.getDefault().post(new BlankHolder());
    new FlipAnimator().flip(activity.flipContainer, activity.frontView, activity.backView, true, 0, 90);
  }
}
