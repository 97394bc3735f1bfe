package com.galravia.android.meet.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a screen's input views.
 */
public class KeyboardHelper
{
	private final InputMethodManager manager;
	private final View view;
	private boolean showing;

	public KeyboardHelper(Context context, View view)
	{
		manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.view = view;
	}

	/**
	 * Opens the keyboard on the view this helper was made for, then runs done; nothing happens
	 * before anchor's window is up.
	 */
	public void show(View anchor, Runnable done)
	{
		// Without a window token the keyboard has nothing to attach to, and done isn't run either.
		if (anchor.getWindowToken() != null)
		{
			showing = true;
			showKeyboard(view);
			done.run();
		}
	}

	public boolean isShowing()
	{
		return showing;
	}

	/**
	 * The window comes from the view passed in, not the one this helper was made for.
	 */
	public void hideKeyboard(View view)
	{
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showKeyboard(View view)
	{
		view.requestFocus();
		// An implicit request, which the system may decline, for example while a hardware keyboard
		// is open.
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Hides the keyboard from whichever view of the activity has the focus.
	 */
	public static void hideKeyboard(Activity activity)
	{
		View focus = activity.getCurrentFocus();
		// Nothing happens when no view has the focus.
		if (focus != null)
			new KeyboardHelper(activity, focus).hideKeyboard(focus);
	}
}
