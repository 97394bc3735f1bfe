/*
 * Keeps one shared instance that holds 20 film frame ids and a frame delay, and gives each
 * ImageView its own FrameAnimator built from them.
 */
package com.galravia.android.meet.auto.imageloader;

import android.widget.ImageView;

import com.galravia.android.meet.R;

public class FrameAnimatorFactory {
	private int[] frameIds = {
			R.drawable.film_frame1, R.drawable.film_frame2, R.drawable.film_frame3, R.drawable.film_frame4,
			R.drawable.film_frame5, R.drawable.film_frame6, R.drawable.film_frame7, R.drawable.film_frame8, R.drawable.film_frame9,
			R.drawable.film_frame10, R.drawable.film_frame11, R.drawable.film_frame12, R.drawable.film_frame13, R.drawable.film_frame14,
			R.drawable.film_frame15, R.drawable.film_frame16, R.drawable.film_frame17, R.drawable.film_frame18, R.drawable.film_frame19, R.drawable.film_frame20 };
	/**
	 * Milliseconds between frames, copied into each animator at attach(), so changing it affects
	 * only animators created afterwards.
	 */
	public int delay = 75;
	private static FrameAnimatorFactory instance;
	private FrameAnimatorFactory() {
		
	}
	/**
	 * Created lazily on the first call.
	 */
	public static FrameAnimatorFactory getInstance() {
		if (instance == null) {
			instance = new FrameAnimatorFactory();
		}
		return instance;
	}
	public FrameAnimator attach(ImageView view) {
		return new FrameAnimator(this, view, frameIds, delay);
	}
}
