package com.galravia.android.meet.userRecord;

/**
 * Run when the guide popup finishes, so later layout passes no longer show it.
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
