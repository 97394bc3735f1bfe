package com.galravia.android.meet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame layout base of the app's own container views.
 */
public class LibaFrameLayout extends FrameLayout {

	public LibaFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
