/*
 * TextView subclass with the three standard view constructors; its setTypeface override only calls
 * the superclass, so it behaves like a plain TextView.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SHSTextView extends TextView {

  public SHSTextView(Context context) {
    super(context);
  }

  public SHSTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SHSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void setTypeface(Typeface tf) {
    super.setTypeface(tf);
  }
}
