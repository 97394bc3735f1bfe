/*
 * Handles the input slide's add button by posting message 3 to the container's handler; the
 * container must be a MyViewFlipper or the cast fails.
 */
package com.galravia.android.meet.auto.slide;

import android.view.View;

import com.galravia.android.meet.auto.MyViewFlipper;

class FlowSlideClickListener implements View.OnClickListener {
    final FlowSlideAdapter adapter;


    FlowSlideClickListener(FlowSlideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MyViewFlipper myflipper = (MyViewFlipper)adapter.container;
        myflipper.getHandler().sendEmptyMessage(3);
    }
}
