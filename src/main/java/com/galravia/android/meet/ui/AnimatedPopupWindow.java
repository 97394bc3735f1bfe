/*
 * Full-width popup over a translucent dark backdrop whose content view must contain a popupContent
 * child. Showing it with showAtLocation plays a slide-up animation on that child. A touch listener
 * on the content view dismisses the popup when a touch is released above or below that child.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.galravia.android.meet.R;

public class AnimatedPopupWindow extends PopupWindow {

    private Context context;
    View contentView;

    public AnimatedPopupWindow(Context ctx, View contentView) {
        super(ctx);
        this.context = ctx;
        this.contentView = contentView;
        setContentView(contentView);

        // Set height and width
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Set other properties
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        // Black at alpha 0xb0 (176 of 255), so the screen behind stays partly visible.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.setOnTouchListener(new OutsideDismissTouchListener(this));
    }

    protected void startContentAnimation() {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.dialog_slide_up);
        // Throws a NullPointerException if the content view has no popupContent descendant.
        contentView.findViewById(R.id.popupContent).startAnimation(slideUpAnimation);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startContentAnimation();
    }


}
