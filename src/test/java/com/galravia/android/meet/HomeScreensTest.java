/*
 * Robolectric tests that drive the splash, the home screens and record creation against a
 * TestServer started before each test. Static helpers first build server state: uploadLaunchImage
 * posts an image over HTTP, publish uploads a one-record document and returns its article id, and
 * contribute submits that id to the daily feed. Tests then open activities and pump the main
 * looper with settle or settleAfter, because server answers arrive on other threads.
 * AppSession.userInfo is the shared sign-in: tests set it from TestServer.register, and the @After
 * method clears it. Checks read started intents from the activity shadows and counts from list
 * adapters, with header and footer rows taken off.
 */
package com.galravia.android.meet;

import static com.galravia.android.meet.server.TestServer.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DailyArticleDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.discover.MyRecordFragment;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.remoteRecord.SearchRemoteRecordActivity;
import com.galravia.android.meet.selectImage.SelectPhotoActivity;
import com.galravia.android.meet.selectImage.SelectPhotoImageActivity;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;
import com.galravia.android.meet.setting.SettingActivity;
import com.galravia.android.meet.user.TimeLineAdapter;
import com.galravia.android.meet.user.UserLoginActivity;
import com.galravia.android.meet.userRecord.AddRecordActivity;
import com.galravia.android.meet.userRecord.UserRecordDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start and the home screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	/** Each test has an application of its own. */
	private static Context context() {
		// The application also serves as the Context that every repository and request call below
		// is given.
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void startServer() throws Exception {
		// Runs before every test, so each helper that talks to the server finds it running.
		TestServer.start();
	}

	@After
	public void signOut() {
		// Clears the static sign-in so that a member registered in one test does not carry into
		// the next.
		AppSession.userInfo = null;
	}

	/** Long enough for the views to be laid out again. */
	private static final Duration FRAME = Duration.ofMillis(100);

	/** Runs the main looper for a second of real time, while answers come from other threads. */
	static void settle() throws InterruptedException {
		// Uses real time rather than looper time: idle() runs only what is already queued, and the
		// 5 ms sleep lets network threads post their replies for the next pass. A reply that takes
		// longer than the one second is not waited for.
		for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Lets the delay pass on the main looper's clock, then settles. */
	static void settleAfter(Duration delay) throws InterruptedException {
		// idleFor moves the paused looper's clock forward and fires delayed messages that fall
		// due; settle then gives the background work those messages start real time to answer.
		shadowOf(Looper.getMainLooper()).idleFor(delay);
		settle();
	}

	/** Adds a launch image to the server, as the README's curl command does. */
	static void uploadLaunchImage() throws Exception {
		// The base URL comes from the meet.server system property and must end with a slash,
		// because the path is appended to it directly.
		HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("meet.server")
				+ "service/upload?type=launch&suffix=.png").openConnection();
		post.setDoOutput(true);
		// The bytes uploaded are those of the app's bundled default_launch_icon.
		InputStream png = context().getResources().openRawResource(R.drawable.default_launch_icon);
		OutputStream out = post.getOutputStream();
		out.write(png.readAllBytes());
		out.close();
		// Any status other than 200 fails the test right here, before any screen opens.
		assertEquals(200, post.getResponseCode());
	}

	/** Publishes a one-text record as the signed-in member; returns its article id. */
	static int publish(String title, String text) throws Exception {
		RecordContent record = new RecordContent();
		// The title is used both as the record's uuid and as the document name.
		record.setUuid(title);
		record.setDetail(text);
		Document doc = new Document();
		doc.setName(title);
		Reply<Document> reply = new Reply<Document>();
		// The upload answers through reply; await blocks until it arrives, and the first entry of
		// data is the document the server returned.
		new DocumentRepository().uploadDocument(context(), doc, new ContentDao().serializeRecords(Arrays.asList(record)),
				reply, context());
		return reply.await().data.get(0).getArticleId();
	}

	/** Puts the record in the daily feed. */
	static void contribute(int articleId) throws Exception {
		Reply<ApiResponse> reply = new Reply<ApiResponse>();
		new DailyArticleDao().submitDailyArticle(context(), articleId, context(), reply);
		// A code of 0 is taken as the submission being accepted.
		assertEquals(0, reply.await().data.get(0).getCode());
	}

	/** The splash, from the launcher intent to the home screen it opens; it has closed itself. */
	private static void splash() throws Exception {
		// Starting from the launcher intent also checks that the manifest's launcher entry
		// resolves to LaunchActivity.
		Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
		// settle gives the splash's requests a second of real time; then three seconds of looper
		// time run its delayed hand-off, after which HomeNewActivity must be the started activity.
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeNewActivity.class.getName(),
				shadowOf(launch.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launch.get().isFinishing());
	}

	@Test
	public void splashOpensHomeAndFetchesTheLaunchImageOncePerVersion() throws Exception {
		uploadLaunchImage();
		SharedPreferences config = context().getSharedPreferences("config", 0);
		splash();
		// memo holds the launch-image version the splash stored, and image the path of the file it
		// saved.
		String version = config.getString("memo", null);
		File image = new File(config.getString("image", ""));
		assertTrue(image.exists());
		// The share icon is checked under StoragePaths.shareIconPath, with the file name exactly
		// as spelled here.
		assertTrue(new File(StoragePaths.shareIconPath, "defalut_icon").exists());

		// Kept elsewhere: a second start at the same version must leave it there.
		File kept = new File(image.getParent(), "kept");
		// Points the stored path at a copy so that a download made by the next splash would show
		// as a changed path.
		Files.copy(image.toPath(), kept.toPath());
		config.edit().putString("image", kept.getPath()).commit();
		splash();
		assertEquals(kept.getPath(), config.getString("image", null));

		// A second upload gives the server a newer version, so the third splash must fetch again:
		// memo changes and image points to a new file rather than kept.
		uploadLaunchImage();
		splash();
		assertNotEquals(version, config.getString("memo", null));
		assertTrue(new File(config.getString("image", "")).exists());
		assertNotEquals(kept.getPath(), config.getString("image", null));

		// A kept version that is not a number is fetched again, not left to stop the splash.
		String latest = config.getString("memo", null);
		config.edit().putString("memo", "春季版").commit();
		splash();
		// After the fetch, memo holds the server's current version again.
		assertEquals(latest, config.getString("memo", null));
	}

	private static HomeNewActivity home() throws Exception {
		// setup runs create through resume; a second of looper time plus settle lets the first
		// loads finish.
		HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class).setup().get();
		settleAfter(Duration.ofSeconds(1));
		return home;
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void tabsSwitchBetweenMyRecordsAndTheDailyFeed() throws Exception {
		HomeNewActivity home = home();
		// The home screen opens on the user tab, with the search button hidden.
		assertTrue(home.findViewById(R.id.user_tab).isSelected());
		assertEquals("我的", title(home));
		assertEquals(View.GONE, home.findViewById(R.id.search_tab).getVisibility());
		assertTrue(home.findViewById(R.id.titleBarText).isShown());

		// The remote tab selects itself, clears the user tab, shows search and the feed list and
		// hides the title bar text.
		home.findViewById(R.id.remote_tab).performClick();
		assertTrue(home.findViewById(R.id.remote_tab).isSelected());
		assertFalse(home.findViewById(R.id.user_tab).isSelected());
		assertEquals("推荐", title(home));
		assertTrue(home.findViewById(R.id.search_tab).isShown());
		assertTrue(home.findViewById(R.id.listView).isShown());
		assertFalse(home.findViewById(R.id.titleBarText).isShown());

		home.findViewById(R.id.user_tab).performClick();
		assertEquals("我的", title(home));
		assertTrue(home.findViewById(R.id.titleBarText).isShown());
		assertFalse(home.findViewById(R.id.listView).isShown());
	}

	private static String next(Activity activity) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
		// next start; with none queued it returns null and getComponent throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void avatarSearchAndBackTwiceToLeave() throws Exception {
		HomeNewActivity home = home();
		// Signed out, the avatar opens login.
		home.findViewById(R.id.user_avart).performClick();
		assertEquals(UserLoginActivity.class.getName(), next(home));
		home.findViewById(R.id.remote_tab).performClick();
		home.findViewById(R.id.search_tab).performClick();
		assertEquals(SearchRemoteRecordActivity.class.getName(), next(home));

		AppSession.userInfo = register("avatar");
		home.findViewById(R.id.user_avart).performClick();
		// With a member set, the same avatar opens settings instead.
		assertEquals(SettingActivity.class.getName(), next(home));

		home.onBackPressed();
		// The first Back only shows the toast; the second, made while that one is fresh, finishes
		// the activity.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	private static Article row(ListView list, int index) {
		// Adapter positions count header rows first: with one header, index 0 reads adapter
		// position 1.
		return (Article) list.getAdapter().getItem(index + list.getHeaderViewsCount());
	}

	private static int rows(ListView list) {
		// For example, an adapter count of 12 with one header and one footer gives 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void touch(View view, int action, float y) {
		// Each event is at x 10, with down time and event time 0 and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void dailyFeedPagesAndRefreshes() throws Exception {
		AppSession.userInfo = register("daily");
		// Eleven contributions are one more than the ten rows of the first page, so the eleventh
		// needs a second page.
		int[] ids = new int[11];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = publish("日推" + i, "第 " + i + " 篇");
			contribute(ids[i]);
		}
		AppSession.userInfo = null;
		HomeNewActivity home = home();
		home.findViewById(R.id.remote_tab).performClick();
		settleAfter(Duration.ofSeconds(1));
		ListView list = (ListView) home.findViewById(R.id.listView);
		assertEquals(10, rows(list));
		// The feed lists newest first, so the last contribution, ids[10], leads.
		assertEquals(ids[10], row(list, 0).getId());

		// The second page fails as with no network; scrolling to the end again asks for it again.
		TestServer.failNextPage(list, home.getString(R.string.network_error));
		// Three seconds let the failed request and its error pass before the list is scrolled
		// again.
		settleAfter(Duration.ofSeconds(3));
		// Selecting the last position scrolls to the end and asks for the second page again; its
		// only row is then the oldest, ids[0], at index 10.
		list.setSelection(list.getCount() - 1);
		settleAfter(FRAME);
		assertEquals(ids[0], row(list, 10).getId());

		// Published after the list loaded, so only a refresh can bring it in.
		int newest = publish("新的日推", "刚投稿");
		contribute(newest);
		list.setSelection(0);
		settleAfter(FRAME);
		// A pull down by half the list's height from the top refreshes; the list goes back to one
		// page of 10 rows with the new record first.
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 10 + list.getHeight() / 2);
		touch(list, MotionEvent.ACTION_UP, 10 + list.getHeight() / 2);
		settle();
		assertEquals(10, rows(list));
		assertEquals(newest, row(list, 0).getId());
	}

	@Test
	public void recordAddedElsewhereTopsMyRecords() throws Exception {
		Document kept = new Document();
		kept.setName("旧的");
		// Saved before the home screen opens, so its list starts with exactly one row.
		new DocumentRepository().saveDocument(kept);
		HomeNewActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.my_record_list);
		assertEquals(1, list.getAdapter().getCount());

		// The add screen is built on its own while the home screen stays alive, so the new record
		// reaches the home list without a reload and goes to position 0.
		AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, new Intent().putExtra("status", 1))
				.setup().get();
		((EditText) add.findViewById(R.id.name_input)).setText("新的");
		add.findViewById(R.id.name_save).performClick();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新的", ((Document) list.getAdapter().getItem(0)).getName());
	}

	/**
	 * Filled by onEvent while this test instance is registered with EventBus.
	 */
	private final List<SubscriberExceptionEvent> eventFailures = new ArrayList<SubscriberExceptionEvent>();

	public void onEvent(SubscriberExceptionEvent event) {
		// This EventBus calls subscriber methods by the name onEvent, so this method receives the
		// SubscriberExceptionEvent posts.
		eventFailures.add(event);
	}

	@Test
	public void recordSyncedWhileItsRowIsOffScreenTakesTheServersNameAndCover() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppSession.userInfo = register("sync");
		File png = new File(context().getCacheDir(), "cover.png");
		FileOutputStream out = new FileOutputStream(png);
		// An 8 by 6 bitmap written as PNG gives a real image file to upload as the cover.
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String cover = new ArticleRequest(context()).uploadPhoto(png.getPath());
		Document doc = new Document();
		doc.setName("新名");
		doc.setRemoteImagePath(cover);
		Reply<Document> reply = new Reply<Document>();
		// The server copy has no records, the name 新名 and the uploaded cover.
		new DocumentRepository().uploadDocument(context(), doc, "[]", reply, context());
		doc.setArticleId(reply.await().data.get(0).getArticleId());
		// The local copy keeps the server's article id but has the other name and no cover, so a
		// sync has both to change.
		doc.setName("旧名");
		doc.setRemoteImagePath(null);
		doc.setComplete(true);
		doc.setPublish(true);
		doc.setLocalStatus(1);
		new DocumentRepository().saveDocument(doc);
		// Eight records with later create dates fill positions 0 to 7 and push the synced one to
		// position 8, and no view of its row is laid out, as the null findViewWithTag shows.
		for (int i = 0; i < 8; i++) {
			Document other = new Document();
			other.setName("别的" + i);
			other.setCreateDate(System.currentTimeMillis() + i);
			new DocumentRepository().saveDocument(other);
		}
		HomeNewActivity home = home();
		ListView list = (ListView) home.findViewById(R.id.my_record_list);
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
		Document row = (Document) list.getAdapter().getItem(8);
		assertEquals("旧名", row.getName());
		assertEquals(null, list.findViewWithTag("name_" + row.get_id()));

		// Its detail, opened from the backup list (with the record as stored), takes the newer server copy.
		EventBus.getDefault().register(this);
		try {
			Robolectric.buildActivity(UserRecordDetailActivity.class, new Intent()
					.putExtra("document", new DocumentRepository().loadDocument(row.get_id())).putExtra("position", 8)).setup();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// row is the adapter's own object, so its name changing shows the list's item updated
			// in place while its view is off screen.
			TestServer.await(() -> "新名".equals(row.getName()));
		} finally {
			EventBus.getDefault().unregister(this);
		}
		// The cover came across with the name.
		assertEquals(cover, row.getRemoteImagePath());
		// (the home screens of earlier tests in this JVM still listen, and fail on their own lists)
		for (SubscriberExceptionEvent failure : eventFailures) {
			// Only failures raised by a MyRecordFragment attached to this test's home screen fail
			// the test.
			assertFalse(String.valueOf(failure.throwable), failure.causingSubscriber instanceof MyRecordFragment
					&& ((MyRecordFragment) failure.causingSubscriber).getActivity() == home);
		}
	}

	@Test
	public void addStartsARecordWithThePhotoPicked() throws Exception {
		HomeNewActivity home = home();
		// The add button starts SelectPhotoActivity, which is then built from that very intent.
		home.findViewById(R.id.add).performClick();
		SelectPhotoActivity picker = Robolectric.buildActivity(SelectPhotoActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		PhotoUpload photo = PhotoUpload.getSelection(Uri.parse("file:///sdcard/DCIM/sea.jpg"));
		Intent album = new Intent(picker, SelectPhotoImageActivity.class);
		// The album start and its result are made by hand: receiveResult hands the picker the
		// chosen PhotoUpload as if the album had returned it.
		picker.startActivityForResult(album, 1);
		shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("document", photo));
		// The picker then starts AddRecordActivity, built from its next started intent.
		AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.name_input)).setText("看海");
		add.findViewById(R.id.name_save).performClick();

		DocumentRepository documents = new DocumentRepository();
		Document record = documents.loadDocument(documents.findLatestByName("看海").get_id());
		// The first content's local image is the path part of the picked file URI.
		assertEquals("/sdcard/DCIM/sea.jpg", record.getContents().get(0).getLocalImage());
	}

	private static void swipe(Activity activity, float fromX, float toX) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void sideMenuOpensBySwipeAndSwitchesThePage() throws Exception {
		// HomeActivity is the screen with the side menu, unlike HomeNewActivity's tabs.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		settleAfter(Duration.ofSeconds(1));
		// A drag from x 10 to x 200 at y 200 opens the menu.
		swipe(home, 10, 200);
		assertTrue(home.getSideMenu().isOpened());

		home.findViewById(R.id.menu_daily).performClick();
		// Picking the daily page closes the menu and shows the feed list.
		assertFalse(home.getSideMenu().isOpened());
		assertTrue(home.findViewById(R.id.listView).isShown());
		assertFalse(home.findViewById(R.id.titleBarText).isShown());

		swipe(home, 10, 200);
		// Opened, then dragged back from 200 to 10, the menu ends closed.
		swipe(home, 200, 10);
		assertFalse(home.getSideMenu().isOpened());

		// Made again on the daily page, it still switches to my records.
		home = controller.recreate().get();
		settleAfter(Duration.ofSeconds(1));
		home.findViewById(R.id.menu_user_record).performClick();
		assertTrue(home.findViewById(R.id.titleBarText).isShown());
		assertFalse(home.findViewById(R.id.listView).isShown());
	}

	@Test
	public void timelineListsAPublishedRecordAndOneKeptHere() throws Exception {
		AppSession.userInfo = register("timeline");
		publish("发布的", "公开");
		Document local = new Document();
		local.setName("本地的");
		local.setCreateDate(System.currentTimeMillis());
		new DocumentRepository().saveDocument(local);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The user info area opens the timeline list.
		home.findViewById(R.id.user_info_layout).performClick();
		final ListView list = (ListView) home.findViewById(R.id.home_list_view);
		final List<String> titles = new ArrayList<String>();
		// Polled until both titles are listed: the record published to the server and the one
		// saved only on the device.
		TestServer.awaitTicking(() -> {
			titles.clear();
			if (list.getAdapter() != null) {
				// The list wraps its adapter in a HeaderViewListAdapter, so the TimeLineAdapter is
				// taken from inside it.
				for (TimeLine row : ((TimeLineAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
						.getTimeLines()) {
					titles.add(row.getArticleTitle());
				}
			}
			return titles.containsAll(Arrays.asList("发布的", "本地的"));
		});
		assertTrue(list.isShown());
	}
}
