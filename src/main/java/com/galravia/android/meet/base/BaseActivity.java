/*
 * Base activity that runs a fixed chain of overridable hooks in onCreate and applies settable
 * transition animations to startActivity, startActivityForResult and finish. It reports page start
 * and end to Umeng analytics and enforces an app lock. onPause posts message 0 to
 * ActivityPauseHandler, which records in the "privacy" preferences whether the app went to the
 * background and when. onResume reads those keys and opens PasswordActivity in mode 3 when the
 * lock is due.
 */
package com.galravia.android.meet.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.setting.PasswordActivity;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements Refreshable {
	private int openEnterAnim = R.anim.zoom_enter;
	private int openExitAnim = R.anim.zoom_exit;
	private int closeEnterAnim = R.anim.slide_exit2;
	private int closeExitAnim = R.anim.slide_right_out;
	private boolean trackingEnabled;
	private String pageName;
	private Handler pauseHandler = new ActivityPauseHandler(this);
	/**
	 * Package-visible so ActivityPauseHandler can edit it; null until onCreate runs.
	 */
	SharedPreferences preferences;

	public void setOpenAnimations(int enterAnim, int exitAnim) {
		this.openEnterAnim = enterAnim;
		this.openExitAnim = exitAnim;
	}

	public void setCloseAnimations(int enterAnim, int exitAnim) {
		this.closeEnterAnim = enterAnim;
		this.closeExitAnim = exitAnim;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setTrackingEnabled(boolean trackingEnabled) {
		this.trackingEnabled = trackingEnabled;
	}

	@Override
	public void refresh() {

	}

	/**
	 * Returning false skips the lock on resume and stops the pause handler from clearing
	 * showPassword.
	 */
	protected boolean needsPasswordCheck() {
		return true;
	}

	protected void setupBeforeInject() {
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

	private void setupExtras() {
	}

	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened before any hook so subclass hooks can use it.
		preferences = getSharedPreferences("privacy", MODE_PRIVATE);
		setupBeforeInject();
		// Hooks from initViews onward see views injected by ViewUtils; setupBeforeInject runs
		// before injection.
		ViewUtils.inject(this);
		initViews();
		setupActionBar();
		setupExtras();
		initData();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(openEnterAnim, openExitAnim);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(openEnterAnim, openExitAnim);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(closeEnterAnim, closeExitAnim);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An unset or empty page name falls back to the class's full name; onPause applies the
		// same rule so start and end events pair up.
		String pageName = TextUtils.isEmpty(this.pageName) ? this.getClass().getName() : this.pageName;

		MobclickAgent.onPageStart(pageName);

		MobclickAgent.onResume(this);

		if (needsPasswordCheck()) {
			boolean isFirstSetPassword = preferences.getBoolean("isFirstSetPassword", false);
			boolean showPassword = preferences.getBoolean("showPassword", true);
			boolean openPassword = preferences.getBoolean("isOpenPassword", false);
			long leaveTime = preferences.getLong("leaveTime", System.currentTimeMillis());
			// The first resume after enabling the password shows the lock once regardless of
			// elapsed time, then clears isFirstSetPassword.
			if (isFirstSetPassword && showPassword && openPassword) {
				preferences.edit().putBoolean("isFirstSetPassword", false).commit();
				Intent intent = new Intent();
				intent.setClass(this, PasswordActivity.class);
				intent.putExtra("mode", 3);
				startActivity(intent);
			} else if (openPassword && (System.currentTimeMillis() - leaveTime) > 180000 && showPassword) {
				// Timeout branch: leaving at t and resuming at t+200000 ms gives 200000 > 180000,
				// so the lock shows; a missing leaveTime defaults to now and gives no lock.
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
		// The foreground check is left to the handler rather than done inside onPause.
		pauseHandler.sendEmptyMessageAtTime(0, 100);
	}

}
