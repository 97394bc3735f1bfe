/*
 * Handler for the edit screen. Message 1 logs whether arg1 marks a bigger or smaller image, then
 * redraws the activity's image view. Other codes are ignored.
 */
package com.galravia.android.meet.userRecord;

import android.os.Handler;
import android.os.Message;

import com.galravia.android.meet.util.Logger;

class ImageSizeHandler extends Handler {
	final EditRecordImageActivity activity;

	ImageSizeHandler(EditRecordImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.arg1 == 1) {
				Logger.log("bigger");
			} else {
				Logger.log("small");
			}

			this.activity.imageView.invalidate();
			break;
		}
	}
}
