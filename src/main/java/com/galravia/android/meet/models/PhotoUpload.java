package com.galravia.android.meet.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.Serializable;

/**
 * A photo on this device picked for a record, known by its file path. Two instances for the same
 * file are equal, so a photo can be found in the upload lists by a fresh instance. uploadState 1
 * means uploading, 0 idle.
 */
public class PhotoUpload implements Serializable {
	private static final int THUMBNAIL_SIZE = 320;

	private String imagePath;
	private String desc;
	private int uploadState;

	public static PhotoUpload getSelection(Uri uri) {
		PhotoUpload photo = new PhotoUpload();
		// Only the URI's path part is kept, so a file URI maps straight to its file.
		photo.imagePath = uri.getPath();
		return photo;
	}

	/**
	 * Decodes the file scaled down by powers of two until its longer side is at most maxSide.
	 */
	private Bitmap decode(int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels. An unreadable file leaves
		// the sizes at -1, so sample stays 1 and the second decode returns null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int sample = 1;
		// The longer side ends between maxSide and twice it. For example, 4000 px at maxSide 320
		// gives sample 8, so the bitmap is 500 px long.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	public Bitmap getDisplayImage(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Bounded by the longer screen side, so the same bitmap serves both orientations.
		return decode(Math.max(metrics.widthPixels, metrics.heightPixels));
	}

	public Bitmap getThumbnailImage(Context context) {
		return decode(THUMBNAIL_SIZE);
	}

	/**
	 * The suffixes keep the three cached forms of one file under different keys.
	 */
	public String getDisplayBlurImageKey() {
		return imagePath + "_blur";
	}

	public String getDisplayImageKey() {
		return imagePath + "_display";
	}

	public String getThumbnailImageKey() {
		return imagePath + "_thumb";
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	@Override
	public boolean equals(Object o) {
		// Equal by path alone: desc and uploadState are ignored, so a photo is found whatever its
		// state. Two null paths are equal.
		return o instanceof PhotoUpload && TextUtils.equals(imagePath, ((PhotoUpload) o).imagePath);
	}

	@Override
	public int hashCode() {
		// String.valueOf turns a null path into "null", so two null paths hash alike, as equals
		// requires.
		return String.valueOf(imagePath).hashCode();
	}
}
