/*
 * Receives the article's owner list: with a non-empty list it clears the owner container and adds
 * views through addItemViews with an OwnerAvatarAdapter over the list; a null or empty list leaves
 * the container as it is, and an error is only logged.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.Logger;

import java.util.List;

class OwnerListCallback implements ResultCallback<ArticleOwner> {
	final UserRecordDetailActivity activity;

	OwnerListCallback(UserRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(RequestError error) {
		Logger.log("加载文章用户信息失败");
	}

	@Override
	public void onSuccess(List<ArticleOwner> list) {
		if (list != null && list.size() != 0) {
			activity.ownerContainer.removeAllViews();
			activity.addItemViews(activity.ownerContainer,
					new OwnerAvatarAdapter(activity, list));
		}
	}
}
