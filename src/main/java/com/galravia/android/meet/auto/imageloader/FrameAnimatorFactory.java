package com.galravia.android.meet.auto.imageloader;

import android.widget.ImageView;

public class FrameAnimatorFactory {
	/**
	 * Frames play in this array order, which is the order nextFrame walks; index 0 is also shown
	 * first and sizes the reusable bitmap.
	 */
	private int[] frameIds = {
			2130838415, 2130838426, 2130838428, 2130838429,
			2130838430, 2130838431, 2130838432, 2130838433, 2130838434,
			2130838416, 2130838417, 2130838418, 2130838419, 2130838420,
			2130838421, 2130838422, 2130838423, 2130838424, 2130838425, 2130838427 };
	public int delay = 75;
	private static FrameAnimatorFactory instance;
	private FrameAnimatorFactory() {
		
	}
	/**
	 * Lazy singleton without locking, so it is meant to be called from one thread.
	 */
	public static FrameAnimatorFactory getInstance() {
		if (instance == null) {
			instance = new FrameAnimatorFactory();
		}
		return instance;
	}
	/**
	 * Each call builds a new animator; the delay is read now, so later changes only affect later
	 * animators.
	 */
	public FrameAnimator attach(ImageView view) {
		return new FrameAnimator(this, view, frameIds, delay);
	}
}
