/*
 * Third step of the Douban branch. It shows the "name" extra as its title and loads the album's
 * photos through DoubanRepository, with DoubanPhotoLoadCallback receiving them. A tap stores the
 * tapped cell's photo in selectedPhoto and calls DoubanPhotoConfirmListener, which was built with
 * this activity.
 */
package com.galravia.android.meet.selectImage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.DoubanRepository;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.ui.PhotoItemLayout;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * The photos of one Douban album (extras "albumId", "count"); the one tapped goes back as
 * "document" and "path".
 */
public class SelectDoubanPhotoActivity extends BaseActivity {
	@ViewInject(R.id.loading) View loadingView;
	@ViewInject(R.id.photo_grid) GridView photoGridView;
	/**
	 * Package-visible and set before onConfirm, so the confirm listener reads the current choice.
	 */
	PhotoUpload selectedPhoto;
	private ConfirmListener confirmListener = new DoubanPhotoConfirmListener(this);

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_select_photo_image);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("name"));
		AppUtils.showLoading(loadingView);
		// The count is passed on exactly as received, as a String.
		new DoubanRepository().fetchPhoto(this, intent.getStringExtra("albumId"), intent.getStringExtra("count"),
				new DoubanPhotoLoadCallback(this), this);
	}

	@OnItemClick(R.id.photo_grid)
	public void clickPhoto(AdapterView<?> parent, View view, int position, long id) {
		// The photo comes from the tapped cell view, not the adapter, so every grid cell must be a
		// PhotoItemLayout.
		selectedPhoto = ((PhotoItemLayout) view).getPhotoSelection();
		confirmListener.onConfirm();
	}
}
