/*
 * Animates an ImageView by swapping drawable frames on a Handler timer. The constructor shows
 * frame 0 and, from Honeycomb on, allocates one bitmap with that frame's width, height and config
 * and sets it as inBitmap, so later frames decode into the same memory. start() posts a
 * FrameRunnable that reads these package fields and reposts itself every frameInterval ms. stop()
 * only clears running; the runnable ends the loop and calls the listener on its next tick.
 */
package com.galravia.android.meet.auto.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class FrameAnimator {
	private int frameIndex;
	private int[] frameIds;
	SoftReference<ImageView> viewRef;
	int frameInterval;
	final FrameAnimatorFactory factory;
	OnStopListener listener;
	boolean posted;
	Handler handler;
	boolean running;
	Bitmap reusableBitmap;
	BitmapFactory.Options decodeOptions;
	public FrameAnimator(final FrameAnimatorFactory factory, ImageView view, int[] frameIds, int frameInterval) {
		this.factory = factory;
		this.reusableBitmap = null;
		this.handler = new Handler();
		this.frameIds = frameIds;
		this.frameIndex = -1;
		this.viewRef = new SoftReference<ImageView>(view);
		this.running = false;
		this.posted = false;
		this.frameInterval = frameInterval;
		view.setImageResource(this.frameIds[0]);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) view.getDrawable();
			//获得Bitmap对象  
			Bitmap bitmap = bitmapDrawable.getBitmap();
			this.reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
			this.decodeOptions = new BitmapFactory.Options();
			this.decodeOptions.inBitmap = this.reusableBitmap;
			this.decodeOptions.inMutable = true;
			this.decodeOptions.inSampleSize = 1;
		}
	}
	/**
	 * frameIndex starts at -1, so the first call yields index 0; with 20 frames it runs 0..19 and
	 * then wraps back to 0.
	 */
	final int nextFrame() {
		frameIndex++;
        if (frameIndex >= frameIds.length) {
        	frameIndex = 0;
        }
		return frameIds[frameIndex]; 
	}
	public synchronized void start() {
		running = true;
		if (!posted) {
			FrameRunnable runnable = new FrameRunnable(this);
			handler.post(runnable);
		}
	}
	public synchronized void stop() {
		running = false;
	}
}
