package com.galravia.android.meet.userRecord;

/**
 * Run once the keyboard is opened, so later layout passes no longer open it.
 */
class ResetLayoutFlagRunnable implements Runnable
{
    final EditRecordLayoutListener listener;

    ResetLayoutFlagRunnable(EditRecordLayoutListener editRecordLayoutListener)
    {
        this.listener = editRecordLayoutListener;
    }

    @Override
    public void run()
    {
        this.listener.waitingLayout = false;
    }
}
