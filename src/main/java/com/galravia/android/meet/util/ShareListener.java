/*
 * Receives results for the Wechat, Moments and shareToPlatform paths of ShareBuilder. Each
 * callback hides the loading indicator and posts a code to the builder's handler (0 error, 1
 * complete, 2 cancel). The toast is then shown through ShareHandler rather than from the callback
 * itself.
 */
package com.galravia.android.meet.util;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {
	final ShareBuilder builder;

	ShareListener(ShareBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtils.hideLoading();
		builder.handler.sendEmptyMessage(2);
	}

	/**
	 * Records an analytics event named after the platform, and only on success. Platforms not
	 * matched below send no event.
	 */
	@Override
	public void onComplete(Platform platform,
			int action, HashMap<String, Object> outMap) {
		ToastUtils.hideLoading();
		builder.handler.sendEmptyMessage(1);
		if (SinaWeibo.NAME.equals(platform.getName())) {
			MobclickAgent.onEvent(builder.context, "share_sina_weibo");
		} else if (TencentWeibo.NAME.equals(platform.getName())) {
			MobclickAgent.onEvent(builder.context, "share_qq_weibo");
		} else if(Douban.NAME.equals(platform.getName())) {
			MobclickAgent.onEvent(builder.context, "share_douban");
		} else if(Wechat.NAME.equals(platform.getName())) {
			MobclickAgent.onEvent(builder.context, "share_weixin");
		} else if(WechatMoments.NAME.equals(platform.getName())) {
			MobclickAgent.onEvent(builder.context, "share_friend");
		}
	}

	/**
	 * Besides the failure toast, prints the stack trace and logs the message.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ToastUtils.hideLoading();
		builder.handler.sendEmptyMessage(0);
		t.printStackTrace();
		Logger.log("error:" + t.getMessage());
	}
}
