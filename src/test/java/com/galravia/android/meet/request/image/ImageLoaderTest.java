/*
 * Tests ImageLoader from start to finish. A small PNG is drawn in memory, written to the cache
 * directory and uploaded through ArticleRequest. The returned URL is then loaded into an
 * ImageView, through a listener, from the disk cache and again after clearCache. The load helper
 * turns ImageLoadListener's two callbacks into a TestServer.Reply so a test can wait for the
 * loaded request or the error. The second test adds a suffix to an uploaded URL to get one the
 * server has no file for, and follows the error path.
 */
package com.galravia.android.meet.request.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	/** An uploaded 8x6 photo's address. */
	private String uploadPhoto() throws Exception {
		// The file name is the same on each call; FileOutputStream truncates it, so each upload
		// sends a freshly drawn 8 by 6 image.
		File file = new File(context.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The upload answers with the stored file's URL; the prefix check makes sure later loads
		// go to the local test server.
		String url = new ArticleRequest(context).uploadPhoto(file.getPath());
		assertTrue(url.startsWith("http://127.0.0.1:"));
		return url;
	}

	/** Waits for an image load through a listener that keeps what it got. */
	private Reply<ImageRequest> load(String url) throws Exception {
		final Reply<ImageRequest> reply = new Reply<ImageRequest>();
		ImageLoader.load(url, new ImageLoadListener() {
			@Override
			public void onLoaded(ImageRequest request, boolean isImmediate) {
				// isImmediate is ignored here, so a delivery from memory and one from the network
				// both count as success.
				reply.onSuccess(Collections.singletonList(request));
			}

			@Override
			public void onError(RequestError error) {
				reply.onError(error);
			}
		});
		return reply.await();
	}

	@Test
	public void uploadedPhotoLoadsIntoTheViewAndTheCaches() throws Exception {
		String url = uploadPhoto();
		ImageView view = new ImageView(context);
		ColorDrawable placeholder = new ColorDrawable(0xff888888);
		// getImageListener puts the default drawable into the view at once, before any network
		// work, which the next line checks without waiting.
		ImageLoader.load(url, ImageLoader.getImageListener(view, placeholder, placeholder));
		assertSame(placeholder, view.getDrawable());

		// Waiting on a second load of the same URL; width 8 shows the decoded bitmap is the
		// uploaded image.
		Bitmap bitmap = load(url).data.get(0).getBitmap();
		assertEquals(8, bitmap.getWidth());
		// By the time the second load answers, the view's listener from the first load has also
		// put a BitmapDrawable in place of the placeholder.
		assertTrue(view.getDrawable() instanceof BitmapDrawable);
		assertTrue(ImageLoader.getCacheFile(url).exists());
		// For a URL already on disk, download hands back the same File that getCacheFile names.
		assertEquals(ImageLoader.getCacheFile(url), ImageDownloader.download(url));

		ImageLoader.clearCache();
		// clearCache removes the disk copy, and download then fetches the image again and writes
		// the file anew.
		assertFalse(ImageDownloader.getCachedFile(url).exists());
		assertTrue(ImageDownloader.download(url).exists());
	}

	@Test
	public void missingImageReachesTheErrorCallbackAndImage() throws Exception {
		// Appending to a valid upload URL gives a path the server has no file for.
		String missing = uploadPhoto() + "-gone";
		assertNotNull(load(missing).error);
		ImageView view = new ImageView(context);
		ColorDrawable error = new ColorDrawable(0xffff0000);
		// No default drawable is given here, only the one for errors.
		ImageLoader.load(missing, ImageLoader.getImageListener(view, null, error));
		// The listener answers asynchronously, so the main looper is turned and the thread sleeps
		// 5 ms for up to 2000 turns, about 10 s, until the error drawable is set; assertSame then
		// tells a timeout apart from arrival.
		for (int i = 0; i < 2000 && view.getDrawable() != error; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertSame(error, view.getDrawable());
	}
}
