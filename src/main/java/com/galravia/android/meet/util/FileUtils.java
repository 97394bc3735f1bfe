package com.galravia.android.meet.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galravia.android.meet.StoragePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for records: local paths, copies and compressed images.
 */
public class FileUtils
{
	/**
	 * The file path of a path or file:// address, or "" when no such file exists.
	 */
	public static String getLocalPath(String path)
	{
		// Null or empty gives "".
		if (TextUtils.isEmpty(path))
			return "";
		if (path.startsWith("file://"))
			path = path.substring("file://".length());
		return new File(path).exists() ? path : "";
	}

	public static String toLocalPath(String path)
	{
		return getLocalPath(path);
	}

	public static String toFilePath(String path)
	{
		return getLocalPath(path);
	}

	public static String resolvePath(String path)
	{
		return getLocalPath(path);
	}

	public static String resolveLocalPath(String path)
	{
		return getLocalPath(path);
	}

	public static String getValidPath(String path)
	{
		return getLocalPath(path);
	}

	public static String hash(String text)
	{
		return CryptoUtils.md5(text);
	}

	/**
	 * Copies srcPath to destDir/destName, making destDir when missing; false when it fails.
	 */
	public static boolean copyFile(String srcPath, String destDir, String destName)
	{
		// If the folder can't be made, opening the output throws, and the method returns false.
		new File(destDir).mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = new FileInputStream(srcPath);
			// A file already at destName is overwritten.
			out = new FileOutputStream(new File(destDir, destName));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			// Both streams are closed even when opening one failed; close skips a null stream.
			close(in);
			close(out);
		}
	}

	public static boolean downloadFile(String srcPath, String destDir, String destName)
	{
		return copyFile(srcPath, destDir, destName);
	}

	private static void close(Closeable c)
	{
		try
		{
			if (c != null)
				c.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the files directly inside dirPath.
	 */
	public static void clearDirectory(String dirPath)
	{
		// listFiles gives null when dirPath isn't a readable directory. Subfolders and their
		// contents are kept.
		File[] files = new File(dirPath).listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isFile())
					file.delete();
			}
		}
	}

	/**
	 * Writes the image at srcPath as a JPEG of the given quality to destPath; returns destPath,
	 * or "" when the image can't be read or written.
	 */
	public static String compressImage(String srcPath, String destPath, int quality)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(getLocalPath(srcPath));
		if (bitmap == null)
			return "";
		new File(destPath).getParentFile().mkdirs();
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(destPath);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? destPath : "";
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return "";
		}
		finally
		{
			close(out);
			// The bitmap is recycled on every path once the stream is closed, and it can't be
			// drawn afterwards.
			bitmap.recycle();
		}
	}

	public static String createThumbnail(String srcPath, String destPath, int quality)
	{
		return compressImage(srcPath, destPath, quality);
	}

	/**
	 * A compressed copy of a cover image for upload, in the copy folder.
	 */
	public static String getTempImagePath(String imagePath)
	{
		// Quality 80. The name has no extension even though the content is JPEG.
		return compressImage(imagePath, StoragePaths.copyPath + "upload_" + System.currentTimeMillis(), 80);
	}
}
