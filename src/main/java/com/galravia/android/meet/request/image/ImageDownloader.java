/*
 * Static facade over ImageLoader and ImageFileCache. The listener overloads only forward to
 * ImageLoader. download(String) instead blocks and copies a URL's bytes straight into the file
 * that ImageFileCache.getFile maps that URL to, so the synchronous path and the cache helpers
 * share one file per URL.
 */
package com.galravia.android.meet.request.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galravia.android.meet.request.image.cache.ImageFileCache;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

/**
 * 把图片下载进磁盘缓存（与 ImageLoader 同一缓存）
 */
public class ImageDownloader {

	/**
	 * Same as load: goes through ImageLoader's memory cache and request queue, not straight to
	 * disk.
	 */
	public static ImageRequest download(String url, ImageLoadListener listener) {
		return ImageLoader.load(url, listener);
	}

	/**
	 * 同步下载，在后台线程调用；失败时返回的文件不存在
	 */
	public static File download(String url) {
		// The file name is derived from the URL, so an existing file counts as already downloaded
		// and its content is not checked.
		File file = getCacheFile(url);
		if (!file.exists()) {
			try {
				// read closes the network stream and write creates the images directory on demand.
				ImageFileCache.write(file, ImageFileCache.read(new URL(url).openStream()));
			} catch (Exception e) {
				// Any failure here (bad URL, network or disk) is only printed, so callers must
				// test exists() on the returned file.
				e.printStackTrace();
			}
		}
		return file;
	}

	public static ImageRequest load(String url, ImageLoadListener listener) {
		return ImageLoader.load(url, listener);
	}

	public static ImageRequest load(String url, ImageLoadListener listener, int maxWidth, int maxHeight) {
		return ImageLoader.load(url, listener, maxWidth, maxHeight);
	}

	/**
	 * 同 ImageLoader.getImageListener，另有加载完成后隐藏的 loadingView
	 */
	public static ImageLoadListener createTarget(ImageView view, View loadingView, Drawable defaultImage,
			Drawable errorImage) {
		return new ViewImageListener(view, loadingView, defaultImage, errorImage);
	}

	public static File getCacheFile(String url) {
		return ImageFileCache.getFile(url);
	}

	/**
	 * Alias of getCacheFile; the file it returns may not exist yet.
	 */
	public static File getCachedFile(String url) {
		return getCacheFile(url);
	}

	/**
	 * 复制图片文件，返回目标路径
	 */
	public static String copyImage(String source, String target) throws Exception {
		// Unlike download, exceptions propagate here; read closes the source stream and write
		// creates the target's parent directories.
		ImageFileCache.write(new File(target), ImageFileCache.read(new FileInputStream(source)));
		return target;
	}
}
