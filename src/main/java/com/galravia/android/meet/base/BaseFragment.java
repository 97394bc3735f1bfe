/*
 * Base fragment that reports page start and end to Umeng analytics under a settable page name. It
 * shows or hides its root view with menu visibility and applies zoom transitions when starting
 * activities. Its hook methods are empty for subclasses to override.
 */
package com.galravia.android.meet.base;

import android.app.Fragment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galravia.android.meet.R;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements Refreshable {

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	private String pageName;
	@Override
	public void refresh() {

	}

	public void setupBeforeInject() {
	}

	public void onDataReady() {
	}

	public void registerMenuIgnoredView() {
	}

	public void updateMenu() {
	}

	public void onPause() {
		super.onPause();
		// An empty or unset name falls back to the class's full name, matching onResume, so start
		// and end events pair up.
		String pageName = TextUtils.isEmpty(this.pageName) ? this.getClass().getName() : this.pageName;
		MobclickAgent.onPageEnd(pageName);
	}

	public void onResume() {
		super.onResume();
		String pageName = TextUtils.isEmpty(this.pageName) ? this.getClass().getName() : this.pageName;
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		// Before onCreateView, or when it returns no view, there is nothing to show or hide.
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
