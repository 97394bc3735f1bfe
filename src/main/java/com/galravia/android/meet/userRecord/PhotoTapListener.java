/*
 * Forwards a tap on a record photo to the pager adapter's zoom toggle, along with that page's
 * photo attacher, list and content; the tap coordinates are ignored.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.ui.photoView.OnPhotoTapListener;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;

class PhotoTapListener implements OnPhotoTapListener {

	final RecordPagerAdapter owner;

	private PhotoViewAttacher photoView;

	private ListView listView;

	private RecordContent content;

	private ImageView imageView;

	public PhotoTapListener(final RecordPagerAdapter owner,
			PhotoViewAttacher photoView, ListView listView, ImageView imageView, RecordContent content) {
		this.owner = owner;
		this.photoView = photoView;
		this.listView = listView;
		this.content = content;
		this.imageView = imageView;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// The click listener calls the same toggleZoom, so tapping the photo and clicking the view
		// both go through one path.
		owner.toggleZoom(photoView, listView, content);
	}
}
