/*
 * Splash screen that fades in the logo, requests a background image through BgImageService using
 * the memo and image path saved in the "config" preferences, and writes a default icon file. It
 * also resets the "privacy" preferences. After splashDelay an empty message goes to LaunchHandler.
 * openHome and onLoadComplete coordinate through the resumed, homeOpened and finishPending flags.
 */
package com.galravia.android.meet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.BgImageService;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.util.Logger;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class LaunchActivity extends BaseActivity {

	/**
	 * Set by onLoadComplete when loading ends while the screen is in front; openHome then finishes
	 * the activity.
	 */
	private boolean finishPending;

	/**
	 * Stops openHome from starting HomeNewActivity more than once, for example after refresh sends
	 * a second delayed message.
	 */
	private boolean homeOpened;

	private boolean resumed;
	/**
	 * Starts true and turns false at the first onPause, so a later onResume finishes the screen
	 * instead of showing it again.
	 */
	private boolean stayedInApp;

	@ViewInject(R.id.logo)
	private View logoView;
	/**
	 * Delay in milliseconds (3000, so three seconds) before message 0 is sent, used by both
	 * loadContent and refresh.
	 */
	private static int splashDelay = 3000;
	private Handler handler = new LaunchHandler(this);
	
	SharedPreferences configPrefs;
	{
		this.stayedInApp = true;
	}

	// 加载内容
	private void loadContent() {
		String memo = configPrefs.getString("memo", null);
		String imagePath = configPrefs.getString("image", null);
		new BgImageService().requestBgImage(this, new BgImageCallback(this, memo, imagePath), this);
		// The countdown runs alongside the image request rather than waiting for it.
		handler.sendEmptyMessageDelayed(0, splashDelay);
	}

	/**
	 * 加载完毕
	 */
	final void onLoadComplete() {
		Logger.debug("loadCoplete..." + resumed);
		// While the screen is in front, finishing waits: finishPending is set here and acted on in
		// openHome.
		if (this.resumed) {
			this.finishPending = true;
		} else {
			finish();
		}
	}

	/**
	 * 创建icon缓存目录及本地默认图标缓存
	 */
	private void saveDefaultIcon() {

		File iconDir = new File(StoragePaths.shareIconPath);
		if (!iconDir.exists()) {
			iconDir.mkdirs();
		}

		
		File iconFile = new File(iconDir, "defalut_icon");
		if (!iconFile.exists()) {

			try {
				FileOutputStream localFile = new FileOutputStream(iconFile.getAbsolutePath());
				// Decodes the bundled launch icon and writes it as a JPEG at quality 100; only
				// FileNotFoundException is caught.
				BitmapFactory.decodeResource(getResources(), R.drawable.default_launch_icon).compress(
						Bitmap.CompressFormat.JPEG, 100, localFile);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * logo渐显动画
	 */
	private void startLogoAnimation() {
		Animation alphaAni = new AlphaAnimation(0.2f, 1.0f);
		alphaAni.setDuration(2000);
		Animation scaleAni = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAni.setDuration(2000);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(alphaAni);
		animationSet.setFillAfter(true);
		logoView.startAnimation(animationSet);
	}

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.activity_launch);
	}

	@Override
	protected boolean needsPasswordCheck() {
		return false;
	}

	@Override
	protected void initViews() {
		startLogoAnimation();
		// Must be assigned before loadContent, which reads memo and image from it.
		this.configPrefs = this.getSharedPreferences("config", 0);
		loadContent();
		saveDefaultIcon();

		// 重置密码保护
		SharedPreferences privacy = this.getSharedPreferences("privacy", 0);
		SharedPreferences.Editor editor = privacy.edit();
		editor.putBoolean("showPassword", true);
		// Stores a leave time six minutes in the past: 1000 * 60 * 6 = 360000 ms before now.
		editor.putLong("leaveTime", System.currentTimeMillis() - 1000 * 60 * 6);
		editor.commit();
	}

	public void openHome() {
		// Home opens only while resumed and only once, but a pending finish is still carried out
		// when the screen is not in front.
		if (this.resumed) {
			if (this.homeOpened) {
				return;
			}
			this.homeOpened = true;
			startActivity(new Intent(this, HomeNewActivity.class));
		}
		if (this.finishPending) {
			this.finish();
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		handler.sendEmptyMessageDelayed(0, splashDelay);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the image requests tied to this activity once it is destroyed.
		ImageLoader.cancelRequests(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.resumed = false;
		this.stayedInApp = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
		if (!this.stayedInApp) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setPageName(getString(R.string.pg_launch));
	}

}
