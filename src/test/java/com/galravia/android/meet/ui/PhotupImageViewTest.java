/*
 * Robolectric test that PhotupImageView loads a photo's thumbnail off the main thread, hands it to
 * the BitmapCallback and shows it. A second view asking for the same photo is then answered at
 * once with the very same Bitmap, without any looper run.
 */
package com.galravia.android.meet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.galravia.android.meet.models.PhotoUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotupImageViewTest {

	@Test
	public void thumbnailLoadsInTheBackgroundThenComesFromTheCache() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File file = new File(activity.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// A 1280 by 960 JPEG in the cache directory is the source photo.
		Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		PhotoUpload photo = PhotoUpload.getSelection(Uri.fromFile(file));
		PhotupImageView view = new PhotupImageView(activity);
		activity.setContentView(view);
		final List<Bitmap> loaded = new ArrayList<Bitmap>();
		BitmapCallback callback = new BitmapCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				loaded.add(bitmap);
			}
		};

		view.loadPhoto(photo, false, callback);
		// Polls up to 100 times, 20 ms apart, draining the main looper each time so a result
		// posted back from the worker thread is delivered; the loop stops early once a bitmap
		// arrives.
		for (int i = 0; i < 100 && loaded.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, loaded.size());
		// 320 is a quarter of the 1280 px source width, so the delivered bitmap is a scaled-down
		// thumbnail, not the full photo.
		assertEquals(320, loaded.get(0).getWidth());
		assertSame(loaded.get(0), ((BitmapDrawable) view.getDrawable()).getBitmap());

		PhotupImageView other = new PhotupImageView(activity);
		other.showPhoto(photo, false, callback);
		assertEquals(2, loaded.size());
		assertSame(loaded.get(0), loaded.get(1));
		assertNotNull(other.getDrawable());
	}
}
