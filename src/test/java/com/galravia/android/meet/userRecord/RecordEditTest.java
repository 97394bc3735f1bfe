/*
 * Drives the record screens end to end under Robolectric and checks both the database and the
 * DocumentItem events the screens post. setUp registers the test on the default EventBus, so
 * onEvent collects each item index into events; tearDown unregisters it. The first test builds a
 * record on AddRecordActivity, adds photos and a text through faked activity results, then drags,
 * deletes, renames and covers it before reloading it through DocumentRepository. The second saves
 * a local copy that differs from one uploaded to TestServer and checks what confirming the detail
 * screen's dialog stores. The third checks which photo a reused cover cell ends up showing.
 */
package com.galravia.android.meet.userRecord;

import static com.galravia.android.meet.server.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.holder.DocumentItem;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.selectImage.SelectPhotoActivity;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;
import com.galravia.android.meet.ui.CoverItemLayout;
import com.galravia.android.meet.ui.DraggableGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A record made on AddRecordActivity and edited on its detail screen, read back from the database. */
@RunWith(RobolectricTestRunner.class)
public class RecordEditTest {
	/**
	 * Holds the photo files written by photo() and uploaded() for one test.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Indexes of the DocumentItem events, in the order they were posted.
	 */
	private final List<Integer> events = new ArrayList<Integer>();

	/**
	 * EventBus 2 finds subscriber methods by the onEvent name, so this runs for every DocumentItem
	 * posted while the test is registered.
	 */
	public void onEvent(DocumentItem item) {
		events.add(item.getIndex());
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered before any screen is built, so the event raised when the record is first made
		// is recorded too.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		// Without this, the default bus would keep this test instance and deliver later events to
		// it.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Three raw bytes, not a decodable image. This is enough where only the path is stored and
	 * compared.
	 */
	private String photo(String name) throws Exception {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		return file.getAbsolutePath();
	}

	/** Starts the screen for result that activity asked for, and hands its answer back. */
	private static <T extends Activity> T answer(Activity activity, Class<T> screen) {
		// Takes the next startActivityForResult intent, checks it names the expected screen, and
		// builds that screen from the same intent so it sees the extras. The caller must still
		// pass the screen's result back with receiveResult.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), request.getComponent().getClassName());
		return Robolectric.buildActivity(screen, request).setup().get();
	}

	private static void touch(DraggableGridView grid, int action, View cell) {
		// The event is placed at the cell's centre in grid coordinates and handed straight to
		// onTouch. Cells must already be laid out, or left, top, width and height are all zero.
		grid.onTouch(grid, MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				cell.getLeft() + cell.getWidth() / 2, cell.getTop() + cell.getHeight() / 2, 0));
	}

