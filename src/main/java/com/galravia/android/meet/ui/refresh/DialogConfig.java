package com.galravia.android.meet.ui.refresh;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Settings of a pull-to-refresh header: its layout, the animations that show and hide it, and
 * the share of the list's height (dimAmount) that must be pulled to start a refresh.
 */
public class DialogConfig {
	public int enterAnimRes;
	public int exitAnimRes;
	public float dimAmount;
	public int layoutRes;
	View header;

	/**
	 * Lays the header over the top of the activity's content, once; setContentView clears the
	 * content, so this runs again before the header is shown.
	 */
	public void applyTo(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (header == null) {
			// Inflated against the content for its layout params, but not attached yet.
			header = LayoutInflater.from(activity).inflate(layoutRes, content, false);
			// Starts hidden; showing it is up to the caller.
			header.setVisibility(View.GONE);
		}
		if (header.getParent() != content) {
			// A view can have only one parent, so it is taken off the old one before addView.
			if (header.getParent() != null) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			content.addView(header);
		}
	}
}
