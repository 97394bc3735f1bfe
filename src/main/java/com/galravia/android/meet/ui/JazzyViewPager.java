package com.galravia.android.meet.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galravia.android.meet.R;

import java.util.HashMap;

/**
 * View pager that animates its pages by a transition effect while they scroll, can fade them and
 * wrap them in an outline, and keeps the object each position holds.
 */
public class JazzyViewPager extends ViewPager {
	/**
	 * Outline colour of the pages wrapped in a OutlineContainer.
	 */
	public static int outlineColor;

	private TransitionEffect effect;
	private boolean fadeEnabled;
	private boolean outlineEnabled;
	/**
	 * Filled by the adapter. A position with no object yields no view, and its page is not
	 * transformed.
	 */
	private final HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
		// The style attribute indexes TransitionEffect in declaration order, so reordering the
		// enum changes the effect a layout picks.
		effect = TransitionEffect.values()[a.getInt(R.styleable.JazzyViewPager_style, 0)];
		fadeEnabled = a.getBoolean(R.styleable.JazzyViewPager_fadeEnabled, false);
		outlineEnabled = a.getBoolean(R.styleable.JazzyViewPager_outlineEnabled, false);
		// Static, so the last pager constructed sets the colour for every outline.
		outlineColor = a.getColor(R.styleable.JazzyViewPager_outlineColor, getResources().getColor(R.color.red));
		a.recycle();
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object object, int position) {
		objects.put(position, object);
	}

	public void removeObjectForPosition(int position) {
		objects.remove(position);
	}

	/**
	 * The child that shows the object of the position, found through the adapter, or null.
	 */
	public View findViewFromPosition(int position) {
		Object object = objects.get(position);
		if (object == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, object)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Forgets the objects of all positions, for a pager that goes away.
	 */
	public void release() {
		objects.clear();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Children that are already wrapped are added as they are, so an outline is never nested
		// in another.
		if (outlineEnabled && !(child instanceof OutlineContainer)) {
			OutlineContainer outline = new OutlineContainer(getContext());
			outline.addView(child);
			child = outline;
		}
		super.addView(child, index, params);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		View left = findViewFromPosition(position);
		transform(left, offset);
		// The right-hand page is one step behind: at offset 0.25 the left page gets 0.25 and the
		// right page gets -0.75.
		transform(findViewFromPosition(position + 1), offset - 1);
		// The leaving page slides over the one stacked beneath it.
		if (effect == TransitionEffect.Stack && left != null) {
			left.bringToFront();
		}
		if (outlineEnabled) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof OutlineContainer) {
					OutlineContainer outline = (OutlineContainer) getChildAt(i);
					// At rest the outlines start fading; while the pager scrolls they are drawn at
					// full strength.
					if (offset == 0) {
						outline.start();
					} else {
						outline.setOutlineAlpha(1f);
						outline.invalidate();
					}
				}
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	/**
	 * Sets a page's look for its place p: 0 when it fills the pager, up to 1 as it leaves to the
	 * left and down to -1 as it waits on the right.
	 */
	private void transform(View page, float p) {
		if (page == null) {
			return;
		}
		// The page margin is included so that a held page moves by one full page step.
		float width = getWidth() + getPageMargin();
		float translation = 0, rotation = 0, rotationX = 0, rotationY = 0, scale = 1, scaleX = 1;
		// With fading on, at p = 0.5 the page is half transparent.
		float alpha = fadeEnabled ? 1 - Math.abs(p) : 1;
		float pivotX = page.getWidth() / 2f, pivotY = page.getHeight() / 2f;
		switch (effect) {
			case Tablet:
				rotationY = 30 * p;
				break;
			case CubeIn:
			case CubeOut:
				rotationY = effect == TransitionEffect.CubeIn ? 90 * p : -90 * p;
				// The turn pivots on the edge the two pages share.
				pivotX = p > 0 ? page.getWidth() : 0;
				break;
			case FlipVertical:
			case FlipHorizontal:
				// The page is held in place and turned; its back half is hidden.
				translation = width * p;
				rotationX = effect == TransitionEffect.FlipVertical ? 180 * p : 0;
				rotationY = effect == TransitionEffect.FlipHorizontal ? 180 * p : 0;
				alpha = Math.abs(p) < 0.5f ? alpha : 0;
				break;
			case Stack:
				// The waiting page stays put and grows from half size.
				if (p < 0) {
					translation = width * p;
					// At p = -1 the page is half size, and at -0.5 it is three quarters.
					scale = 1 + p / 2;
				}
				break;
			case ZoomIn:
				scale = 1 + Math.abs(p) / 2;
				break;
			case ZoomOut:
				scale = 1 - Math.abs(p) / 2;
				break;
			case RotateUp:
			case RotateDown:
				rotation = effect == TransitionEffect.RotateUp ? -15 * p : 15 * p;
				pivotY = effect == TransitionEffect.RotateUp ? 0 : page.getHeight();
				break;
			case Accordion:
				scaleX = 1 - Math.abs(p);
				pivotX = p > 0 ? page.getWidth() : 0;
				break;
			default:
				break;
		}
		// Every property is set on each call, so a page changed to another effect keeps none of
		// the old effect's look.
		page.setPivotX(pivotX);
		page.setPivotY(pivotY);
		page.setTranslationX(translation);
		page.setRotation(rotation);
		page.setRotationX(rotationX);
		page.setRotationY(rotationY);
		page.setScaleX(scale * scaleX);
		page.setScaleY(scale);
		page.setAlpha(alpha);
	}
}
