/*
 * Robolectric test of ListController's pull-to-refresh on a ListView laid out 300 by 400, with
 * touches fed straight to the controller's onTouch. A pull of 100 px from the down point starts
 * nothing. After the pull grows to 130 and then 190 px, exactly one refresh has started and its
 * header is shown in the activity's content frame. dismiss then hides the header and clears the
 * refreshing flag.
 */
package com.galravia.android.meet.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galravia.android.meet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListControllerTest {

	@Test
	public void pullingTheListDownFarEnoughStartsOneRefreshUntilDismissed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(activity);
		activity.setContentView(list);
		list.layout(0, 0, 300, 400);
		// DialogConfig carries the header's animations, dim amount and layout, and the controller
		// fills in config.header itself, which the checks below read.
		DialogConfig config = new DialogConfig();
		config.enterAnimRes = R.anim.pulldown_fade_in;
		config.exitAnimRes = R.anim.pulldown_fade_out;
		config.dimAmount = 0.3f;
		config.layoutRes = R.layout.load_footer;
		ListController controller = new ListController(activity, config);
		final List<View> started = new ArrayList<View>();
		controller.attach(list, new RefreshListener() {
			@Override
			public void onRefreshStarted(View view) {
				started.add(view);
			}
		});

		controller.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		controller.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 110, 0));
		assertTrue(started.isEmpty());
		controller.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 140, 0));
		// Both further moves lie well past 100 px, yet only one onRefreshStarted call is recorded.
		controller.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 200, 0));
		assertEquals(1, started.size());
		assertTrue(controller.isRefreshing());
		assertEquals(View.VISIBLE, config.header.getVisibility());
		assertEquals(activity.findViewById(android.R.id.content), config.header.getParent());

		controller.dismiss();
		assertFalse(controller.isRefreshing());
		assertEquals(View.GONE, config.header.getVisibility());
	}
}
