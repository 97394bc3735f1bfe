/*
 * Draws its text top to bottom in columns, starting with the rightmost. The width is split into
 * lineCount equal columns. Characters that isCjk accepts are drawn upright with drawText, one per
 * step of text size plus dimen_2. Other characters are turned on their side by drawVerticalChar
 * and advance by their measured width. A CJK column that fills ends with "..." and drawing
 * continues one column left; the loop stops once no column is left.
 */
package com.galravia.android.meet.auto.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galravia.android.meet.R;

public class VerticalTextView extends TextView {

    private final Rect bounds = new Rect();
    private int lineCount = 1;
    private int column;
    private int startIndex = 0;
    public VerticalTextView(Context context) {
        super(context);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

	/**
	 * Besides ideographs, CJK symbols and punctuation, fullwidth forms and general punctuation
	 * also count as upright characters.
	 */
	private boolean isCjk(char c) {
		Character.UnicodeBlock block=Character.UnicodeBlock.of(c);  
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS  
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS  
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A  
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B  
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION  
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS  
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION);  
	}
	/**
	 * Lays the text along a vertical path from (x + descent, y + 3) down by the glyph's width, so
	 * the glyph comes out turned a quarter turn clockwise.
	 */
	void drawVerticalChar(Canvas canvas, String text, float x, float y,Paint paint){  
        float descent = paint.getFontMetrics().descent;  
        y += 3;  
        Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
        Path path = new Path();  
        path.moveTo(x + descent, y);  
        path.lineTo(x + descent, y + bounds.width());  
        canvas.drawTextOnPath(text, path, 0, 0, getPaint());  
    }  
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        int line_width =  getWidth()/lineCount;
        // Centers a textSize-wide glyph in its column: a line_width of 300 and a text size of 40
        // give padding 130, so x = column*300 + 130.
        float padding = (line_width - getTextSize()) / 2;       
        TextPaint paint = getPaint();
        char[] text = getText().toString().toCharArray();
        int offY = 0;
        // Every draw starts again from the first character in the rightmost column.
        column = lineCount - 1;
        startIndex = 0;
        for (int j = startIndex;j < text.length;j++) {
            // Once columns run out, note where drawing stopped and stop.
            if (column < 0){
                startIndex = j;
                break;
            }
            char charset = text[j];
            Rect bounds = new Rect();
            String str= charset + "";
            paint.getTextBounds(str, 0, str.length(), bounds);
            if (isCjk(charset)) {
            	offY +=  getTextSize() + getResources().getDimension(R.dimen.dimen_2);
            	// Wraps when one more glyph would reach the bottom. With height 200, text size 40
            	// and a step of 42, baseline 168 plus 40 gives 208, so "..." goes at 168 and this
            	// character starts the next column at 42.
            	if (offY + getTextSize() >= getHeight()) {
            		String dote = "...";
            		canvas.drawText(dote, column*line_width+padding, offY, paint);
            		column--;
            		offY = 0;
            		offY +=  getTextSize() + getResources().getDimension(R.dimen.dimen_2);
            	}
            	canvas.drawText(str,column*line_width+padding, offY, paint);
        	} else {
        		drawVerticalChar(canvas, str, column*line_width+padding, offY, paint);
        		// Non-CJK characters advance by their own width and wrap only after passing the
        		// height, restarting one text size down.
        		offY += bounds.width();
        		if (offY >= getHeight()) {
        			column--;
        			offY = 0;
        			offY +=  getTextSize();
        		}
    		}
        }
        canvas.restore();
    }
}
