/*
 * Hides the row's image icon once the downloaded cover bitmap has been drawn, reaching the holder
 * through the task and its request callback.
 */
package com.galravia.android.meet.userRecord;

import android.graphics.Bitmap;

import com.galravia.android.meet.ui.BitmapCallback;
import com.galravia.android.meet.util.AppUtils;

class TaskImageCallback implements BitmapCallback {
	
	final ImageLoadTask task;
	
	TaskImageCallback(ImageLoadTask task){
		this.task = task;
	}

	public void onBitmapLoaded(Bitmap bitmap) {
		AppUtils.hideView(task.callback.holder.imageIcon);
	}

}
