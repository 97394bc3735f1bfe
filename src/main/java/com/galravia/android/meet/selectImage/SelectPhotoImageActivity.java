/*
 * Second step of the phone branch. It shows the bucket name as its title and the "photos" extra,
 * cast unchecked to List<PhotoUpload>, through PhotoUploadAdapter. A tap stores the tapped cell's
 * photo in selectedPhoto and calls SelectPhotoImageConfirmListener, which was built with this
 * activity.
 */
package com.galravia.android.meet.selectImage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.ui.PhotoItemLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;

/**
 * The photos of one phone album in a grid; the one tapped goes back as "document" and "path".
 */
public class SelectPhotoImageActivity extends BaseActivity {
	@ViewInject(R.id.photo_grid) private GridView photoGridView;
	/**
	 * Package-visible and set before onConfirm, so the confirm listener reads the current choice.
	 */
	PhotoUpload selectedPhoto;
	private ConfirmListener confirmListener = new SelectPhotoImageConfirmListener(this);

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_select_photo_image);
	}

	@Override
	protected void initData() {
		super.initData();
		setTitle(getIntent().getStringExtra("name"));
		photoGridView.setAdapter(new PhotoUploadAdapter(this, (List<PhotoUpload>) getIntent().getSerializableExtra("photos")));
	}

	@OnItemClick(R.id.photo_grid)
	public void clickPhoto(AdapterView<?> parent, View view, int position, long id) {
		// The tapped view itself supplies the photo, so every grid cell must be a PhotoItemLayout.
		selectedPhoto = ((PhotoItemLayout) view).getPhotoSelection();
		confirmListener.onConfirm();
	}
}
