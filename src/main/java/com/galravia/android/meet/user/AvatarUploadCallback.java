/*
 * Handles the server reply to the avatar update request that UserInfoAvatarUploadTask sends after
 * the image upload. A request error, an empty reply or code 0 shows a failure toast. Code 1 stores
 * the new url in the session user, saves that user through the user service, shows the local
 * bitmap in the activity's avatar view and posts IntHolder(1) on the default EventBus. Every path
 * ends by closing the progress dialog that the upload task opened.
 */
package com.galravia.android.meet.user;

import android.graphics.Bitmap;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.holder.IntHolder;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

class AvatarUploadCallback implements ResultCallback<ApiResponse>
{

	/**
	 * Kept for its activity, which gives the context for toasts, the user service and the avatar
	 * view.
	 */
	final UserInfoAvatarUploadTask task;
	private final String avatarUrl;
	private final String bitmapPath;

	AvatarUploadCallback(UserInfoAvatarUploadTask task, String avatarUrl, String bitmapPath)
	{
		this.task = task;
		this.avatarUrl = avatarUrl;
		this.bitmapPath = bitmapPath;
	}

	@Override
	public void onError(RequestError error)
	{
		ToastUtils.showToast(task.activity, R.string.toast_net_error);
		ToastUtils.dismissProgress();
	}

	@Override
	public void onSuccess(List<ApiResponse> list)
	{
		if (list != null && list.size() != 0) {
			// Only the first response is read. Codes other than 0 and 1 show nothing and just
			// close the progress dialog.
			switch (list.get(0).getCode()) {
			case 0:
				ToastUtils.showToast(task.activity, R.string.toast_net_errot_update_avatar);
				break;
			case 1:
				AppSession.userInfo.setAvatarUrl(avatarUrl);
				task.activity.userService.updateUser(AppSession.userInfo);
				// The bitmap comes from the local file path, not from the uploaded url, so showing
				// it needs no download.
				Bitmap bitmap = task.activity.loadBitmap(bitmapPath);
				task.activity.avatarView.setImageBitmap(bitmap);
				EventBus.getDefault().post(new IntHolder(1));
				break;
			}
			ToastUtils.dismissProgress();
		} else {
			ToastUtils.showToast(task.activity, R.string.toast_net_errot_update_avatar);
			ToastUtils.dismissProgress();
		}
	}


}
