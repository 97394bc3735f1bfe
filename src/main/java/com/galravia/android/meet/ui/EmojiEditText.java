/*
 * An EditText that passes every text it is given through EmojiHelper.createEmojiText before
 * storing it, sizing the result by the current text size.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.galravia.android.meet.emoji.EmojiHelper;

/**
 * 支持表情显示的文本编辑框
 */
public class EmojiEditText extends EditText {

	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public Editable getText() {
		return super.getText();
	}
	
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// 解析文本中的表情
		int emotionSize = (int) EmojiEditText.this.getTextSize();
		// getTextSize is in pixels and is truncated to int for both dimensions. Null text is
		// converted as an empty string, so setText(null) still clears the field.
		CharSequence spanText = EmojiHelper.createEmojiText(getContext(), 
				text == null ? "" : text.toString(), emotionSize, emotionSize);
		super.setText(spanText, type);
	}
}
