/*
 * Checks UploadManager's duplicate check: it starts an upload for a file URI, then expects a fresh
 * PhotoUpload for the same URI to be found uploading and refused a second start, while another URI
 * is not found. Since each selection is a new object, this passes only if matching goes by the
 * file rather than object identity.
 */
package com.galravia.android.meet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.galravia.android.meet.models.PhotoUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
	@Test
	public void photoIsFoundByAFreshSelectionOfTheSameFile() {
		UploadManager manager = UploadManager.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(manager.startUpload(PhotoUpload.getSelection(Uri.parse("file:///sdcard/a.jpg"))));

		assertTrue(manager.isUploading(PhotoUpload.getSelection(Uri.parse("file:///sdcard/a.jpg"))));
		assertFalse(manager.startUpload(PhotoUpload.getSelection(Uri.parse("file:///sdcard/a.jpg"))));
		assertFalse(manager.isUploading(PhotoUpload.getSelection(Uri.parse("file:///sdcard/b.jpg"))));
	}
}
