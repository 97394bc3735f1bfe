package com.galravia.android.meet.ui.refresh;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * Pull-to-refresh for a list: pulling the list down from its top by dimAmount of its height
 * shows the header and tells the listener; the header stays until the refresh ends.
 */
public class ListController implements View.OnTouchListener {
	private final Activity activity;
	private final DialogConfig config;
	private ListView listView;
	private RefreshListener listener;
	private boolean refreshing;
	/**
	 * -1 means no pull is tracked; any value of 0 or more is the Y where the pull began.
	 */
	private float startY = -1;

	public ListController(Activity activity, DialogConfig config) {
		this.activity = activity;
		this.config = config;
	}

	/**
	 * Replaces any touch listener already set on the list. It must run before touches arrive,
	 * because onTouch reads listView and listener.
	 */
	public void attach(ListView listView, RefreshListener listener) {
		this.listView = listView;
		this.listener = listener;
		listView.setOnTouchListener(this);
	}

	public ListView getListView() {
		return listView;
	}

	public DialogConfig getConfig() {
		return config;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only if the list is already at its top when the finger goes
				// down.
				startY = atTop() ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If a scroll reaches the top during the move, tracking starts there, so scrolling
				// up and then pulling down still counts.
				if (startY < 0 && atTop()) {
					startY = event.getY();
				}
				// This fires once per refresh, because further moves do nothing while refreshing
				// is true. Example: a 1000-pixel list with dimAmount 0.25 needs more than 250
				// pixels of pull.
				if (!refreshing && startY >= 0 && event.getY() - startY > view.getHeight() * config.dimAmount) {
					setRefreshing(true);
					listener.onRefreshStarted(view);
				}
				break;
			default:
				// Up, cancel and every other action end the pull.
				startY = -1;
		}
		// The list keeps the touch for its own scrolling.
		return false;
	}

	private boolean atTop() {
		// An empty list counts as at the top. Otherwise the first child must start at or below the
		// top padding.
		return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Shows or hides the header without telling the listener.
	 */
	public void setRefreshing(boolean refreshing) {
		if (!refreshing) {
			hide(true);
		} else if (!this.refreshing) {
			this.refreshing = true;
			config.applyTo(activity);
			config.header.setVisibility(View.VISIBLE);
			config.header.startAnimation(AnimationUtils.loadAnimation(activity, config.enterAnimRes));
		}
	}

	/**
	 * This does nothing when not refreshing, so a second call has no effect.
	 */
	public void hide(boolean animate) {
		if (refreshing) {
			refreshing = false;
			if (animate) {
				config.header.startAnimation(AnimationUtils.loadAnimation(activity, config.exitAnimRes));
			}
			config.header.setVisibility(View.GONE);
		}
	}

	public void dismiss() {
		hide(true);
	}
}
