package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view with a bitmap background that darkens while pressed.
 */
public class PressTextView extends TextView {
	// Scales red, green and blue to 80%, keeping alpha.
	float[] pressedColorMatrix = { 0.8f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 0.8f, 0, 0, 0, 0, 0, 1, 0 };
	Bitmap normalBitmap;

	public PressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() instanceof BitmapDrawable) {
			// Only a bitmap background is kept; with any other background, normalBitmap stays
			// null.
			normalBitmap = ((BitmapDrawable) getBackground()).getBitmap();
		}
		setOnTouchListener(new PressEffectTouchListener(this));
	}
}
