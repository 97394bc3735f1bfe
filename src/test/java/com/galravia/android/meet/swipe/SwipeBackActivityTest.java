/*
 * Robolectric test that a SwipeBackActivity subclass stays open after a rightward drag from its
 * left edge to a fifth of its width, and finishes after one to three fifths. A helper replays each
 * drag as raw touch events on the swipe layout, then runs the main looper so whatever settles
 * after the release can happen before the check.
 */
package com.galravia.android.meet.swipe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackActivityTest {
	/**
	 * Concrete screen whose only set-up is an empty FrameLayout as its content view.
	 */
	public static class Screen extends SwipeBackActivity {
		@Override
		protected void setupBeforeInject() {
			setContentView(new FrameLayout(this));
		}
	}

	private static void swipe(SwipeBackLayout layout, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
		// Moves step 10 px at a time and stop at the last multiple of 10 not past toX, so for toX
		// 96 the last move is at 90 and the up event lands exactly on 96.
		for (float x = 10; x <= toX; x += 10) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void swipeFromTheLeftEdgeClosesTheScreen() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		SwipeBackLayout layout = screen.getSwipeBackLayout();
		assertTrue(layout.getWidth() > 0);

		swipe(layout, layout.getWidth() * 0.2f);
		assertFalse(screen.isFinishing());

		swipe(layout, layout.getWidth() * 0.6f);
		assertTrue(screen.isFinishing());
	}
}
