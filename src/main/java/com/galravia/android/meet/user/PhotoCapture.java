package com.galravia.android.meet.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.galravia.android.meet.StoragePaths;

import java.io.File;

/**
 * 头像的拍照、相册选择与剪裁：所有结果都写到剪裁目录下的同一个文件
 */
class PhotoCapture {

	private static final String CROP_FILE_NAME = "avatar.jpg";

	/**
	 * 剪裁目录下头像文件的 Uri，目录不存在时先建立
	 */
	static Uri createImageUri() {
		// mkdirs also returns false when the directory already exists, so its result is not
		// checked.
		new File(StoragePaths.cropPath).mkdirs();
		// Every call names the same file, so each new capture overwrites the previous avatar
		// image.
		return Uri.fromFile(new File(StoragePaths.cropPath, newCropFileName()));
	}

	/**
	 * 相册图片复制到剪裁目录时所用的文件名，与 createImageUri 指向同一文件
	 */
	static String newCropFileName() {
		return CROP_FILE_NAME;
	}

	/**
	 * The camera saves the full photo to output.
	 */
	static Intent buildCameraIntent(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}

	/**
	 * cropExisting 为 true 时剪裁 output 里已有的图片，否则从相册选图并剪裁；结果写入 output
	 */
	static void cropImage(Activity activity, Uri output, int width, int height, int requestCode,
			boolean cropExisting) {
		Intent intent;
		if (cropExisting) {
			// Cropping an existing image reads from and writes to the same Uri.
			intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(output, "image/*");
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		// These extras ask for a 1:1 crop scaled to width by height. The result is written as JPEG
		// to output instead of being returned as a bitmap.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, requestCode);
	}
}