	@Test
	public void recordOfTwoPhotosAndATextIsReorderedTrimmedRenamedAndCovered() throws Exception {
		Activity add = Robolectric.buildActivity(AddRecordActivity.class, new Intent().putExtra("status", 1)).setup().get();
		((EditText) add.findViewById(R.id.name_input)).setText("春游");
		add.findViewById(R.id.name_save).performClick();
		// The detail screen is built from the intent the add screen started once the name was
		// saved.
		final UserRecordDetailActivity detail = Robolectric
				.buildActivity(UserRecordDetailActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
		final DraggableGridView grid = detail.contentGrid;
		// The grid holds two children before any content exists, so its child count is contents
		// plus two. It reaches 3 and 4 after each photo, 5 after the text, and 4 again after one
		// delete.
		await(() -> grid.getChildCount() == 2);

		String[] photos = { photo("a.jpg"), photo("b.jpg") };
		for (int i = 0; i < photos.length; i++) {
			detail.findViewById(R.id.add_image_button).performClick();
			Intent request = shadowOf(detail).getNextStartedActivityForResult().intent;
			assertEquals(SelectPhotoActivity.class.getName(), request.getComponent().getClassName());
			// Fakes SelectPhotoActivity answering with the chosen path in the path extra.
			shadowOf(detail).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("path", photos[i]));
			// Copied into a final local so the lambda can use it: 3 after the first photo, 4 after
			// the second.
			final int cells = 3 + i;
			await(() -> grid.getChildCount() == cells);
		}
		detail.findViewById(R.id.add_text_button).performClick();
		EditRecordTextActivity text = answer(detail, EditRecordTextActivity.class);
		((EditText) text.findViewById(R.id.edit_text)).setText("晴天");
		text.findViewById(R.id.edit_save).performClick();
		// receiveResult needs a request intent naming the answering screen. The text screen's own
		// result code and intent are forwarded unchanged.
		shadowOf(detail).receiveResult(new Intent(detail, EditRecordTextActivity.class), shadowOf(text).getResultCode(),
				shadowOf(text).getResultIntent());
		await(() -> grid.getChildCount() == 5);
		// Runs the posted layout work, so cells have positions before touch() reads them.
		shadowOf(Looper.getMainLooper()).idle();

		// long press on the first photo, drag it onto the text
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(1));
		// The long click follows the down event so the grid knows which cell is held. The grid
		// then enters editing mode.
		grid.onLongClick(grid);
		assertTrue(grid.isEditing());
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(3));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(3));

		// in edit mode the cells show delete buttons: delete the second photo
		View delete = grid.getChildAt(1).findViewById(R.id.content_delete_btn);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, grid.getChildCount());
		// Finishing the action mode leaves editing mode, and the delete buttons hide again.
		detail.actionMode.finish();
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.content_delete_btn).getVisibility());

		shadowOf(detail).clickMenuItem(R.id.edit_name);
		EditRecordNameActivity name = answer(detail, EditRecordNameActivity.class);
		// The name screen opens filled with the current name.
		assertEquals("春游", name.nameInput.getText().toString());
		name.nameInput.setText("秋游");
		name.findViewById(R.id.name_save).performClick();
		shadowOf(detail).receiveResult(new Intent(detail, EditRecordNameActivity.class), shadowOf(name).getResultCode(),
				shadowOf(name).getResultIntent());

		shadowOf(detail).clickMenuItem(R.id.edit_cover);
		final EditRecordCoverActivity cover = answer(detail, EditRecordCoverActivity.class);
		final GridView covers = (GridView) cover.findViewById(R.id.cover_grid);
		await(() -> covers.getAdapter() != null);
		// Only one cover choice is offered: photo a, the one image left, since the text has none.
		assertEquals(1, covers.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, a positive image width shows the cover cell was measured and laid out.
		assertTrue(((CoverItemLayout) covers.getChildAt(0)).getImageView().getWidth() > 0);
		covers.performItemClick(null, 0, 0);
		shadowOf(detail).receiveResult(new Intent(detail, EditRecordCoverActivity.class), shadowOf(cover).getResultCode(),
				shadowOf(cover).getResultIntent());
		// The title updates asynchronously after the results arrive, so it is awaited.
		await(() -> "秋游".equals(detail.titleView.getText().toString()));
		// the name shows inside the header the grid draws
		assertTrue(detail.titleView.getBottom() <= detail.getResources().getDimensionPixelOffset(R.dimen.detail_top_height));

		Document saved = new DocumentRepository().loadDocument(detail.document.get_id());
		assertEquals("秋游", saved.getName());
		assertEquals(photos[0], saved.getImagePath());
		assertTrue(saved.isUpdate());
		List<RecordContent> contents = saved.getContents();
		assertEquals(2, contents.size());
		assertEquals("晴天", contents.get(0).getDetail());
		assertEquals(2, contents.get(0).getType());
		assertEquals(photos[0], contents.get(1).getLocalImage());
		assertEquals(1, contents.get(1).getType());
		// new record, three contents added, one moved, one deleted, renamed, new cover
		assertEquals("[1, 7, 7, 7, 7, 8, 3, 4]", events.toString());
	}
	@Test
	public void recordWhoseServerCopyIsNewerIsSyncedFromIt() throws Exception {
		// Only this test and the next talk to the server. The first test runs against the database
		// alone.
		TestServer.start();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// uploadPhoto returns the address directly, so the upload completes before the document is
		// built.
		String cover = new ArticleRequest(host).uploadPhoto(photo("c.jpg"));
		RecordContent image = new RecordContent();
		image.setUuid("i");
		image.setType(1);
		image.setImage(cover);
		RecordContent text = new RecordContent();
		text.setUuid("t");
		text.setType(2);
		text.setDetail("新的");
		Document doc = new Document();
		doc.setName("新名");
		doc.setRemoteImagePath(cover);
		Reply<Document> reply = new Reply<Document>();
		// The server copy gets the name 新名 and both contents. Its article id is then copied onto
		// the local document.
		new DocumentRepository().uploadDocument(host, doc, new ContentDao().serializeRecords(Arrays.asList(image, text)), reply, this);
		doc.setArticleId(reply.await().data.get(0).getArticleId());
		// The local copy is saved with a different name, published, and with local status 1, so it
		// differs from the server copy.
		doc.setName("旧名");
		doc.setComplete(true);
		doc.setPublish(true);
		doc.setLocalStatus(1);
		new DocumentRepository().saveDocument(doc);

		final UserRecordDetailActivity detail = Robolectric.buildActivity(UserRecordDetailActivity.class,
				new Intent().putExtra(UserRecordDetailActivity.documentExtra, doc)).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Four children means the two contents from the server plus the two the grid always holds.
		await(() -> detail.contentGrid.getChildCount() == 4);
		shadowOf(Looper.getMainLooper()).idle();
		// the contents start below the header
		assertTrue(detail.contentGrid.getChildAt(1).getTop() >= detail.getResources().getDimensionPixelOffset(R.dimen.detail_top_height));

		Document saved = new DocumentRepository().loadDocument(doc.get_id());
		assertEquals("新名", saved.getName());
		// After the sync, local status is back to 0 and the server's name and contents have
		// replaced the local ones.
		assertEquals(0, saved.getLocalStatus());
		assertEquals(2, saved.getContents().size());
		assertEquals(cover, saved.getContents().get(0).getImage());
		assertTrue(saved.getContents().get(0).isPublish());
		assertEquals("新的", saved.getContents().get(1).getDetail());
		// Only checks that event 9 was posted among the others, not the full order.
		assertTrue(events.contains(9));
	}

	/** A photo of the given width put on the server; returns its address. */
	private String uploaded(int width) throws Exception {
		File file = folder.newFile("w" + width + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return new ArticleRequest(RuntimeEnvironment.getApplication()).uploadPhoto(file.getPath());
	}

	/** Loads url through the image loader, as a cell does, and waits for its answer. */
	private static void load(String url) throws Exception {
		// Array slot so the anonymous listener can set a flag the lambda reads. onError does
		// nothing, so a failed load leaves the await waiting until its own limit.
		final boolean[] done = new boolean[1];
		ImageLoader.load(url, new ImageLoadListener() {
			@Override
			public void onLoaded(ImageRequest request, boolean fromCache) {
				done[0] = true;
			}

			@Override
			public void onError(RequestError error) {
			}
		});
		await(() -> done[0]);
	}

	@Test
	public void coverCellReusedWhileItsPhotoDownloadsShowsOnlyTheNextContentsPhoto() throws Exception {
		TestServer.start();
		String[] urls = { uploaded(40), uploaded(20) };
		// The 20-wide photo is loaded first so it is already available when the reused cell asks
		// for it.
		load(urls[1]);
		List<RecordContent> contents = new ArrayList<RecordContent>();
		for (String url : urls) {
			RecordContent content = new RecordContent();
			content.setType(1);
			content.setImage(url);
			contents.add(content);
		}
		// Both contents are photos given only by server address, with no local image.
		RecordContentAdapter adapter = new RecordContentAdapter(RuntimeEnvironment.getApplication(), contents);
		// With no view to reuse, a new cell is made for position 0 and starts loading the 40-wide
		// photo.
		CoverItemLayout cell = (CoverItemLayout) adapter.getView(0, null, null);
		// The same cell is reused for position 1 while the first photo's load may still be
		// pending.
		adapter.getView(1, cell, null);
		// a second load of the first photo is answered after the cell's own
		load(urls[0]);
		// A width of 20 means the cell shows position 1's photo. The 40-wide answer to the earlier
		// request must not replace it.
		assertEquals(20, ((BitmapDrawable) cell.getImageView().getDrawable()).getBitmap().getWidth());
	}
}
