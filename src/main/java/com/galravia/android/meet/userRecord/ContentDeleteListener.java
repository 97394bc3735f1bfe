/*
 * Reacts to the removal of one content item on the detail screen. It always shows a saved or
 * failed toast. On success it removes the matching grid view, drops a waiting photo upload for
 * type 1 contents, marks the document as updated, saves it and posts a DocumentItem on the
 * EventBus.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.R;
import com.galravia.android.meet.holder.DocumentItem;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.util.ToastUtils;

import de.greenrobot.event.EventBus;

class ContentDeleteListener implements OnContentRemovedListener {
	
	final UserRecordDetailActivity activity;
	
	ContentDeleteListener(UserRecordDetailActivity activity){
		this.activity = activity;
	}

	public void onContentRemoved(boolean isSuccess, RecordContent content, int index) {
		ToastUtils.showToast(activity, isSuccess ? R.string.record_saved : R.string.record_failed);
		if (isSuccess) {
			// Grid children sit one position after the content index, so content 0 is removed as
			// child 1.
			activity.contentGrid.removeViewAt(index + 1);
			if (content.getType() == 1){
				PhotoUpload pu = MediaStoreHelper.getPhotoUploadFromPath(activity, content.getLocalImage());
				activity.recordManager.removeWaitingPhoto(pu);
			}
			
			activity.document.setUpdate(true);
			activity.saveDocument(activity.document);
			EventBus.getDefault().post(new DocumentItem(activity.document, 8, activity.index));
		}
	}
	
}
