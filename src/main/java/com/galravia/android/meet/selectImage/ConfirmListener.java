package com.galravia.android.meet.selectImage;

/**
 * Hands the photo chosen on a picker screen back to whoever started it.
 */
interface ConfirmListener {
	/**
	 * Callers set the activity's selectedPhoto before calling this.
	 */
	void onConfirm();
}
