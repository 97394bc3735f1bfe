/*
 * Share callback used by the QQ and QZone paths of ShareBuilder. Each outcome only dismisses the
 * loading indicator, so unlike ShareListener no result toast or analytics event follows.
 */
package com.galravia.android.meet.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class QqShareListener implements PlatformActionListener {
	final ShareBuilder builder;
    QqShareListener(ShareBuilder builder) {
		this.builder = builder;
	}
	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtils.hideLoading();
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> outMap) {
		
		ToastUtils.hideLoading();
	}
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		
		ToastUtils.hideLoading();
	}

}
