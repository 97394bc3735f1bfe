/*
 * Turns the result codes posted by ShareListener into toasts: 0 failure, 1 success, 2 cancel.
 * Other codes are ignored.
 */
package com.galravia.android.meet.util;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {
	final ShareBuilder builder;
	ShareHandler(ShareBuilder builder) {
		this.builder = builder;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(builder.context, "分享失败");
			break;
		case 1:
			ToastUtils.showToast(builder.context, "分享成功");
			break;
		case 2:
			ToastUtils.showToast(builder.context, "分享取消");
			break;

		default:
			break;
		}
	}
}
