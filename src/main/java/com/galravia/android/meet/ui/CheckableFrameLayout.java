/*
 * A FrameLayout that keeps a checked flag and reports it to drawables as the standard checked
 * state, so a state-list background or foreground can change its look when setChecked or toggle
 * flips the flag.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable{
	private boolean checked=false;
	
	public CheckableFrameLayout(Context context,AttributeSet attrs){
		super(context,attrs);
	}	

	private final static int[]  checkedStateSet = {android.R.attr.state_checked};
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
	public boolean isChecked() {
		return checked;
	}
	/**
	 * Asks the parent for one extra slot so that the single checked attribute fits into the array
	 * when it is merged.
	 */
	public int[] onCreateDrawableState(int extraSpace) {
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState,checkedStateSet);
		}
		return drawableState;
	}
	public void setChecked(boolean checked) {
		if(checked!=this.checked){
			this.checked=checked;
			this.refreshDrawableState();
		}
	}

	public void toggle() {
		setChecked(!checked);
	}

}
