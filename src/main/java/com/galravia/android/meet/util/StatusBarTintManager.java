package com.galravia.android.meet.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the system bars that the window draws translucent, with a coloured view of the bar's
 * size laid over the decor.
 */
public class StatusBarTintManager {
	private final Activity activity;
	private final SystemBarConfig config;
	private View statusBarView;
	private View navigationBarView;

	public StatusBarTintManager(Activity activity) {
		this.activity = activity;
		config = new SystemBarConfig(activity.getResources());
	}

	public SystemBarConfig getConfig() {
		return config;
	}

	/**
	 * The translucent-status flag must already be set on the window, or the tint view stays
	 * hidden.
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarView = tintView(statusBarView, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, Gravity.TOP,
				config.getStatusBarHeight(), enabled);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationBarView = tintView(navigationBarView, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
				Gravity.BOTTOM, config.getNavigationBarHeight(), enabled);
	}

	public void setStatusBarTintResource(int resId) {
		// setStatusBarTintEnabled must have been called first; before that there is no tint view.
		statusBarView.setBackgroundResource(resId);
	}

	/**
	 * Adds the bar's tint view to the decor once; it shows only while enabled and while the
	 * window draws that bar translucent.
	 */
	private View tintView(View view, int translucentFlag, int gravity, int height, boolean enabled) {
		if (view == null) {
			view = new View(activity);
			// The height is fixed when the view is made; later calls don't resize it.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			// The gravity takes effect because the decor view is a FrameLayout.
			params.gravity = gravity;
			((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
		}
		// The flag is read on every call, so a flag set after the view was made takes effect on
		// the next call.
		boolean translucent = (activity.getWindow().getAttributes().flags & translucentFlag) != 0;
		view.setVisibility(enabled && translucent ? View.VISIBLE : View.GONE);
		return view;
	}

	/**
	 * Sizes of the system bars, from the platform's dimensions.
	 */
	public static class SystemBarConfig {
		private final Resources resources;

		SystemBarConfig(Resources resources) {
			this.resources = resources;
		}

		public int getStatusBarHeight() {
			return dimension("status_bar_height");
		}

		public int getNavigationBarHeight() {
			return dimension("navigation_bar_height");
		}

		private int dimension(String name) {
			int id = resources.getIdentifier(name, "dimen", "android");
			return id == 0 ? 0 : resources.getDimensionPixelSize(id);
		}
	}
}
