/*
 * Dismisses the popup when a touch is released above or below its popupContent view; the
 * horizontal position is ignored.
 */
package com.galravia.android.meet.ui;

import android.view.MotionEvent;
import android.view.View;

import com.galravia.android.meet.R;

class OutsideDismissTouchListener implements View.OnTouchListener {

    final AnimatedPopupWindow popup;

    OutsideDismissTouchListener(AnimatedPopupWindow obj) {
        popup = obj;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int top = popup.contentView.findViewById(R.id.popupContent).getTop();
        int bottom = popup.contentView.findViewById(R.id.popupContent).getBottom();
        int touchY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // With top 300 and bottom 900, a release at y 200 dismisses the popup, while one at
            // 500 does not.
            if (touchY < top || touchY > bottom)
                popup.dismiss();
        }
        // Every event is consumed, so the content view's own touch handling never sees them.
        return true;
    }
}
