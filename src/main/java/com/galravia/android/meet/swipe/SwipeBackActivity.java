/*
 * Fragment activity base that adds swipe-back. onCreate creates and attaches a SwipeBackHelper,
 * onPostCreate installs the helper's layout, and findViewById falls back to the swipe layout for
 * ids the normal lookup misses.
 */
package com.galravia.android.meet.swipe;

import android.os.Bundle;
import android.view.View;

import com.galravia.android.meet.base.BaseFragmentActivity;

public class SwipeBackActivity extends BaseFragmentActivity {

	private SwipeBackHelper swipeHelper;
	
	@Override
	public View findViewById(int viewId) {
		View view = super.findViewById(viewId);
		// Before onCreate the helper is null, so a missing view simply returns null.
		if (view == null && swipeHelper != null) {
			return swipeHelper.findSwipeViewById(viewId);
		} else {
			return view;
		}
	}

	/**
	 * Valid only after onCreate. Before that, swipeHelper is null and this call throws.
	 */
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeHelper.getSwipeBackLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeHelper = new SwipeBackHelper(this);
		swipeHelper.attach();
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }
	
}
