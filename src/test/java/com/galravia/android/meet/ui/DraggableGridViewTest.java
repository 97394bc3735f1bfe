/*
 * Robolectric tests of DraggableGridView's drop handling that set its package-visible dragIndex
 * and targetIndex fields directly instead of using a long-press. Child 0 is a plain header view
 * and the rest are photo cells. One test checks the child order and the rearrange callback after
 * rebuildChildren. The other checks that releasing a picked-up cell with no target leaves it where
 * layout put it.
 */
package com.galravia.android.meet.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galravia.android.meet.R;
import com.galravia.android.meet.listener.RearrangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraggableGridViewTest {

	/**
	 * Builds a cell as a FrameLayout holding one view with the add_main_placeholder id.
	 */
	private static View cell(Activity activity) {
		FrameLayout cell = new FrameLayout(activity);
		View mask = new View(activity);
		mask.setId(R.id.add_main_placeholder);
		cell.addView(mask);
		return cell;
	}

	@Test
	public void droppedPhotoMovesToItsTargetAndTheOthersShiftBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DraggableGridView grid = new DraggableGridView(activity, null);
		View header = new View(activity);
		grid.addView(header);
		View[] cells = { cell(activity), cell(activity), cell(activity), cell(activity) };
		for (View cell : cells) {
			grid.addView(cell);
		}
		final int[] moved = new int[2];
		grid.setOnRearrangeListener(new RearrangeListener() {
			@Override
			public void onRearrange(int from, int to) {
				moved[0] = from;
				moved[1] = to;
			}
		});

		grid.dragIndex = 1;
		grid.targetIndex = 3;
		// Child 1 (cells[0]) moves to index 3: removing it gives header, c1, c2, c3, and inserting
		// at 3 gives the order asserted below, while the listener receives the raw child indices 1
		// and 3.
		grid.rebuildChildren();

		assertArrayEquals(new int[] { 1, 3 }, moved);
		View[] order = { header, cells[1], cells[2], cells[0], cells[3] };
		for (int i = 0; i < order.length; i++) {
			assertSame(order[i], grid.getChildAt(i));
		}
	}

	@Test
	public void photoDroppedWithoutATargetGoesBackToItsOwnCell() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DraggableGridView grid = new DraggableGridView(activity, null);
		grid.addView(new View(activity));
		View first = cell(activity);
		grid.addView(first);
		grid.addView(cell(activity));
		// Exact 480 by 800 measure and layout give the cells real positions to compare after the
		// drop.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		int left = first.getLeft(), top = first.getTop();

		// the first photo is picked up, then let go before any cell is its target
		grid.dragIndex = 1;
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 240, 700, 0));
		assertEquals(left, first.getLeft());
		assertEquals(top, first.getTop());
	}
}
