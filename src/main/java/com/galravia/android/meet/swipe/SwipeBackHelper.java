/*
 * Sets up swipe-back for an activity in two steps that must run in order. attach, during onCreate,
 * clears the window backgrounds and inflates the SwipeBackLayout with a SwipeListenerImpl.
 * onPostCreate then installs that layout in the activity and converts the window from translucent.
 * The activity field is package-visible so the listener can switch its translucency.
 */
package com.galravia.android.meet.swipe;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.galravia.android.meet.R;

public class SwipeBackHelper {

    Activity activity;
    private SwipeBackLayout swipeLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public View findSwipeViewById(int viewId){
    	View v;
    	if(swipeLayout != null){
    		v = swipeLayout.findViewById(viewId);
    	}else{
    		v = null;
    	}
    	return v;
    };

    public void attach() {
        // Both the window and the decor view lose their backgrounds, so the window draws nothing
        // behind the swipe layout.
        activity.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        // Inflated without a parent, so the layout joins the view tree only when onPostCreate
        // calls attachToActivity.
        swipeLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipe_layout, null);
        swipeLayout.setSwipeListener(new SwipeListenerImpl(this));

    }

    public void onPostCreate() {
    	// Requires attach to have run first; otherwise swipeLayout is null and this throws.
    	swipeLayout.attachToActivity(activity);
        SwipeUtils.convertFromTranslucent(activity);
	}

	public SwipeBackLayout getSwipeBackLayout() {
        return swipeLayout;
    }

}
