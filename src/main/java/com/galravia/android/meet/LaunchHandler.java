package com.galravia.android.meet;

import android.os.Handler;
import android.os.Message;

/**
 * Any message, whatever its what code, triggers openHome on the launch activity.
 */
class LaunchHandler extends Handler
{
    final LaunchActivity activity;

    LaunchHandler(LaunchActivity launchActivity)
    {
        this.activity = launchActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        this.activity.openHome();
    }
}
