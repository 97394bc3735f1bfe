/*
 * A TextView that converts text through EmojiHelper.createEmojiText at its current pixel text
 * size; a null text is ignored entirely, so the previous text stays shown.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galravia.android.meet.emoji.EmojiHelper;

/**
 * 显示表情的文本框
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}
	
	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (null != text) {
			// 解析文本中的表情
			int emotionSize = (int) EmojiTextView.this.getTextSize();
			CharSequence spanText = EmojiHelper.createEmojiText(getContext(), 
					text.toString(), emotionSize, emotionSize);
			super.setText(spanText, type);
		}
	}
}
