/*
 * A TextView whose setTypeface ignores the Typeface it is given and instead loads fontsongti.TTF
 * from the app's assets on every call.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *　使用自定义字体的文本框
 */
public class FZTextView extends TextView {

	public FZTextView(Context context) {
		super(context);
	}
	
	public FZTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FZTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public void setTypeface(Typeface tf) {
		// 加载新的字体文件
		Typeface typeface = Typeface.createFromAsset
        		(getResources().getAssets(), "fontsongti.TTF");
		super.setTypeface(typeface);
	}
	
}
