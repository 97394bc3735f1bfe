/*
 * An ImageView that tracks a checked flag and reports it as the checked drawable state. It also
 * swaps its own image: no image when unchecked, the chosen marker when checked, and the gray
 * marker whenever imageEnabled is false, whatever the flag says.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import com.galravia.android.meet.R;

public class CheckableImageView extends ImageView implements Checkable{
	private boolean checked=false;
	private boolean imageEnabled=true;

	public CheckableImageView(Context c){
		super(c);
	}
	public CheckableImageView(Context c,AttributeSet attrs){
		super(c,attrs);
	}
	public boolean isImageEnabled() {
		return imageEnabled;
	}
	/**
	 * Applies the same image choice as setChecked right away, so disabling shows the gray marker
	 * even on an unchecked view.
	 */
	public void setImageEnabled(boolean enabled) {
		this.imageEnabled=enabled;
		if(enabled){
			if(!isChecked()){
				setImageDrawable(null);
			}else{
				setImageResource(R.drawable.ic_small_preview_choosed);
			}
		}else{
			this.setImageResource(R.drawable.ic_small_preview_choosed_gray);
		}
	}


	private final static int[]  checkedStateSet = {android.R.attr.state_checked};
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
	public boolean isChecked() {
		return checked;
	}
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

		// Runs even when the flag did not change, so calling setChecked with the current value
		// re-applies the image for the current imageEnabled setting.
		if(isImageEnabled()){
			if(!isChecked()){
				setImageDrawable(null);
			}else{
				setImageResource(R.drawable.ic_small_preview_choosed);
			}
		}else{
			this.setImageResource(R.drawable.ic_small_preview_choosed_gray);
		}

	}
	public void toggle() {
		setChecked(!checked);
	}

}
