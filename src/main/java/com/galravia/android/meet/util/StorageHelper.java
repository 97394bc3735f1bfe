package com.galravia.android.meet.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class StorageHelper {

	/**
	 * getExternalCacheDir returns null when external storage is unavailable. Before Froyo, the
	 * same path is built by hand.
	 */
	public static File getCacheDir(Context context) {
		File cacheFile;
		if (hasFroyo()) {

			cacheFile = context.getExternalCacheDir();
		} else {
			String cacheDirPath = "/Android/data/" + context.getPackageName()
					+ "/cache/";
			cacheFile = new File(
					Environment.getExternalStorageDirectory().getPath()
							+ cacheDirPath);
		}
		return cacheFile;
	}

	public static boolean hasFroyo() {
		// Can use static final constants like FROYO, declared in later versions
		// of the OS since they are inlined at compile time. This is guaranteed
		// behavior.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Only builds the path. The directory is not created here.
	 */
	public static File getBackupDir() {
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ "/liba/images/生活纪录片备份");
	}

	/**
	 * A dot-prefixed subfolder of the backup directory.
	 */
	public static File getHiddenBackupDir() {
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ "/liba/images/生活纪录片备份/.back");
	}
}
