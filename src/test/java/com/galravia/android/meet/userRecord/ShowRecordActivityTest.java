/*
 * Runs the record viewer, ShowRecordActivity, under Robolectric on records stored with
 * DocumentRepository. It checks the pager from header to footer, the owner list and likes fetched
 * through TestServer, the hand-off to AutoPlayActivity and back, and image preloading before play.
 * Each test builds its record with save, which writes small PNGs into the per-test temporary
 * folder through photo. It then starts the viewer with open, which waits for the pager's adapter
 * and drains the main looper. Auto-play tests build AutoPlayActivity from the intent the viewer
 * started for result, and handBack passes its result to the viewer, since Robolectric does not
 * deliver it by itself.
 */
package com.galravia.android.meet.userRecord;

import static com.galravia.android.meet.server.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.comment.CommentActivity;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.LikeRepository;
import com.galravia.android.meet.models.Content;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.request.image.ImageDownloader;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;
import com.galravia.android.meet.ui.CircleProgress;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.DeviceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A saved record opened in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShowRecordActivityTest {
	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards, so the PNG paths written
	 * by photo never carry over between tests.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		// Robolectric's shadow environment then reports external storage as mounted for every
		// test, so any code that checks Environment's storage state finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Writes an 8 × 6 pixel ARGB bitmap as a PNG and returns its absolute path; PNG is lossless,
	 * so the quality argument of 100 has no effect. A second call with the same name in one test
	 * overwrites the file, as when save writes cover.png again.
	 */
	private String photo(String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/**
	 * The uuid is set to the caption text, so two items built with the same caption would share a
	 * uuid.
	 */
	private static RecordContent content(int type, String localImage, String image, String detail) {
		RecordContent content = new RecordContent();
		content.setType(type);
		content.setLocalImage(localImage);
		content.setImage(image);
		content.setDetail(detail);
		content.setUuid(detail);
		return content;
	}

	/** A record of a photo with its text and a text alone, saved on the phone. */
	private Document save(int articleId, String image) throws Exception {
		// Play mode 0 is the record's default template type.
		return save(articleId, image, 0);
	}

	/**
	 * Builds a two-item record: a text item "回家的路上" and a photo item "海边的早晨". Without an image URL
	 * the photo is a local a.png inserted at index 0, so the order is photo then text; with a URL
	 * it goes to index 1 after the text, and its local image is null. The record is stored
	 * complete, with a local cover image and playMode as its template type.
	 */
	private Document save(int articleId, String image, int playMode) throws Exception {
		List<RecordContent> contents = new ArrayList<RecordContent>();
		contents.add(content(2, null, null, "回家的路上"));
		// a photo of the server's goes second, out of the pager's reach on the first page
		contents.add(image == null ? 0 : 1, content(1, image == null ? photo("a.png") : null, image, "海边的早晨"));
		Document document = new Document();
		document.setName("夏天");
		document.setArticleId(articleId);
		document.setImagePath(photo("cover.png"));
		// The items go into the document as serialized record content, unlike
		// recordKeptAsContentRowsOpensWithThoseRows, which stores them as separate Content rows.
		document.setRecordContent(new ContentDao().serializeRecordsWithLocal(contents));
		document.setComplete(true);
		document.setTemplateType(playMode);
		new DocumentRepository().saveDocument(document);
		return document;
	}

	private ActivityController<ShowRecordActivity> open(Document document) throws Exception {
		Intent intent = new Intent().putExtra(ShowRecordActivity.documentKey, document);
		// setup() takes the activity through create, start and resume with the document in its
		// intent.
		ActivityController<ShowRecordActivity> controller = Robolectric.buildActivity(ShowRecordActivity.class, intent).setup();
		final ShowRecordActivity activity = controller.get();
		// The adapter is checked through TestServer.await rather than right after setup; idling
		// the main looper afterwards runs the tasks posted meanwhile before any page is read.
		await(() -> activity.viewPager.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * Casts the view found by id; an id missing from the page gives a NullPointerException, and a
	 * view that is not a TextView gives a ClassCastException.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void savedRecordOpensOnItsHeaderAndPagesToItsFooter() throws Exception {
		ShowRecordActivity activity = open(save(0, null)).get();
		// Four pages: a header at 0, the record's two items at 1 and 2, and a footer at 3.
		assertEquals(4, activity.viewPager.getAdapter().getCount());
		assertEquals(0, activity.viewPager.getCurrentItem());
		View header = activity.viewPager.findViewFromPosition(0);
		assertEquals("夏天", text(header, R.id.article_name));
		assertEquals("配乐：无", text(header, R.id.music_play_title));
		assertEquals(View.VISIBLE, header.findViewById(R.id.btn_expand).getVisibility());

		// Page 1 holds the local photo, which save put first, so its image view tagged iv1 is
		// shown; on page 2, the text item, iv2 is gone.
		activity.viewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.autoPlayButton.getVisibility());
		assertEquals(View.VISIBLE, activity.viewPager.findViewWithTag("iv1").getVisibility());

		activity.viewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.viewPager.findViewWithTag("iv2").getVisibility());

		activity.viewPager.setCurrentItem(3);
		// Advances the main looper's clock by a second, so tasks delayed up to that long run
		// before the footer is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View footer = activity.viewPager.findViewFromPosition(3);
		assertEquals("《夏天》", text(footer, R.id.title));
		// a record never published has no like or comment actions
		assertEquals(View.GONE, footer.findViewById(R.id.down_action_bar).getVisibility());
		assertEquals(View.GONE, activity.titleBar.getVisibility());
	}

	@Test
	public void recordKeptAsContentRowsOpensWithThoseRows() throws Exception {
		Document document = new Document();
		document.setName("旧记录");
		document.setImagePath(photo("cover.png"));
		document.setComplete(true);
		new DocumentRepository().saveDocument(document);
		Content row = new Content();
		// The Content row points at the document through the _id that saveDocument filled in;
		// nextId -1 makes it the row with nothing after it.
		row.setDocumentId(document.get_id());
		row.setContentType(2);
		row.setContentDesc("回家的路上");
		row.setNextId(-1);
		AppUtils.getDbUtils().save(row);

		ShowRecordActivity activity = open(document).get();
		// Three pages: header, the single content row, and footer.
		assertEquals(3, activity.viewPager.getAdapter().getCount());
	}

	@Test
	public void aRecordOfSeveralOwnersShowsTheOwnersTheServerLists() throws Exception {
		TestServer.start();
		Document shared = new Document();
		shared.setName("合影");
		Reply<Document> published = new Reply<Document>();
		// Uploads an empty record ("[]") so the server has an article; the first item of the
		// reply's data gives the articleId that the local record then uses.
		new DocumentRepository().uploadDocument(RuntimeEnvironment.getApplication(), shared, "[]", published, this);
		Document document = save(published.await().data.get(0).getArticleId(), null);
		// Set after saving, so only the Document handed to the viewer in its intent counts two
		// owners.
		document.setOwner_count(2);

		ShowRecordActivity activity = open(document).get();
		final ViewGroup owners = (ViewGroup) activity.viewPager.findViewFromPosition(0).findViewById(R.id.ll_author_list);
		// a placeholder for each counted owner, until the server's list (its author alone) replaces them
		await(() -> owners.getChildCount() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		// owner_item's 36dp (36 px at this density), whatever the picture's size
		assertEquals(36, owners.getChildAt(0).getWidth());
	}

	@Test
	public void likeThenUnlikeThroughTheServerThenComments() throws Exception {
		TestServer.start();
		// With no user signed in, the like is kept under the device id, which is why the later
		// status lookup passes a null user and DeviceUtils.getDeviceId.
		AppSession.userInfo = null;
		final ShowRecordActivity activity = open(save(31, null)).get();
		// The footer's like button is read only after the viewer has its like object.
		await(() -> activity.like != null);
		activity.viewPager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		final TextView like = (TextView) activity.viewPager.findViewFromPosition(3).findViewById(R.id.like_state);
		assertEquals("喜欢", like.getText().toString());

		like.performClick();
		await(() -> "已喜欢".equals(like.getText().toString()));
		// Status 0 while liked.
		assertEquals(0, activity.like.getStatus());
		like.performClick();
		await(() -> "喜欢".equals(like.getText().toString()));

		Reply<Like> state = new Reply<Like>();
		// Reads the stored like for goal 31 and type 1 straight from the server, to check what the
		// viewer's clicks left there.
		new LikeRepository().loadLikeStatus(activity, null, DeviceUtils.getDeviceId(activity), 31, 1, state, null);
		Like stored = state.await().data.get(0);
		// The unlike changed the existing like rather than adding another: same id, status 4.
		assertEquals(activity.like.getId(), stored.getId());
		assertEquals(4, stored.getStatus());

		// The footer's left_captial view opens comments for this record, passing articleId 31 in
		// the intent.
		activity.viewPager.findViewFromPosition(3).findViewById(R.id.left_captial).performClick();
		Intent comments = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(31, comments.getIntExtra("articleId", 0));
	}

	/** Taps the viewer's play button and runs the auto-play screen it starts. */
	private static ActivityController<AutoPlayActivity> autoPlay(ShowRecordActivity viewer) {
		viewer.autoPlayButton.performClick();
		return autoPlay(viewer, null);
	}

	/** Runs the auto-play screen the viewer started; the viewer, when given, stops under it. */
	private static ActivityController<AutoPlayActivity> autoPlay(ShowRecordActivity viewer,
			ActivityController<ShowRecordActivity> under) {
		// The viewer starts auto-play for result with request code 2; the player is then built
		// from that same intent, so it sees the extras the viewer put there.
		ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(AutoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
		ActivityController<AutoPlayActivity> player = Robolectric.buildActivity(AutoPlayActivity.class, started.intent).setup();
		if (under != null) {
			// Pauses and stops the viewer after the player is set up, as happens when one activity
			// covers another.
			under.pause().stop();
		}
		return player;
	}

	/**
	 * Robolectric does not pass a finished activity's result back by itself; receiveResult matches
	 * the player's intent to the viewer's request and calls onActivityResult with the player's
	 * result code and intent.
	 */
	private static void handBack(ShowRecordActivity viewer, AutoPlayActivity player) {
		shadowOf(viewer).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void autoPlayFromTheViewerPlaysEachModeThroughAndHandsBackItsPlace() throws Exception {
		Bitmap screen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// Template types 0, 1 and 2 each get a fresh record and viewer, all started from page 1.
		for (int mode = 0; mode < 3; mode++) {
			ShowRecordActivity viewer = open(save(0, null, mode)).get();
			viewer.viewPager.setCurrentItem(1);
			shadowOf(Looper.getMainLooper()).idle();
			AutoPlayActivity player = autoPlay(viewer).get();
			assertEquals(1, player.getIntent().getIntExtra(AutoPlayActivity.currentItemKey, -1));
			// the wind mode's columns finish as they are drawn
			for (int i = 0; i < 1200 && !player.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				player.getWindow().getDecorView().draw(new Canvas(screen));
			}
			assertTrue("mode " + mode, player.isFinishing());
			handBack(viewer, player);
			// Back in the viewer, the pager is on page 3, the footer, rather than the page play
			// started from.
			assertEquals("mode " + mode, 3, viewer.viewPager.getCurrentItem());
			assertFalse(viewer.isFinishing());
		}

		// leaving from the menu closes the viewer too
		ShowRecordActivity viewer = open(save(0, null)).get();
		AutoPlayActivity player = autoPlay(viewer).get();
		// Back opens a menu dialog instead of finishing the player at once.
		player.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The first tv_grid view in the dialog sits directly in the menu's ListView, so its parent
		// is the list.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_grid).getParent();
		// Clicks the second entry (position 1); after handing its result back, the viewer finishes
		// as well.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		handBack(viewer, player);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void uncachedImageIsPreloadedBeforePlay() throws Exception {
		TestServer.start();
		// The server's URL for the uploaded photo becomes the record's second item; nothing has
		// downloaded it yet, so its cache file is absent.
		String url = new ArticleRequest(RuntimeEnvironment.getApplication()).uploadPhoto(photo("up.png"));
		ActivityController<ShowRecordActivity> controller = open(save(0, url));
		final ShowRecordActivity viewer = controller.get();
		View header = viewer.viewPager.findViewFromPosition(0);
		assertFalse(ImageDownloader.getCacheFile(url).exists());

		header.findViewById(R.id.btn_expand).performClick();
		assertEquals(View.VISIBLE, header.findViewById(R.id.btn_collapse).getVisibility());
		// One image to fetch: the record's only photo is the server's, the cover being a local
		// file.
		assertEquals(1, ((CircleProgress) header.findViewById(R.id.progress_expand)).getMaxProgress());
		// Play does not start when expand is tapped; it starts only once the download is done and
		// the image is in ImageDownloader's cache.
		assertNull(shadowOf(viewer).peekNextStartedActivity());
		await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
		assertTrue(ImageDownloader.getCacheFile(url).exists());

		AutoPlayActivity player = autoPlay(viewer, controller).get();
		// The player finds the image already cached, so its loading progress stays hidden.
		assertEquals(View.GONE, player.findViewById(R.id.load_image_progress).getVisibility());
		// back from auto-play, the header offers play again
		assertEquals(View.VISIBLE, header.findViewById(R.id.btn_expand).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.btn_collapse).getVisibility());
	}
}
