/*
 * Handles the server's reply to deleting one message. An error or a null result hides the loading
 * indicator and shows a failure toast. Otherwise it drops the message from the adapter's list and
 * redraws the list before a success toast.
 */
package com.galravia.android.meet.message;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

/**
 * On success removes the message that was deleted, wherever its row is by then.
 */
class DeleteCallback implements ResultCallback<ApiReturnValue> {

	final MessageViewHolder owner;
	/**
	 * Captured when the delete starts, so rebinding the holder to another row meanwhile does not
	 * change which message is removed.
	 */
	private final UserMessage message;

	DeleteCallback(MessageViewHolder messageViewHolder, UserMessage message) {
		this.owner = messageViewHolder;
		this.message = message;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.dismissLoading();
		ToastUtils.showToast(owner.adapter.activity, R.string.app_no_internet);
	}

	@Override
	public void onSuccess(List<ApiReturnValue> data) {
		// Only a null list counts as failure here; an empty list is treated as success.
		if (data == null) {
			ToastUtils.dismissLoading();
			ToastUtils.showToast(owner.adapter.activity, "删除失败");
		} else {
			owner.adapter.messages.remove(message);
			// Redraws every row, since no index of the removed row is kept.
			owner.adapter.notifyDataSetChanged();
			ToastUtils.dismissLoading();
			ToastUtils.showToast(owner.adapter.activity, "删除成功");
		}
	}

}
