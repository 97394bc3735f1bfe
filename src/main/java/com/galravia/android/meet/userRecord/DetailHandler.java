package com.galravia.android.meet.userRecord;

import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * Message 1 opens the menu with no menu, then posts 3 after 100 ms to reopen it with the real
 * options menu. Message 4 closes the menu.
 */
class DetailHandler extends Handler {
	
	final UserRecordDetailActivity activity;
	
	DetailHandler(UserRecordDetailActivity activity){
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			activity.onMenuOpened(Window.FEATURE_ACTION_BAR, null);
			activity.handler.sendEmptyMessageDelayed(3, 100);
			break;
		case 3:
			activity.onMenuOpened(Window.FEATURE_ACTION_BAR, activity.optionsMenu);
			break;
		case 4:
			activity.closeMenu();
			break;
		}
	}
}
