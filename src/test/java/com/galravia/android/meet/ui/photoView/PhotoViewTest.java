/*
 * Robolectric test of PhotoViewAttacher's display rectangle, zoom about a focal point and tap
 * mapping, for a 100 by 50 bitmap in a 200 by 200 view.
 */
package com.galravia.android.meet.ui.photoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {

	@Test
	public void photoFitsZoomsAroundAPointAndReportsTapsWithinIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoView view = new PhotoView(activity);
		view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 200, 200);
		PhotoViewAttacher attacher = view.getAttacher();
		// Fitting 100x50 into 200x200 scales it by 2 to 200x100, centred vertically, so the top is
		// (200-100)/2 = 50.
		assertEquals(new RectF(0, 50, 200, 150), attacher.getDisplayRect());

		attacher.setScale(2, 100, 100, false);
		assertEquals(2f, attacher.getScale(), 0.001f);
		// Scaling the fitted rect by 2 about (100,100) gives left 100+(0-100)*2 = -100, top
		// 100+(50-100)*2 = 0, right 300 and bottom 200.
		assertEquals(new RectF(-100, 0, 300, 200), attacher.getDisplayRect());

		final float[] tap = new float[2];
		attacher.setOnPhotoTapListener(new OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View v, float x, float y) {
				tap[0] = x;
				tap[1] = y;
			}
		});
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The tap at (150,100) is reported as a fraction of the displayed image: x is
		// (150+100)/400 = 0.625 and y is (100-0)/200 = 0.5.
		assertEquals(0.625f, tap[0], 0.001f);
		assertEquals(0.5f, tap[1], 0.001f);
	}
}
