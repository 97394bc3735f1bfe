package com.galravia.android.meet.user;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.util.AppUtils;

class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final UserLoginModeSelectActivity activity;
    ActivityLayoutListener(UserLoginModeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Read on each layout pass because loginPanel has height 0 until it is measured.
        int offsetHeight = this.activity.loginPanel.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.activity.closeButton
                .getLayoutParams();
        // Places the close button below loginPanel plus a fifth of the long screen side plus 20dp,
        // for example 400 + 1920/5 + 60 = 844px at 3x density. The params are set back only when
        // the margin changed, so the layout they ask for does not repeat.
        int oldTopMargin = params.topMargin;
        params.setMargins(0, offsetHeight + AppSession.screenLongSide / 5
                        + AppUtils.dpToPx(this.activity.getResources(), 20), 0, 0);
        if (params.topMargin != oldTopMargin) {
            this.activity.closeButton.setLayoutParams(params);
        }
    }
}
