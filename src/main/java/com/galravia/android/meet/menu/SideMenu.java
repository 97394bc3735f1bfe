package com.galravia.android.meet.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu under the activity's screen: opening it shrinks the screen to the scale value and moves it
 * to the right, so the menu shows at the left. A swipe to the right opens it, one to the left or a
 * tap on the shrunken screen closes it; a swipe that starts on an ignored view is left alone.
 */
public class SideMenu extends FrameLayout {
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private View screenView;
	private float scaleValue = 0.5f;
	private boolean opened;
	private float downX = -1;
	private float downY;
	private boolean tapCloses;

	public SideMenu(Activity activity) {
		super(activity);
		touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	/**
	 * The menu slides in from the left whatever the direction.
	 */
	public void setMenuLayout(int layoutId, int direction) {
		// Index 0 keeps the menu below the screen that attachToActivity adds later.
		addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false), 0);
	}

	/**
	 * Puts the menu under the activity's screen, so the activity finds the menu's views too.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is the activity's content.
		screenView = decor.getChildAt(0);
		// It must leave the decor before it can be added here, since a view has only one parent.
		decor.removeView(screenView);
		addView(screenView);
		// At index 0 of the decor, this view wraps the screen, so its intercept sees every touch
		// first.
		decor.addView(this, 0);
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	/**
	 * Forgets the swipe under way, so the tap that chose a page doesn't move the menu.
	 */
	public void resetState() {
		// -1 is the same mark ACTION_DOWN sets for an ignored view. swiped then acts on nothing
		// until the next touch.
		downX = -1;
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		opened = true;
		// The pivot is at the right edge and mid height, so the screen shrinks toward the right
		// and frees the left for the menu.
		screenView.setPivotX(getWidth());
		screenView.setPivotY(getHeight() / 2f);
		screenView.animate().scaleX(scaleValue).scaleY(scaleValue);
	}

	public void closeMenu() {
		opened = false;
		screenView.animate().scaleX(1f).scaleY(1f);
	}

	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public boolean isIgnoredView(View view) {
		return ignoredViews.contains(view);
	}

	private boolean onIgnoredView(MotionEvent ev) {
		int[] at = new int[2];
		for (View view : ignoredViews) {
			// Tested in screen coordinates, like getRawX and getRawY. A view that is not shown
			// never blocks a swipe.
			view.getLocationOnScreen(at);
			if (view.isShown() && ev.getRawX() >= at[0] && ev.getRawX() < at[0] + view.getWidth()
					&& ev.getRawY() >= at[1] && ev.getRawY() < at[1] + view.getHeight()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// -1 marks a touch with no swipe to follow, as for one starting on an ignored view.
			downX = onIgnoredView(ev) ? -1 : ev.getX();
			downY = ev.getY();
			// While open, a touch on the shrunken screen only closes the menu.
			tapCloses = opened && ev.getX() >= getWidth() * (1 - scaleValue);
			// Taking the down event sends the rest of the touch to onTouchEvent here, so the
			// screen gets none of it. With width 1080 and scale 0.5, x from 540 counts.
			return tapCloses;
		}
		// A swipe is taken from the view under it, and acted on at once.
		return swiped(ev);
	}

	private boolean swiped(MotionEvent ev) {
		// dx must exceed touchSlop and the vertical move. With downX at -1, no move counts
		// whatever dx is.
		float dx = ev.getX() - downX;
		// Only a swipe that opens the closed menu or closes the open one counts.
		if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || downX < 0 || Math.abs(dx) <= touchSlop
				|| Math.abs(dx) <= Math.abs(ev.getY() - downY) || (dx > 0) == opened) {
			return false;
		}
		if (opened) {
			closeMenu();
		} else {
			openMenu(2);
		}
		// Once acted on, the rest of this touch moves the menu no further.
		downX = -1;
		tapCloses = false;
		// Taking the event mid-touch cancels it for the child view under the finger.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// On lift, the menu closes only if the touch began on the shrunken screen and no swipe
		// acted.
		if (!swiped(ev) && ev.getActionMasked() == MotionEvent.ACTION_UP && tapCloses) {
			closeMenu();
		}
		// Always true, so a touch that reaches here stays here until it ends.
		return true;
	}
}
