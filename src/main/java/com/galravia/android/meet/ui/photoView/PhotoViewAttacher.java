package com.galravia.android.meet.ui.photoView;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * Zooms and pans the photo of an ImageView: pinch to zoom, double tap to zoom in or back, drag
 * to pan a zoomed photo, single tap to tell the tap listener. Scales are relative to the fitted
 * photo, so 1 shows it as the scale type lays it out.
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener {
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final ImageView imageView;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	/**
	 * baseMatrix fits the photo to the view, and suppMatrix holds the user's zoom and pan on top
	 * of it.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * The product of the two, reused for each display-rect and draw.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch space for getValues, reused by every getScale call.
	 */
	private final float[] values = new float[9];
	private float minScale = 1f;
	private float maxScale = 3f;
	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private boolean zoomed;
	private OnPhotoTapListener photoTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// MATRIX is needed for setImageMatrix to take effect; the requested fit is kept in
		// scaleType instead.
		imageView.setScaleType(ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		update();
	}

	public void setMaximumScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// Only the x scale is read; every zoom here scales x and y by the same factor, so the two
		// match.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * The scale of the photo when it is not zoomed.
	 */
	public float getBaseScale() {
		// No setter changes minScale, so this stays 1.
		return minScale;
	}

	public boolean isZoomed() {
		return zoomed;
	}

	public void setZoomed(boolean zoomed) {
		this.zoomed = zoomed;
	}

	/**
	 * The photo's bounds in the view, or null without a photo.
	 */
	public RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Base first, then the user's matrix, so zoom and pan work in view coordinates.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		return rect;
	}

	public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
		if (!animate) {
			scaleTo(scale, focalX, focalY);
			return;
		}
		ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scaleTo((Float) animation.getAnimatedValue(), focalX, focalY);
			}
		});
		animator.setDuration(200);
		animator.start();
	}

	private void scaleTo(float scale, float focalX, float focalY) {
		// The matrix is scaled by a ratio: going from scale 1.5 to 3 multiplies it by 2.
		float factor = scale / getScale();
		suppMatrix.postScale(factor, factor, focalX, focalY);
		apply();
	}

	/**
	 * Fits the photo to the view by the scale type and drops any zoom; run when the photo or the
	 * view's size changes.
	 */
	public void update() {
		Drawable d = imageView.getDrawable();
		float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// With no drawable, no intrinsic size or a zero width, the base stays identity.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0) {
			float widthScale = viewWidth / d.getIntrinsicWidth();
			float heightScale = viewHeight / d.getIntrinsicHeight();
			float scale;
			if (scaleType == ScaleType.CENTER) {
				scale = 1f;
			} else if (scaleType == ScaleType.CENTER_CROP) {
				scale = Math.max(widthScale, heightScale);
			} else if (scaleType == ScaleType.CENTER_INSIDE) {
				// CENTER_INSIDE never enlarges: a 200-pixel-wide photo in a 1000-pixel-wide view
				// stays at scale 1.
				scale = Math.min(1f, Math.min(widthScale, heightScale));
			} else {
				// Every other scale type fits the whole photo, as FIT_CENTER does.
				scale = Math.min(widthScale, heightScale);
			}
			baseMatrix.postScale(scale, scale);
			// Centres the fitted photo: 800 pixels wide at scale 1 in a 1000-pixel view leaves 100
			// on each side.
			baseMatrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2,
					(viewHeight - d.getIntrinsicHeight() * scale) / 2);
		}
		apply();
	}

	/**
	 * Keeps the photo centred where it is smaller than the view and its edges at the view's
	 * edges where it is larger, then shows it.
	 */
	private void apply() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			float height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			// The correction goes into suppMatrix, so panning past an edge is undone at once.
			suppMatrix.postTranslate(offset(rect.left, rect.right, width), offset(rect.top, rect.bottom, height));
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private static float offset(float start, float end, float size) {
		if (end - start <= size) {
			// A 600-pixel-wide photo with its left at 50 in a 1000-pixel view moves 150, to a left
			// of 200.
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			// A gap at the start side is closed by moving the photo back to 0.
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			// A zoomed photo takes the drag for panning, so a pager around it does not page.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > minScale);
		}
		// The scale detector sees each event first, so onScroll can tell that a pinch is under
		// way.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumed, so the view's own click handling never receives these touches.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The pinch is clamped to the scale range: at 2.5 with a factor of 1.5 it stops at 3.
		float scale = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
		scaleTo(scale, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true is what makes the detector send onScale calls.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!scaleDetector.isInProgress()) {
			// The distances are the last position minus the current one, so they are negated to
			// follow the finger.
			suppMatrix.postTranslate(-distanceX, -distanceY);
			apply();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Any zoom goes back to minScale; otherwise the photo zooms to 2, or to maxScale if that
		// is lower.
		setScale(getScale() > minScale ? minScale : Math.min(DOUBLE_TAP_SCALE, maxScale), e.getX(), e.getY(), true);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		RectF rect = getDisplayRect();
		if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
			// Fractions of the photo: a tap 150 pixels into a 600-pixel-wide rect gives x of 0.25.
			photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
					(e.getY() - rect.top) / rect.height());
		}
		return true;
	}
}
