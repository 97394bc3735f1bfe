package com.galravia.android.meet.ui.photoView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.galravia.android.meet.ui.PhotupImageView;

/**
 * Photo view that can be zoomed and panned through its attacher.
 */
public class PhotoView extends PhotupImageView {
	private final PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoViewAttacher(this);
	}

	public PhotoViewAttacher getAttacher() {
		return attacher;
	}

	/**
	 * Stops a photo still loading into this view, for a page that goes away.
	 */
	public void release() {
		// Only the load stops; the shown image and the zoom stay.
		cancelLoad();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set a drawable before the attacher exists.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		attacher.update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size refits the photo and drops any zoom.
		attacher.update();
	}
}
