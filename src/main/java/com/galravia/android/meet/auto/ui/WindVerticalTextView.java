/*
 * Shows text as vertical columns one page at a time, right column first. Nothing is drawn until
 * start(), and each start() draws from the index where the previous page stopped. CJK characters
 * are drawn upright at a fixed step of text size plus dimen_2, and others are turned sideways and
 * advance by their width. A newline moves straight to the next column, and no ellipsis is drawn.
 * finished tells whether the last character fit, and isFinished() lets the caller stop paging.
 */
package com.galravia.android.meet.auto.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.galravia.android.meet.R;

public class WindVerticalTextView extends TextView {

    private final Rect bounds = new Rect();
    /**
     * Five columns: a width of 500 gives line_width 100, and with text size 40 the padding is 30,
     * so the first column is drawn at x = 430.
     */
    private int lineCount = 5;
    private int column;
    private int startIndex = 0;
    /** 下一页开始的字符索引，画满一页时记下 */
    private int nextIndex = 0;
    /**
     * Gates onDraw: before the first start() the view draws nothing.
     */
    private boolean started = false;
    private boolean finished;
	public WindVerticalTextView(Context context) {
        super(context);
        init();
    }

    public WindVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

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
    public boolean isFinished() {
		return finished;
	}
	/**
	 * Starts the next page, from where the last one stopped, and redraws.
	 */
	public void start() {
		
		this.started = true;
		// If the last draw did not fill the page, nextIndex is unchanged and the same page is
		// drawn again.
		this.startIndex = nextIndex;
		invalidate();
	}
	@Override
    protected void onDraw(Canvas canvas) {
		if (!started) {
			return;
		}
        canvas.save();
        int line_width =  getWidth()/lineCount;
        float padding = (line_width - getTextSize()) / 2;     
        Log.i("haha", "line_width:"+ line_width + ",padding:"+padding);
        TextPaint paint = getPaint();
        Log.i("haha", "height:"+getHeight() + "...width..." + getWidth());
        char[] text = getText().toString().toCharArray();
        int offY = 0;
        // Every draw of a page starts from the rightmost column, index lineCount - 1.
        column = lineCount - 1;
        Log.i("haha", "textSize:"+ getTextSize());
        for (int j = startIndex;j < text.length;j++) {
        	// Set as soon as the loop reaches the last character with a column left for it.
        	if (j == text.length - 1 && column >= 0) {
        		// Stays set across later draws; only the overflow branch below clears it.
        		finished = true;
        	}
            if (column < 0){
                // The first character that finds no column opens the next page.
                nextIndex = j;
                break;
            }
            char charset = text[j];
            Rect bounds = new Rect();
            String str= charset + "";
            paint.getTextBounds(str, 0, str.length(), bounds);
            // A newline draws nothing and moves to the next column, where the next CJK baseline
            // falls one step down and a sideways glyph starts at the top.
            if (TextUtils.equals(str, "\n")) {
            	column--;
            	offY = 0;
            } else if (isCjk(charset)) {
            	Log.i("haha", "中文字符：" + charset+".....height:" + bounds.height()+",whdth:" + bounds.width());

            	offY +=  getTextSize() + getResources().getDimension(R.dimen.dimen_2);
            	// Wraps only once the baseline itself reaches the height: with height 200 and a
            	// step of 42, baselines 42 to 168 fit, and the fifth, at 210, moves to the next
            	// column at 42.
            	if (offY >= getHeight()) {
            		column--;
            		offY = 0;
            		offY +=  getTextSize() + getResources().getDimension(R.dimen.dimen_2);
            	}
            	// No column left: the character opens the next page.
            	if (column < 0) {
            		nextIndex = j;
            		finished = false;
            		break;
            	}
            	canvas.drawText(str,column*line_width+padding, offY, paint);
            } else {
            	Log.i("haha", "非中文字符：" + charset+".....height:" + bounds.height() + ",whdth:" + bounds.width());
	            drawVerticalChar(canvas, str, column*line_width+padding, offY, paint);
	            // Sideways glyphs advance by their width and, on passing the height, wrap to offY
	            // 0 of the next column.
	            offY += bounds.width();
            	if (offY >= getHeight()) {
            		column--;
            		offY = 0;
            	}
            }
        }
        canvas.restore();
    }
}
