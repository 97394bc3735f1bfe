/*
 * On press, applies the PressTextView's pressedColorMatrix to its background as a colour filter.
 * On release or cancel, it replaces the background with a fresh drawable of its normalBitmap.
 */
package com.galravia.android.meet.ui;

import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

class PressEffectTouchListener implements View.OnTouchListener {
    final PressTextView pressView;

    PressEffectTouchListener(PressTextView obj) {
        pressView = obj;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.getBackground().setColorFilter(new ColorMatrixColorFilter(pressView.pressedColorMatrix));
                v.setBackgroundDrawable(v.getBackground());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundDrawable(new BitmapDrawable(pressView.getResources(), pressView.normalBitmap));
                break;
        }
        // Returns false, so the view's own touch and click handling still runs.
        return false;
    }
}
