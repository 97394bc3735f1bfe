/*
 * Shares a Document through ShareSDK platforms or by email. A caller sets the document, which
 * builds the share URL and text, and optionally sets an image path and a share type. It then calls
 * share(), which shows a loading indicator and dispatches on the type. Platform paths report back
 * through ShareListener, which posts result codes to ShareHandler, or through QqShareListener.
 * setDocument must come before share(), since every path reads document, shareUrl and shareText.
 */
package com.galravia.android.meet.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Document;
import com.umeng.analytics.MobclickAgent;

public class ShareBuilder {

	private int shareType;
	Context context;
	DocumentRepository repository;
	Document document;
	private String shareUrl;
	private String shareText;
	private String imagePath;
	private String defaultIconPath;
	/**
	 * Shared by the generic, Wechat and Moments paths; QQ and QZone create their own
	 * QqShareListener for each share.
	 */
	private PlatformActionListener listener = new ShareListener(this);
	/**
	 * Created on the thread that constructs the builder, so result toasts posted by ShareListener
	 * run on that thread's looper.
	 */
	Handler handler = new ShareHandler(this);

	public ShareBuilder(Context context) {
		this.context = context;
		repository = new DocumentRepository();
		defaultIconPath = StoragePaths.shareIconPath + "/" + "defalut_icon";
	}

	/**
	 * Here shareType picks the text layout, not the share() case. 1 gives name, URL and a trailing
	 * tag; 2 puts the hashtag first. Unlike the QQ and Wechat paths, no default icon is used when
	 * imagePath is empty.
	 */
	private void shareToPlatform(String platform, int shareType) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (shareType == 1) {
			sp.text = document.getName() 
					+ " " + shareUrl
					+ " 来自生活纪录片";
		} else if (shareType == 2) {
			sp.text = "#生活纪录片#分享 " + document.getName() + " " + shareUrl ;
		}
		if (!TextUtils.isEmpty(imagePath)) {
			sp.imagePath = imagePath;
		}
		Platform pl = ShareSDK.getPlatform(context, platform);
		pl.setPlatformActionListener(listener);
		pl.share(sp);
	}

	/**
	 * Hands a message intent to the system with the document name as subject. Loading is hidden
	 * first because no share callback arrives for this path.
	 */
	private void shareByEmail() {
		MobclickAgent.onEvent(context, "share_email");
		ToastUtils.hideLoading();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, document.getName());
		intent.putExtra(Intent.EXTRA_TEXT, shareUrl + "\n\n\n\n\n\n\n" + " 来自生活纪录片");
		context.startActivity(intent);
	}

	/**
	 * Reached from case 1 of share(). Looks the document up by article id through the repository,
	 * with a DocumentFetchListener bound to this builder as the callback.
	 */
	private void fetchDocumentById(int docId) {
		repository.fetchDocument(context, docId, new DocumentFetchListener(this), this);
	}

	private void shareToQq() {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.title = document.getName();
		sp.text = shareText;
		sp.titleUrl = shareUrl;
		if (!TextUtils.isEmpty(imagePath)) {
			sp.imagePath = imagePath;

		} else {
			sp.imagePath = defaultIconPath;
		}
		Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
		MobclickAgent.onEvent(context, "share_qq");
		qq.setPlatformActionListener(new QqShareListener(this));
		qq.SSOSetting(true);
		qq.share(sp);

	}

	private void shareToQZone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.title = document.getName();
		sp.text = shareText;
		sp.titleUrl = shareUrl;
		if (!TextUtils.isEmpty(imagePath)) {
			sp.imagePath = imagePath;

		} else {
			sp.imagePath = defaultIconPath;
		}
		Platform qq = ShareSDK.getPlatform(context, QZone.NAME);
		MobclickAgent.onEvent(context, "share_qq");
		qq.setPlatformActionListener(new QqShareListener(this));
		qq.SSOSetting(true);
		qq.share(sp);
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * Returns early with an error toast when the article id is 0, before the loading indicator
	 * appears. Type values: 1 fetch by id, 2 Wechat, 3 Moments, 4 QQ, 5 SinaWeibo, 6 TencentWeibo,
	 * 7 Douban, 8 email, 9 QZone. Any other value dispatches nothing after the loading indicator
	 * is shown.
	 */
	public void share() {
		if(document.getArticleId() == 0) {
			ToastUtils.showToast(context, "未知错误，请重试!");
			return;
		} 
		
		ToastUtils.showLoading(context,
				context.getString(R.string.debug_share_hint));
		switch (shareType) {
		case 2:
			shareToWechat();
			break;
		case 3:
			shareToWechatMoments();
			break;
		case 4:
			shareToQq();
			break;
		case 5:
			shareToPlatform(SinaWeibo.NAME, 2);
			break;
		case 6:
			shareToPlatform(TencentWeibo.NAME, 2);
			break;
		case 7:
			shareToPlatform(Douban.NAME, 1);
			break;
		case 8:
			shareByEmail();
			break;
		case 9:
			shareToQZone();
			break;
		case 1:
			fetchDocumentById(document.getArticleId());
			break;
		default:

			break;

		}
	}

	/**
	 * Example: a document named "Trip" whose first content has detail "" gets shareText "Trip". A
	 * document with null or empty contents also uses its name.
	 */
	public void setDocument(Document document) {
		this.document = document;
		shareUrl = "http://wx.example/share?token=" + document.getToken();
		if(document.getContents() != null && document.getContents().size() > 0) {
			// An empty detail of the first content falls back to the document name.
			shareText = document.getContents().get(0).getDetail();
			if(TextUtils.isEmpty(shareText)) {
				shareText = document.getName();
			}
		} else {
			shareText = document.getName();
		}
	}

	/**
	 * Null or empty paths are ignored, so an image set earlier stays in place.
	 */
	public void setImagePath(String imagePath) {
		if (!TextUtils.isEmpty(imagePath)) {
			this.imagePath = imagePath;
		}
	}

	
	private void shareToWechat() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.title = document.getName();
		sp.text = shareText;
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.url = shareUrl;
		if (!TextUtils.isEmpty(imagePath)) {
			sp.imagePath = imagePath;

		} else {
			sp.imagePath = defaultIconPath;
		}
		Platform wx = ShareSDK.getPlatform(context, Wechat.NAME);
		wx.setPlatformActionListener(listener);
		
		wx.share(sp);
	}
	
	private void shareToWechatMoments() {

		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.title = document.getName();
		sp.text = shareText;
		sp.shareType = Platform.SHARE_WEBPAGE;
		sp.url = shareUrl;
		if (!TextUtils.isEmpty(imagePath)) {
			sp.imagePath = imagePath;
		} else {
			sp.imagePath = defaultIconPath;
		}
		Platform wx = ShareSDK.getPlatform(context, WechatMoments.NAME);
		wx.setPlatformActionListener(listener);
		wx.share(sp);
	}
}
