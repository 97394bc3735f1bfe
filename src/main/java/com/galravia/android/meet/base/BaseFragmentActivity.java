/*
 * Support-library counterpart of BaseActivity that also removes the window title, tints the status
 * and navigation bars, and calls ImageLoader.release on destroy. onCreate runs a longer fixed
 * chain of empty hooks, from setupBeforeInject through onDataReady, and then sets up the status
 * bar. The app lock works as in BaseActivity: onPause posts message 0 to FragmentPauseHandler,
 * which records background state and leave time in the "privacy" preferences. onResume then opens
 * PasswordActivity in mode 3 when the lock is due. Transition animations here are fixed rather
 * than settable.
 */
package com.galravia.android.meet.base;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.util.StatusBarTintManager;
import com.galravia.android.meet.setting.PasswordActivity;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity implements Refreshable {

	private Handler pauseHandler = new FragmentPauseHandler(this);
	private String pageName;
	/**
	 * Package-visible for FragmentPauseHandler; assigned in onCreate before any hook runs.
	 */
	SharedPreferences preferences;
	/**
	 * Sets or clears only the translucent-status bit, leaving other window flags as they are, then
	 * reapplies the attributes; the flag needs API 19.
	 */
	@TargetApi(19)
	private void setTranslucentFlag(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * Null until setupStatusBar runs at the end of onCreate.
	 */
	private StatusBarTintManager statusBarManager;

	private void setupStatusBar() {
		statusBarManager = new StatusBarTintManager(this);
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentFlag(true);
		}
		statusBarManager.setStatusBarTintEnabled(true);
		statusBarManager.setNavigationBarTintEnabled(true);

		// set a custom tint color for status bar
		statusBarManager.setStatusBarTintResource(R.color.black);
	}
	
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * Returns 0 below API 19 or before onCreate has created the tint manager.
	 */
	public int getStatusBarHeight() {
		if (statusBarManager != null && Build.VERSION.SDK_INT >= 19) {
			return statusBarManager.getConfig().getStatusBarHeight();
		}
		return 0;
	}

	protected void setupBeforeInject() {
	}

	protected void setupExtras() {
	}

	protected void initLayout() {
	}

	protected boolean needsPasswordCheck() {
		return true;
	}

	protected void setupActionBar() {
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayUseLogoEnabled(true);
		}
		int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		final TextView title = (TextView) findViewById(actionBarTitleId);
		if (title != null) {
			title.setTypeface(Typeface.createFromAsset(getAssets(), "fontsongti.TTF"));
			title.setTextColor(getResources().getColor(R.color.title_grey));
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_title_headline));
		}
	}

	protected void initViews() {
	}

	protected void setupViews() {
	}
	@Override
	public void refresh() {

	}

	protected void initData() {

	}

	protected void loadRecords() {
	}

	protected void initImages() {
	}

	protected void initListeners() {
	}

	public void onDataReady() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested first because window features must be set before any content is added by the
		// hooks below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferences = getSharedPreferences("privacy", MODE_PRIVATE);
		setupBeforeInject();
		setupExtras();
		initLayout();
		ViewUtils.inject(this);
		initViews();
		setupViews();
		setupActionBar();
		initData();
		loadRecords();
		initImages();
		initListeners();
		onDataReady();
		// Runs after every hook, so the tint manager exists only once creation finishes.
		setupStatusBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoader.release(this);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_exit2, R.anim.slide_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
			String pageName = TextUtils.isEmpty(this.pageName) ? this.getClass().getName() : this.pageName;

			MobclickAgent.onPageStart(pageName);

			MobclickAgent.onResume(this);

			if (needsPasswordCheck()) {
				boolean isFirstSetPassword = preferences.getBoolean("isFirstSetPassword", false);
				boolean showPassword = preferences.getBoolean("showPassword", true);
				boolean openPassword = preferences.getBoolean("isOpenPassword", false);
				long leaveTime = preferences.getLong("leaveTime", System.currentTimeMillis());
				// The first resume after enabling the password shows the lock once, then clears
				// isFirstSetPassword.
				if (isFirstSetPassword && showPassword && openPassword) {
					preferences.edit().putBoolean("isFirstSetPassword", false).commit();
					Intent intent = new Intent();
					intent.setClass(this, PasswordActivity.class);
					intent.putExtra("mode", 3);
					startActivity(intent);
				} else if (openPassword && (System.currentTimeMillis() - leaveTime) > 180000 && showPassword) {
					// Otherwise the lock shows when more than 180000 ms have passed since
					// leaveTime, e.g. 200000 ms does and 120000 ms does not; a missing leaveTime
					// defaults to now.
					Intent intent = new Intent();
					intent.setClass(this, PasswordActivity.class);
					intent.putExtra("mode", 3);
					startActivity(intent);
				}
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
			String pageName = TextUtils.isEmpty(this.pageName) ? this.getClass().getName() : this.pageName;
			MobclickAgent.onPageEnd(pageName);
			MobclickAgent.onPause(this);
			// Background detection is deferred to FragmentPauseHandler instead of running inside
			// onPause.
			pauseHandler.sendEmptyMessageAtTime(0, 100);
	}

}
