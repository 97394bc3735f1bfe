/*
 * Gives a PreferenceActivity the same swipe-back setup as SwipeBackActivity. The helper is
 * attached in onCreate, its layout is installed in onPostCreate, and findViewById falls back to
 * the swipe layout.
 */
package com.galravia.android.meet.swipe;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity {
    private SwipeBackHelper swipeHelper;
    
	@Override
	public View findViewById(int viewId) {
		View view = super.findViewById(viewId);
		// Before onCreate the helper is null, so an id that is not found returns null.
		if (view == null && swipeHelper != null) {
			return swipeHelper.findSwipeViewById(viewId);
		}else {
			return view;
		}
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
