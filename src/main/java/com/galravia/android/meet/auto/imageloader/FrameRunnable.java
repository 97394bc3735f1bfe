/*
 * Runs one tick of a FrameAnimator: it ends the loop when the animator is stopped or the view is
 * gone, and otherwise reschedules itself and shows the next frame.
 */
package com.galravia.android.meet.auto.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class FrameRunnable implements Runnable {
	final FrameAnimator animator;
	
	FrameRunnable(FrameAnimator animator) {
		this.animator = animator;
	}
	
	@Override
	public void run() {
		ImageView view = animator.viewRef.get();
		if (!animator.running || view == null) {
			animator.posted = false;
			if (animator.listener != null) {
				animator.listener.onStopped();
			}
			return;
		}
		
		animator.posted = true;
		// Rescheduled before drawing, so ticks stay frameInterval apart and the loop keeps running
		// while the view is hidden, though frames only advance while it is shown.
		animator.handler.postDelayed(this, animator.frameInterval);
		if (view.isShown()) {
			int frameId = animator.nextFrame();
			if (animator.reusableBitmap != null) {
				Bitmap bitmap = null;
				try {
					// Decodes into the shared reusable bitmap through decodeOptions.inBitmap.
					bitmap = BitmapFactory.decodeResource(view.getResources(), frameId, animator.decodeOptions);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else {
					// bitmap reuse failed: drop the shared bitmap and load frames normally from now on
					view.setImageResource(frameId);
					animator.reusableBitmap.recycle();
					animator.reusableBitmap = null;
				}
			} else {
				view.setImageResource(frameId);
			}
			
		}
	}
}
