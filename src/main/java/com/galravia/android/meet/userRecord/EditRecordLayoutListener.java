package com.galravia.android.meet.userRecord;

import android.view.ViewTreeObserver;

class EditRecordLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final EditRecordTextActivity activity;
    boolean waitingLayout;

    EditRecordLayoutListener(EditRecordTextActivity editRecordTextActivity)
    {
        this.activity = editRecordTextActivity;
        this.waitingLayout = true;
    }

    @Override
    public void onGlobalLayout()
    {
        // The keyboard opens on each layout until ResetLayoutFlagRunnable clears waitingLayout, and
        // never while already showing.
        if ((!this.waitingLayout) || (this.activity.keyboardHelper.isShowing()))
            return;
        this.activity.keyboardHelper.show(this.activity.rootView, new ResetLayoutFlagRunnable(this));
    }
}
