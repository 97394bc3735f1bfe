/*
 * Drives the photo picker's screens with Robolectric. Phone photos come from MediaStore rows
 * inserted into TestMediaProvider. Douban albums come from a record that a member logged in
 * through the douban provider has published to the test server. Each flow opens the album list,
 * clicks a row to start the next screen, builds that screen from the captured Intent and picks a
 * photo. handBack then passes each result back up the chain. Helpers click rows through the
 * adapter, wait for an adapter set later, and write files of a chosen size so the picker's size
 * and existence filter can be checked.
 */
package com.galravia.android.meet.selectImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.MediaStoreBucket;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import cn.sharesdk.douban.Douban;

/** The photo picker's screens, from the phone's MediaStore and from Douban albums on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectPhotoTest {
	/**
	 * Each test gets a fresh folder; the MediaStore rows point at absolute paths inside it.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Source of DATE_ADDED values; it only grows, so each added image is newer than the ones
	 * before, which fixes the order the grid is expected to show.
	 */
	private int added;

	@Before
	public void setUp() {
		// Registered before each test for the media authority, so the picker's MediaStore.Images
		// queries reach the in-memory tables.
		Robolectric.setupContentProvider(TestMediaProvider.class, "media");
	}

	@After
	public void signOut() {
		// AppSession.userInfo is static, so the Douban test's login would otherwise carry into
		// later tests.
		AppSession.userInfo = null;
	}

	/** Puts a file of the given size (or none, for a negative size) in MediaStore; later ones are newer. */
	private String addImage(String bucketId, String bucket, String name, int size) throws Exception {
		File file = new File(folder.getRoot(), name);
		// A negative size writes nothing, leaving a MediaStore row whose file does not exist.
		if (size >= 0) {
			FileOutputStream out = new FileOutputStream(file);
			// The content is all zero bytes; only the length matters, since the picker keeps or
			// drops files by size, as tooSmallAndMissingFilesAreLeftOut checks.
			out.write(new byte[size]);
			out.close();
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// Pre-increment, so the first image gets 1, the second 2, and so on.
		values.put(MediaStore.Images.Media.DATE_ADDED, ++added);
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file.getAbsolutePath();
	}

	private static void click(AdapterView<?> list, int position) {
		// The row view is built through the adapter so performItemClick receives a real view; the
		// position doubles as the id.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	private static void await(AdapterView<?> list) throws InterruptedException {
		// Waits up to 10 s, turning the main looper every 5 ms, until the screen has set an
		// adapter; on timeout it returns quietly and the test's count assertion catches it.
		for (long end = System.currentTimeMillis() + 10000; list.getAdapter() == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Hands a screen's result to the one that started it, as the system does. */
	private static Intent handBack(Activity from, Activity to) {
		// Takes the Intent that started the child screen and hands the child's result code and
		// data to the parent's onActivityResult, then returns the result the parent set in
		// response.
		Intent started = shadowOf(to).getNextStartedActivity();
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		return shadowOf(to).getResultIntent();
	}

	@Test
	public void phonePhotosShowByAlbumAndTheChosenOneComesBack() throws Exception {
		addImage("1", "Camera", "a.jpg", 20000);
		addImage("2", "Screenshots", "b.jpg", 20000);
		String newest = addImage("1", "Camera", "c.jpg", 20000);

		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
		AdapterView<?> buckets = (AdapterView<?>) select.findViewById(R.id.album_list);
		// Three images in two buckets give two rows, with Camera first.
		assertEquals(2, buckets.getCount());
		View camera = buckets.getAdapter().getView(0, null, buckets);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.title)).getText().toString());
		// The count text puts full-width parentheses around the bucket's image count; Camera holds
		// a.jpg and c.jpg.
		assertEquals("（2）", ((TextView) camera.findViewById(R.id.item_count_text)).getText().toString());
		assertEquals("Screenshots", ((MediaStoreBucket) buckets.getItemAtPosition(1)).getmBucketName());

		click(buckets, 0);
		// peek leaves the Intent queued, because handBack later takes it from select with
		// getNextStartedActivity.
		Intent opened = shadowOf(select).peekNextStartedActivity();
		assertEquals(SelectPhotoImageActivity.class.getName(), opened.getComponent().getClassName());
		SelectPhotoImageActivity images = Robolectric.buildActivity(SelectPhotoImageActivity.class, opened).setup().get();
		AdapterView<?> grid = (AdapterView<?>) images.findViewById(R.id.photo_grid);
		// The Camera album opens with its two images.
		assertEquals(2, grid.getCount());
		// Position 0 is the newest image, c.jpg, the one added last.
		click(grid, 0);
		assertTrue(images.isFinishing());
		// The image screen finishes at once and returns a PhotoUpload under the document key.
		assertEquals(newest, ((PhotoUpload) shadowOf(images).getResultIntent().getSerializableExtra("document")).getImagePath());

		Intent result = handBack(images, select);
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		// The album screen turns the PhotoUpload into a path extra and finishes with RESULT_OK.
		assertEquals(newest, result.getStringExtra("path"));
		assertTrue(select.isFinishing());
	}

	@Test
	public void tooSmallAndMissingFilesAreLeftOut() throws Exception {
		// 10240 bytes is kept and 10239 is dropped, so a file must be at least 10240 bytes to be
		// listed.
		addImage("1", "Camera", "big.jpg", 10240);
		addImage("1", "Camera", "small.jpg", 10239);
		addImage("3", "Gone", "missing.jpg", -1);

		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
		AdapterView<?> buckets = (AdapterView<?>) select.findViewById(R.id.album_list);
		// The Gone bucket is not listed at all, because its only file is missing and it ends up
		// with no images.
		assertEquals(1, buckets.getCount());
		MediaStoreBucket camera = (MediaStoreBucket) buckets.getItemAtPosition(0);
		assertEquals(1, camera.getCount());
		assertTrue(camera.getImageList().get(0).getImagePath().endsWith("big.jpg"));
	}

	@Test
	public void doubanAlbumsAndPhotosLoadFromTheServerAndTheChosenOneComesBack() throws Exception {
		// Only this test needs the server, so it starts it here.
		TestServer.start();
		Reply<UserInfo> login = new Reply<UserInfo>();
		// Logs in through the douban provider with open id db42, the same id the profile below
		// carries, so the album screen lists this member's records.
		new UserInfoRepository().loginByProvider(context, "db42", "豆友", "douban", "", login, this);
		AppSession.userInfo = login.await().data.get(0);
		// Two records with images become the two photos of one album.
		RecordContent first = new RecordContent();
		first.setUuid("p1");
		first.setImage("http://127.0.0.1/files/p1.jpg");
		RecordContent second = new RecordContent();
		second.setUuid("p2");
		second.setImage("http://127.0.0.1/files/p2.jpg");
		Document doc = new Document();
		doc.setName("秋游");
		Reply<Document> published = new Reply<Document>();
		// The record list is serialized by ContentDao and published with the document, whose name
		// becomes the album's title.
		new DocumentRepository().uploadDocument(context, doc, new ContentDao().serializeRecords(Arrays.asList(first, second)), published, this);
		// The upload must have finished before any screen asks the server for albums.
		published.await();

		SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
		// No Douban sign-in is to be had here: the verification fails and nothing opens.
		select.findViewById(R.id.douban_album).performClick();
		// Runs what the failed verification posted, so its toast can be read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).peekNextStartedActivity());
		// ShareSDK answers a verified account with its profile.
		HashMap<String, Object> profile = new HashMap<String, Object>();
		profile.put("id", "db42");
		// onComplete is called by hand with a Douban platform, the action value 8 and the profile,
		// as ShareSDK's listener would be; the profile's id becomes the userId extra.
		select.onComplete(new Douban(select), 8, profile);
		// Runs what onComplete posted to the main looper before the started screen is looked for.
		shadowOf(Looper.getMainLooper()).idle();

		Intent opened = shadowOf(select).peekNextStartedActivity();
		assertEquals("db42", opened.getStringExtra("userId"));
		SelectDoubanAlbumActivity albums = Robolectric.buildActivity(SelectDoubanAlbumActivity.class, opened).setup().get();
		// The albums come from the server, so the adapter appears only after the reply.
		await(albums.albumListView);
		assertEquals(1, albums.albumListView.getCount());
		View album = albums.albumListView.getAdapter().getView(0, null, albums.albumListView);
		assertEquals("秋游", ((TextView) album.findViewById(R.id.title)).getText().toString());
		assertEquals("（2）", ((TextView) album.findViewById(R.id.item_count_text)).getText().toString());
		// The loading view is hidden once the albums are shown.
		assertEquals(View.GONE, albums.loadingView.getVisibility());

		click(albums.albumListView, 0);
		// Built from the Intent the album screen started for the clicked album.
		SelectDoubanPhotoActivity photos = Robolectric.buildActivity(SelectDoubanPhotoActivity.class,
				shadowOf(albums).peekNextStartedActivity()).setup().get();
		await(photos.photoGridView);
		assertEquals(2, photos.photoGridView.getCount());
		// Position 1 is the second record, p2.
		click(photos.photoGridView, 1);
		assertEquals("http://127.0.0.1/files/p2.jpg", shadowOf(photos).getResultIntent().getStringExtra("path"));

		// The photo result reaches the album screen, which passes it on and finishes; its own
		// result then goes to select.
		handBack(photos, albums);
		assertTrue(albums.isFinishing());
		assertEquals("http://127.0.0.1/files/p2.jpg", handBack(albums, select).getStringExtra("path"));
	}
}
