/*
 * Reports how posting a comment went: a network error or an empty result list hides the loading
 * indicator and shows a failure toast; otherwise a success toast is shown. The activity for each
 * toast is reached through the listener's view holder and its adapter.
 */
package com.galravia.android.meet.message;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class CommentCallback implements ResultCallback<ApiReturnValue> {

	final CommentKeyListener listener;

	CommentCallback(CommentKeyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.dismissLoading();
		ToastUtils.showToast(listener.owner.adapter.activity, R.string.app_no_internet);
	}

	@Override
	public void onSuccess(List<ApiReturnValue> data) {
		// Success is judged only by the list being non-empty; the returned values are never read.
		if (data.size() == 0) {
			ToastUtils.dismissLoading();
			ToastUtils.showToast(listener.owner.adapter.activity, "评论失败");
		} else {
			ToastUtils.showToast(listener.owner.adapter.activity, "评论成功");
			ToastUtils.dismissLoading();
		}
	}
}
