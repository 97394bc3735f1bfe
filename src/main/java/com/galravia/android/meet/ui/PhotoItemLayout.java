/*
 * Inflates its photo and check-mark views into itself once. It hands the photo view out for
 * loading and stores the PhotoUpload the cell stands for, which getPhotoSelection reads back.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.PhotoUpload;

/**
 * Grid cell of a photo with a check mark; checked and enabled states show on the mark.
 */
public class PhotoItemLayout extends CheckableFrameLayout {
	private final PhotupImageView imageView;
	private final CheckableImageView checkView;
	private PhotoUpload selection;

	public PhotoItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.il_item_grid_photo_internal, this);
		imageView = (PhotupImageView) findViewById(R.id.iv_photo);
		checkView = (CheckableImageView) findViewById(R.id.civ_button);
	}

	public PhotupImageView getImageView() {
		return imageView;
	}

	public PhotoUpload getPhotoSelection() {
		return selection;
	}

	public void setPhotoSelection(PhotoUpload selection) {
		this.selection = selection;
	}

	public void setCheckEnabled(boolean enabled) {
		checkView.setImageEnabled(enabled);
	}

	@Override
	public void setChecked(boolean checked) {
		// The frame's own checked state is set first and then copied to the mark, so each call
		// keeps both in step.
		super.setChecked(checked);
		checkView.setChecked(checked);
	}
}
