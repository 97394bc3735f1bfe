/*
 * Posts message 3 to the container's handler when the input slide's add button is tapped; the
 * container must be a MyViewFlipper or the cast fails.
 */
package com.galravia.android.meet.auto.slide;

import android.view.View;

import com.galravia.android.meet.auto.MyViewFlipper;

class TextSlideClickListener implements View.OnClickListener {
    final TextSlideAdapter adapter;


    TextSlideClickListener(TextSlideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MyViewFlipper myflipper = (MyViewFlipper) adapter.container;
        myflipper.getHandler().sendEmptyMessage(3);
    }
}
