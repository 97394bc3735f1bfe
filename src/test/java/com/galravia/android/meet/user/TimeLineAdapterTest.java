package com.galravia.android.meet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.HomeActivity;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimeLineAdapterTest {

	/**
	 * AppSession.userInfo is static; clearing it keeps a signed-in user from leaking into the next
	 * test.
	 */
	@After
	public void signOut() {
		AppSession.userInfo = null;
	}

	private static TimeLine event(String event) {
		TimeLine timeLine = new TimeLine();
		timeLine.setEvent(event);
		timeLine.setArticleTitle(event);
		timeLine.setArticleCoverImage("");
		return timeLine;
	}

	/** A row recycled from a RECOMMEND event to a CREATE event loses the RECOMMEND label background. */
	@Test
	public void recycledRowShowsOnlyItsOwnEvent() {
		TimeLineAdapter adapter = new TimeLineAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(event("RECOMMEND"), event("CREATE")));
		// A null convertView gives a fresh row. Passing the same row back for position 1 is what a
		// list does when recycling, so every per-event view must be reset, not only set.
		View row = adapter.getView(0, null, null);
		assertNotNull(row.findViewById(R.id.timline_type_text).getBackground());
		assertEquals(View.GONE, row.findViewById(R.id.timeline_create).getVisibility());

		adapter.getView(1, row, null);
		assertNull(row.findViewById(R.id.timline_type_text).getBackground());
		assertEquals(View.VISIBLE, row.findViewById(R.id.timeline_create).getVisibility());
	}

	/** A finger put on the list and moved 2 px a tenth of a second, too slowly to fling; returns the time. */
	private static long drag(ListView list, long time, float fromY, float toY) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (float y = fromY; y != toY;) {
			// The last step is clamped to toY so the loop's != check ends even when the distance
			// is odd. For example, 300 to 150 takes 75 moves over 7.5 s.
			y = fromY < toY ? Math.min(y + 2, toY) : Math.max(y - 2, toY);
			time += 100;
			list.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		return time;
	}

	/** Lets the finger go and runs the top bar's animation out, drawing the screen as a phone does. */
	private static void lift(HomeActivity home, ListView list, long time, float y) {
		// The up comes 500 ms after the last move, so the lift adds no fling speed. 20 × 50 ms
		// gives the animation a full second; the 64×64 bitmap only serves as a canvas.
		list.dispatchTouchEvent(MotionEvent.obtain(0, time + 500, MotionEvent.ACTION_UP, 100, y, 0));
		Bitmap screen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			home.getWindow().getDecorView().draw(new Canvas(screen));
		}
	}

	/** The user home's top bar follows a drag near the list's top, and shows again when let go there. */
	@Test
	public void topBarFollowsTheListNearItsTopAndShowsThere() throws Exception {
		// Six local records for the signed-in user give the list rows to scroll.
		TestServer.start();
		AppSession.userInfo = TestServer.register("bar");
		for (int i = 0; i < 6; i++) {
			Document local = new Document();
			local.setName("记录" + i);
			local.setCreateDate(System.currentTimeMillis());
			local.setLocalToken("bar" + i);
			new DocumentRepository().saveDocument(local);
		}
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.user_info_layout).performClick();
		final ListView list = (ListView) home.findViewById(R.id.home_list_view);
		View bar = home.findViewById(R.id.view_user_home_top_bar);
		// the list's header, the six records, the end row and the footer, then laid out
		TestServer.awaitTicking(() -> list.getCount() == 9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// scrolled down past the bar's height, the bar is hidden
		lift(home, list, drag(list, 0, 300, 150), 150);
		assertEquals(bar.getHeight(), bar.getScrollY());
		// dragged back near the top, it comes out as the list comes down
		long time = drag(list, 100000, 150, 270);
		assertEquals(-list.getChildAt(0).getTop(), bar.getScrollY());
		// and let go there, it shows whole
		lift(home, list, time, 270);
		assertEquals(0, bar.getScrollY());
	}
}
