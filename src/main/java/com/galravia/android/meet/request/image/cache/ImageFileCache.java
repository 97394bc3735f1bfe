/*
 * Volley Cache kept as one file per key under an images directory, each file named by the MD5 of
 * its key. Its static helpers for the path, for reading a stream and for writing bytes are also
 * used by ImageDownloader. Entries keep only the raw bytes with maximum TTLs, so get never reports
 * expiry. Nothing limits the size; files leave only through remove and clear.
 */
package com.galravia.android.meet.request.image.cache;

import com.android.volley.Cache;
import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.util.CryptoUtils;
import com.galravia.android.meet.util.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片的磁盘缓存：每个地址一个原样保存的图片文件，永不过期
 */
public class ImageFileCache implements Cache {

	public static File getDirectory() {
		File dir = StorageHelper.getCacheDir(MeetApplication.getContext());
		// Falls back to the app's internal cache directory when StorageHelper gives none.
		if (dir == null) {
			dir = MeetApplication.getContext().getCacheDir();
		}
		return new File(dir, "images");
	}

	public static File getFile(String url) {
		// String.valueOf turns a null url into "null", so it still maps to a file.
		return new File(getDirectory(), CryptoUtils.md5(String.valueOf(url)));
	}

	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies in 8 KB chunks until the stream ends, then closes the input.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public static void write(File file, byte[] data) throws IOException {
		// Creates the directory on demand, so initialize need not have run; an existing file is
		// overwritten.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}

	@Override
	public Entry get(String key) {
		File file = getFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			Entry entry = new Entry();
			entry.data = read(new FileInputStream(file));
			// No headers or dates are stored; maximum TTLs make every hit count as fresh.
			entry.ttl = Long.MAX_VALUE;
			entry.softTtl = Long.MAX_VALUE;
			return entry;
		} catch (IOException e) {
			// An unreadable file counts as a miss.
			return null;
		}
	}

	@Override
	public void put(String key, Entry entry) {
		try {
			write(getFile(key), entry.data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initialize() {
		getDirectory().mkdirs();
	}

	@Override
	public void invalidate(String key, boolean fullExpire) {
	}

	@Override
	public void remove(String key) {
		getFile(key).delete();
	}

	@Override
	public void clear() {
		File[] files = getDirectory().listFiles();
		// listFiles gives null when the directory is missing; only the files are deleted, not the
		// directory.
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
