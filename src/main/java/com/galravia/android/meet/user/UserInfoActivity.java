package com.galravia.android.meet.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.StoragePaths;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.selectImage.MediaStoreHelper;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.FileUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 用户中心：换头像（拍照或相册，剪裁后上传），进入改名与改密码
 */
public class UserInfoActivity extends BaseActivity {
	@ViewInject(R.id.infoAvatarImage)
	ImageView avatarView;
	@ViewInject(R.id.infoNameText)
	private TextView nameView;
	@ViewInject(R.id.infoEmailText)
	private TextView emailView;

	UserInfoRepository userService;
	/**
	 * 拍照与剪裁的输出文件，剪裁完成后上传它
	 */
	private Uri photoUri;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_user_info);
	}

	@Override
	protected void initViews() {
		super.initViews();
		userService = new UserInfoRepository();
		nameView.setText(AppSession.userInfo.getName());
		emailView.setText(AppSession.userInfo.getEmail());
		ImageLoader.load(AppSession.userInfo.getAvatarUrl(), ImageLoader.getImageListener(avatarView, null, null));
	}

	@OnClick(R.id.infoAvatarImage)
	public void clickAvatar(View v) {
		// 0 拍照，1 相册，与 UserInfoDialogClickListener 的顺序一致
		String[] items = new String[]{getString(R.string.cameraCapture), getString(R.string.photoPicker)};
		ToastUtils.showListDialog(this, getString(R.string.setUserAvatar), items, new UserInfoDialogClickListener(this));
	}

	@OnClick(R.id.infoNameText)
	public void clickName(View v) {
		startActivityForResult(new Intent(this, UserChangeNameActivity.class), 1);
	}

	@OnClick(R.id.infoPasswordBt)
	public void clickPassword(View v) {
		startActivity(new Intent(this, UserChangePassword.class));
	}

	/**
	 * Request 4: the camera writes to photoUri, and onActivityResult then crops that file in
	 * place.
	 */
	final void takePhoto() {
		photoUri = PhotoCapture.createImageUri();
		startActivityForResult(PhotoCapture.buildCameraIntent(photoUri), 4);
	}

	/**
	 * Request 3: gallery pick with crop, aimed at the same file as the camera.
	 */
	final void choosePhoto() {
		photoUri = PhotoCapture.createImageUri();
		PhotoCapture.cropImage(this, photoUri, 300, 300, 3, false);
	}

	/**
	 * BitmapFactory returns null when the file cannot be decoded.
	 */
	Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 1 改名返回，4 拍照完成，3 相册返回，5 剪裁完成
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled result starts no crop and no upload.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Request 1 returns the new name under the "name" extra.
				nameView.setText(data.getStringExtra("name"));
				break;
			case 4:
				PhotoCapture.cropImage(this, photoUri, 300, 300, 5, true);
				break;
			case 3:
				// 相册只给回原图时，先复制到剪裁文件再剪裁
				Uri picked = data == null ? null : data.getData();
				// A file Uri means the picker already wrote the crop to photoUri. Any other scheme
				// points to the original picture, which is copied into the crop file first.
				if (picked != null && !"file".equals(picked.getScheme())) {
					FileUtils.copyFile(MediaStoreHelper.getImageDataPath(this, picked), StoragePaths.cropPath,
							PhotoCapture.newCropFileName());
					// The copy lands on photoUri's file, because newCropFileName and
					// createImageUri name the same file.
					PhotoCapture.cropImage(this, photoUri, 300, 300, 5, true);
					break;
				}
				// 否则剪裁结果已写入 photoUri，同 5
			case 5:
				// Uploads whatever the crop left in the shared avatar file.
				AppUtils.executeTask(new UserInfoAvatarUploadTask(this, photoUri.getPath()));
				break;
			}
		}
		// super runs for every result, including canceled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
