/*
 * Root of the photo picker. initData reads the images through MediaStoreHelper, groups them into
 * buckets and lists them. A tapped bucket opens SelectPhotoImageActivity with its photos as
 * request 1. The Douban button asks ShareSDK's Douban platform for the user. Its callbacks store
 * the user id and post codes 1 to 3 to SelectPhotoHandler, and onVerifySuccess opens the Douban
 * albums as request 2. A RESULT_OK from either branch carries a "document" PhotoUpload, which goes
 * to SelectPhotoConfirmListener.
 */
package com.galravia.android.meet.selectImage;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.models.MediaStoreBucket;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Photo picker: the phone's albums (buckets), and the Douban albums once the Douban account is
 * verified. A photo chosen in either comes back to the caller as "path".
 */
public class SelectPhotoActivity extends BaseActivity implements PlatformActionListener {
	@ViewInject(R.id.album_list) private ListView bucketListView;
	PhotoUpload selectedPhoto;
	/**
	 * Platform callbacks are routed through this Handler instead of touching the UI directly.
	 */
	private Handler handler = new SelectPhotoHandler(this);
	private ConfirmListener confirmListener = new SelectPhotoConfirmListener(this);
	private String doubanUserId;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_select_photo);
	}

	@Override
	protected void initData() {
		super.initData();
		ArrayList<MediaStoreBucket> buckets = new ArrayList<MediaStoreBucket>();
		// A null cursor leaves the bucket list empty rather than failing.
		Cursor cursor = MediaStoreHelper.queryAllImages(this, MediaStoreHelper.IMAGE_CONTENT_URI);
		if (cursor != null) {
			MediaStoreHelper.groupImagesByBucket(cursor, buckets);
			// Closed as soon as the images are grouped.
			cursor.close();
		}
		bucketListView.setAdapter(new BucketAdapter(this, buckets));
	}

	@OnItemClick(R.id.album_list)
	public void clickBucket(AdapterView<?> parent, View view, int position, long id) {
		MediaStoreBucket bucket = (MediaStoreBucket) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, SelectPhotoImageActivity.class);
		intent.putExtra("name", bucket.getmBucketName());
		// The cast requires the image list to be Serializable; SelectPhotoImageActivity casts it
		// back to List<PhotoUpload>.
		intent.putExtra("photos", (Serializable) bucket.getImageList());
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.douban_album)
	public void clickDouban(View view) {
		ToastUtils.showProgress(this, "正在验证...");
		Platform douban = new Douban(this);
		douban.setPlatformActionListener(this);
		// Each tap creates a new Douban platform object whose listener is this activity.
		douban.showUser(null);
	}

	/**
	 * Reads doubanUserId, which onComplete sets before posting its message.
	 */
	void onVerifySuccess() {
		Intent intent = new Intent(this, SelectDoubanAlbumActivity.class);
		intent.putExtra("userId", doubanUserId);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are treated alike: requestCode is not checked, and the photo is
		// always read from "document".
		if (resultCode == RESULT_OK) {
			selectedPhoto = (PhotoUpload) data.getSerializableExtra("document");
			confirmListener.onConfirm();
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Expects the profile map to contain "id"; it is stored before the message is posted so
		// the handler's step can read it.
		doubanUserId = res.get("id").toString();
		// Codes posted to the handler: 3 on success, 2 on error, 1 on cancel.
		handler.sendEmptyMessage(3);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(1);
	}
}
