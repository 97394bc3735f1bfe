package com.galravia.android.meet.ui.photoView;

import android.view.View;

/**
 * Told of a single tap on the shown photo, with the tap's place as fractions (0 to 1) of the
 * photo's width and height.
 */
public interface OnPhotoTapListener {
	/**
	 * x of 0.5 with y of 0 is a tap at the middle of the photo's top edge.
	 */
	void onPhotoTap(View view, float x, float y);
}
