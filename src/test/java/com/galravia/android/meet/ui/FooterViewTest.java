/*
 * Robolectric test of FooterView's states. Loading shows the view with only the progress bar, and
 * TheEnd swaps the progress bar for the message. A delayed switch to Idle keeps the old state
 * until its delay has passed, then hides the whole view.
 */
package com.galravia.android.meet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galravia.android.meet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FooterViewTest {

	@Test
	public void footerShowsLoadingThenTheEndAndHidesLaterWhenIdle() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FooterView footer = new FooterView(activity);
		View view = footer.getView();
		// As a list footer, the view is in a window, where delayed states run.
		activity.setContentView(view);
		View progress = view.findViewById(R.id.footerProgressBar);
		View message = view.findViewById(R.id.footerMessage);

		footer.setState(FooterState.Loading);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(View.GONE, message.getVisibility());

		footer.setState(FooterState.TheEnd);
		assertEquals(View.GONE, progress.getVisibility());
		assertEquals(View.VISIBLE, message.getVisibility());

		// Idle is requested with a 3000 ms delay, so after 2900 ms the state is still TheEnd, and
		// after 3100 ms it has become Idle.
		footer.setState(FooterState.Idle, 3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(FooterState.TheEnd, footer.getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(FooterState.Idle, footer.getState());
		assertEquals(View.GONE, view.getVisibility());
	}
}
