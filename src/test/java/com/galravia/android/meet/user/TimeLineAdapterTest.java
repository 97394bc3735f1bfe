package com.galravia.android.meet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.TimeLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimeLineAdapterTest {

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
		View row = adapter.getView(0, null, null);
		assertNotNull(row.findViewById(R.id.timline_type_text).getBackground());
		assertEquals(View.GONE, row.findViewById(R.id.timeline_create).getVisibility());

		adapter.getView(1, row, null);
		assertNull(row.findViewById(R.id.timline_type_text).getBackground());
		assertEquals(View.VISIBLE, row.findViewById(R.id.timeline_create).getVisibility());
	}
}
