/*
 * Drives SettingActivity and the screens it opens, against the test server and, for feedback, a
 * GreenMail SMTP server on loopback. Tests register fresh members, publish records through
 * DocumentRepository, then act on the UI. They wait with TestServer.await for the toasts, adapter
 * counts or finishing screens that network answers bring about. The signed-in member lives in the
 * static AppSession.userInfo, which tests set as needed and which is cleared after each. Helpers
 * publish a record, find an article in a member's list, toggle the PIN lock through
 * PasswordActivity and check whether an image is in memory.
 */
package com.galravia.android.meet.setting;

import static com.galravia.android.meet.server.TestServer.await;
import static com.galravia.android.meet.server.TestServer.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.LikeRepository;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.message.UserMessageActivity;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiSharecode;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.request.image.ImageLoadListener;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.server.TestServer.Reply;
import com.galravia.android.meet.user.UserInfoActivity;
import com.galravia.android.meet.util.AppUtils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The settings page's screens against the server stand-in and an SMTP server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final DocumentRepository documents = new DocumentRepository();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	@After
	public void signOut() {
		// AppSession.userInfo is static, so each test's member would otherwise carry into the
		// next.
		AppSession.userInfo = null;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Publishes a one-text record as the author and returns its article id. */
	private int publish(UserInfo author, String title) throws Exception {
		// The author is put in the session before the upload and stays there afterwards, so
		// callers that need another member set it again.
		AppSession.userInfo = author;
		RecordContent record = new RecordContent();
		record.setUuid("r1");
		record.setDetail("海边的一天");
		Document doc = new Document();
		doc.setName(title);
		Reply<Document> reply = new Reply<Document>();
		documents.uploadDocument(context, doc, new ContentDao().serializeRecords(Arrays.asList(record)), reply, this);
		// The article id is the one the server assigned, read from the Document the reply carries.
		return reply.await().data.get(0).getArticleId();
	}

	private Article find(UserInfo user, int articleId) throws Exception {
		Reply<Article> reply = new Reply<Article>();
		// Lists the member's articles with an empty second argument and scans them for the id;
		// null when it is not among them.
		documents.fetchUserArticles(context, user.getId(), "", reply, this);
		for (Article article : reply.await().data) {
			if (article.getId() == articleId) {
				return article;
			}
		}
		return null;
	}

	private static SettingActivity openSettings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void eachRowStartsItsScreenAndSignedOutRowsHide() {
		// Signed out, the account and logout rows are hidden.
		SettingActivity settings = openSettings();
		assertEquals(View.GONE, settings.findViewById(R.id.layout_account).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.layout_logout).getVisibility());
		assertEquals("版本 1.0", ((android.widget.TextView) settings.findViewById(R.id.version)).getText().toString());

		// A bare UserInfo with only an id is enough for the signed-in rows; a new page is built,
		// since the session is read when the page is created.
		AppSession.userInfo = new UserInfo();
		AppSession.userInfo.setId(7);
		settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_account).getVisibility());
		ShadowActivity shadow = shadowOf(settings);
		// rows and screens are parallel arrays, so a click on rows[i] must start screens[i]; each
		// getNextStartedActivity takes its Intent off the queue, so the next check sees the next
		// click.
		int[] rows = { R.id.layout_about, R.id.layout_backup, R.id.layout_meet, R.id.layout_my_like,
				R.id.layout_share_code, R.id.layout_share_setting, R.id.layout_suggestion, R.id.layout_user_center,
				R.id.layout_my_message };
		Class<?>[] screens = { AboutActivity.class, UserDocumentBackupActivity.class, MeetActivity.class,
				UserLikeActivity.class, InputShareCodeActivity.class, BindAccountActivity.class,
				UserFacebackActivity.class, UserInfoActivity.class, UserMessageActivity.class };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}
		// My messages passes the session member's id, 7, as the userId extra.
		settings.findViewById(R.id.layout_my_message).performClick();
		assertEquals(7, shadow.getNextStartedActivity().getIntExtra("userId", 0));
		settings.findViewById(R.id.layout_score).performClick();
		// The rating row opens a market search URI for the app's package.
		assertEquals("market://search?q=com.galravia.android.meet", shadow.getNextStartedActivity().getDataString());
		settings.findViewById(R.id.mybutton_return).performClick();
		assertTrue(settings.isFinishing());
	}

	/** Switches the lock and hands the settings page what the PIN screen answered. */
	private static void toggleLock(SettingActivity settings, int mode, String... pins) {
		// Clicking the switch starts PasswordActivity; mode 1 is expected when turning the lock
		// on, where the PIN is typed twice, and 2 when turning it off, where it is typed once.
		settings.findViewById(R.id.switch_password).performClick();
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(PasswordActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(mode, started.getIntExtra("mode", 0));
		PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class, started).setup().get();
		for (String pin : pins) {
			type(lock, R.id.password_input, pin);
			lock.findViewById(R.id.password_ok).performClick();
		}
		// With no PINs, the user leaves the PIN screen with back, so it answers without a PIN.
		if (pins.length == 0) {
			lock.onBackPressed();
		}
		// The PIN screen's result goes to the settings page, whose onActivityResult sets the
		// switch and the privacy flag.
		shadowOf(settings).receiveResult(started, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
	}

	@Test
	public void lockSwitchRoundTripWithThePinScreen() {
		SharedPreferences privacy = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
		SettingActivity settings = openSettings();
		Switch lock = settings.findViewById(R.id.switch_password);
		assertFalse(lock.isChecked());

		// Typing the PIN twice sets it and turns the lock on.
		toggleLock(settings, 1, "1234", "1234");
		assertTrue(lock.isChecked());
		assertTrue(privacy.getBoolean("isOpenPassword", false));

		// Left without the PIN: the switch goes back on, and that does not ask again.
		toggleLock(settings, 2);
		assertTrue(lock.isChecked());
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
		assertTrue(privacy.getBoolean("isOpenPassword", false));

		// The right PIN turns the lock off and clears the privacy flag.
		toggleLock(settings, 2, "1234");
		assertFalse(lock.isChecked());
		assertFalse(privacy.getBoolean("isOpenPassword", true));
	}

	/** True when the image comes from the memory cache, at once. */
	private static boolean inMemory(String url) {
		// A one-element array lets the anonymous listener set a flag that the method can return.
		final boolean[] loaded = { false };
		ImageLoader.load(url, new ImageLoadListener() {
			@Override
			public void onLoaded(ImageRequest request, boolean isImmediate) {
				loaded[0] = true;
			}

			@Override
			public void onError(RequestError error) {
			}
		});
		// Read as soon as load returns: only a delivery made at once, from memory, has set it; a
		// network load answers later and leaves it false.
		return loaded[0];
	}

	private File photo() throws Exception {
		// The file name is reused; FileOutputStream truncates it before each write.
		File file = new File(context.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	@Test
	public void clearCacheEmptiesTheImageCacheAndArticleRows() throws Exception {
		String url = new ArticleRequest(context).uploadPhoto(photo().getPath());
		Reply<ImageRequest> image = new Reply<ImageRequest>();
		ImageLoader.load(url, new ImageLoadListener() {
			@Override
			public void onLoaded(ImageRequest request, boolean isImmediate) {
				image.onSuccess(Arrays.asList(request));
			}

			@Override
			public void onError(RequestError error) {
				image.onError(error);
			}
		});
		// The network load also fills the memory and disk caches that the next lines check.
		image.await();
		assertTrue(inMemory(url));
		assertTrue(ImageLoader.getCacheFile(url).exists());
		// A liked article row and a config entry are put in place so the test can see that
		// clearing reaches past images.
		Article liked = new Article();
		liked.setId(3);
		liked.setValue("like");
		ArticleDao articles = new ArticleDao();
		articles.saveArticle(liked);
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("memo", "1").commit();

		openSettings().findViewById(R.id.layout_clear_cache).performClick();
		// Clearing finishes in the background, so the test waits for its toast.
		await(() -> "已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(inMemory(url));
		assertFalse(ImageLoader.getCacheFile(url).exists());
		assertTrue(articles.getArticles("like").isEmpty());
		assertFalse(context.getSharedPreferences("config", Context.MODE_PRIVATE).contains("memo"));
	}

	/** The server's answer to binding an open id with the user's session: 1 while it lasts. */
	private int bindCode(UserInfo user) throws Exception {
		// The code is read from the first element of the reply's list.
		Reply<ApiResponse> reply = new Reply<ApiResponse>();
		new UserInfoRepository().bindOpenId(context, user.getId(), user, reply, this);
		return reply.await().data.get(0).getCode();
	}

	@Test
	public void logOutClearsTheUserAndTheSession() throws Exception {
		UserInfo user = register("leaving");
		// A provider and open id are set so there is something to bind; the server confirms the
		// bind with code 1.
		user.setProvider("weibo");
		user.setOpenId("42");
		assertEquals(1, bindCode(user));
		// Cached in the local database, which logout must empty.
		new UserInfoRepository().cacheUserInfo(user);
		AppSession.userInfo = user;
		SettingActivity settings = openSettings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_logout).getVisibility());

		settings.findViewById(R.id.layout_logout).performClick();
		// Logout asks for confirmation first, so the dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, AppSession.userInfo);
		assertTrue(AppUtils.getDbUtils().findAll(UserInfo.class).isEmpty());
		assertEquals(View.GONE, settings.findViewById(R.id.layout_logout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.layout_account).getVisibility());
		// bindCode is polled until it answers 0, not checked once, since only that answer shows
		// the server has ended the session.
		await(() -> bindCode(user) == 0);
	}

	@Test
	public void backupListBacksUpALocalRecordAndRestoresOneKeptOnTheServer() throws Exception {
		UserInfo user = register("keeper");
		int kept = publish(user, "服务器上的备份");
		Reply<ApiResponse> backup = new Reply<ApiResponse>();
		documents.backupArticle(context, kept, backup, this);
		backup.await();
		// After backupArticle the server reports status 6 for the article; the restore below is
		// expected to set it back to 0.
		assertEquals(6, find(user, kept).getStatus());
		RecordContent text = new RecordContent();
		text.setUuid("t1");
		text.setType(2);
		text.setDetail("本地写的一段话");
		Document local = new Document();
		local.setName("本地的纪录片");
		// The local document needs an image file on disk; photo() writes one.
		local.setImagePath(photo().getPath());
		local.setRecordContent(new ContentDao().serializeRecords(Arrays.asList(text)));
		// Saved only locally, so the list shows it as a record still to back up.
		documents.saveDocument(local);

		final UserDocumentBackupActivity screen = Robolectric.buildActivity(UserDocumentBackupActivity.class).setup().get();
		final ListView list = screen.findViewById(R.id.document_list);
		// Two rows: the local document first, then the one kept on the server. The row views are
		// taken once and kept, so later checks look at the same views the clicks change.
		await(() -> list.getAdapter().getCount() == 2);
		View localRow = list.getAdapter().getView(0, null, list);
		View keptRow = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, keptRow.findViewById(R.id.restore_btn).getVisibility());

		localRow.findViewById(R.id.backup_btn).performClick();
		// The backup ends asynchronously, and the status icon on that same row view shows when it
		// is done.
		await(() -> localRow.findViewById(R.id.status_ico).getVisibility() == View.VISIBLE);
		// findLatestByName reads the local copy, now marked published and carrying the server's
		// article id.
		Document published = documents.findLatestByName("本地的纪录片");
		assertTrue(published.isPublish());
		assertEquals("本地的纪录片", find(user, published.getArticleId()).getTitle());

		keptRow.findViewById(R.id.restore_btn).performClick();
		await(() -> "恢复成功".equals(ShadowToast.getTextOfLatestToast()));
		// Restoring sets the server copy back to status 0 and leaves a local Document with the
		// same article id.
		assertEquals(0, find(user, kept).getStatus());
		Document restored = documents.findLatestByName("服务器上的备份");
		assertEquals(kept, restored.getArticleId());
		assertEquals(0, restored.getStatus());
	}

	@Test
	public void myLikesListsTheLikedRecordsAndKeepsThemForNextTime() throws Exception {
		int id = publish(register("author"), "喜欢的纪录片");
		UserInfo fan = register("fan");
		Reply<Like> like = new Reply<Like>();
		// sendLike is given the fan's id as text.
		new LikeRepository().sendLike(context, fan.getId() + "", "", id, 1, like, this);
		like.await();
		AppSession.userInfo = fan;

		UserLikeActivity screen = Robolectric.buildActivity(UserLikeActivity.class).setup().get();
		final ListView list = screen.findViewById(R.id.list_like);
		// The cached likes load half a second after the list is built, then the server's.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// One like gives three rows, with the liked record at position 1, so the list has one row
		// before the records and one after.
		await(() -> list.getAdapter().getCount() == 3);
		Article shown = (Article) list.getAdapter().getItem(1);
		assertEquals("喜欢的纪录片", shown.getTitle());
		// The liked record is also saved among ArticleDao's like rows for the next opening.
		assertEquals(id, new ArticleDao().getArticles("like").get(0).getId());
	}

	@Test
	public void myLikesAskForAFailedPageAgainAndTheKeptOnesOpenWithoutNetwork() throws Exception {
		UserInfo author = register("author");
		UserInfo fan = register("fan");
		for (int i = 0; i < 11; i++) {
			Reply<Like> like = new Reply<Like>();
			// publish signs in the author each time, so the session is switched to the fan only
			// after the loop.
			new LikeRepository().sendLike(context, fan.getId() + "", "", publish(author, "喜欢的" + i), 1, like, this);
			like.await();
		}
		AppSession.userInfo = fan;
		final UserLikeActivity screen = Robolectric.buildActivity(UserLikeActivity.class).setup().get();
		final ListView list = screen.findViewById(R.id.list_like);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// With one extra row on each side, 12 rows means the first page brought ten of the eleven
		// likes.
		await(() -> list.getAdapter().getCount() == 12);

		// The second page fails as with no network; scrolling to the end again asks for it again.
		TestServer.failNextPage(list, screen.getString(R.string.network_error));
		// awaitTicking moves the looper clock on, since the repeat request waits on a delay; 13
		// rows, eleven likes plus two, means the missing like arrived.
		TestServer.awaitTicking(() -> list.getAdapter().getCount() == 13);

		// Without network the kept likes show, and a tap opens the one tapped.
		TestServer.offline(() -> {
			final UserLikeActivity kept = Robolectric.buildActivity(UserLikeActivity.class).setup().get();
			final ListView keptList = kept.findViewById(R.id.list_like);
			// Clears the earlier toast with the same text, so the wait only passes on this
			// screen's own failure.
			ShadowToast.reset();
			TestServer.awaitTicking(() -> kept.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
			// With the network down, the 12 rows come from the likes kept locally.
			assertEquals(12, keptList.getAdapter().getCount());
			// No view is passed and the id is 0, so the screen picks the article by position
			// alone.
			keptList.performItemClick(null, 1, 0);
			Intent opened = shadowOf(kept).getNextStartedActivity();
			// The opened screen gets the Article at the tapped position.
			assertEquals(((Article) keptList.getItemAtPosition(1)).getId(), ((Article) opened.getSerializableExtra("article")).getId());
			return null;
		});
	}

	@Test
	public void shareCodeMadeByAnotherAccountImportsItsRecord() throws Exception {
		int id = publish(register("author"), "分享的纪录片");
		Reply<ApiSharecode> code = new Reply<ApiSharecode>();
		documents.fetchShareCode(context, id, code);
		String sharecode = code.await().data.get(0).getSharecode();
		UserInfo reader = register("reader");
		AppSession.userInfo = reader;

		final InputShareCodeActivity screen = Robolectric.buildActivity(InputShareCodeActivity.class).setup().get();
		// A code the server does not know gives the toast checked next and leaves the screen open.
		type(screen, R.id.share_code_input, "000000");
		screen.findViewById(R.id.share_code_ok).performClick();
		await(() -> "分享码无效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		type(screen, R.id.share_code_input, sharecode);
		screen.findViewById(R.id.share_code_ok).performClick();
		await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The imported record now appears in the reader's own article list.
		assertEquals("分享的纪录片", find(reader, id).getTitle());
		Reply<ArticleOwner> owners = new Reply<ArticleOwner>();
		new ArticleDao().requestArticleOwner(context, id + "", owners, this);
		// The reader is listed as the article's second owner.
		assertEquals(reader.getId() + "", owners.await().data.get(1).getId());
	}

	@Test
	public void feedbackMailArrivesAtTheSmtpServer() throws Exception {
		// Port 0 with dynamicPort lets GreenMail pick a free port, which is read back below.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		smtp.start();
		// The account logs in with the password the setting gives.
		smtp.setUser("support@mailer.example", "set-at-install");
		// The three properties point the feedback sender at the GreenMail port with the account's
		// password.
		System.setProperty("mail.smtp.password", "set-at-install");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", smtp.getSmtp().getPort() + "");
		try {
			final UserFacebackActivity screen = Robolectric.buildActivity(UserFacebackActivity.class).setup().get();
			screen.findViewById(R.id.send_btn).performClick();
			// Empty feedback is rejected at once with a toast, and nothing is sent.
			assertEquals(context.getString(R.string.note_input_content_empty), ShadowToast.getTextOfLatestToast());

			type(screen, R.id.feedback_input, "照片的顺序乱了");
			type(screen, R.id.contact_input, "me@mail.test");
			screen.findViewById(R.id.send_btn).performClick();
			await(screen::isFinishing);
			// The first mail the server received is the one just sent.
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("Android 客户端用户反馈", mail.getSubject());
			String body = (String) mail.getContent();
			// The body is passed as the assertion message, so a failure shows what arrived.
			assertTrue(body, body.contains("反馈内容：照片的顺序乱了") && body.contains("联系方式：me@mail.test"));

			// With the server gone the screen stays open for another try.
			smtp.stop();
			final UserFacebackActivity again = Robolectric.buildActivity(UserFacebackActivity.class).setup().get();
			type(again, R.id.feedback_input, "再试一次");
			type(again, R.id.contact_input, "me@mail.test");
			again.findViewById(R.id.send_btn).performClick();
			await(() -> "发送失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(again.isFinishing());
		} finally {
			// The password property is cleared and the server stopped even when an assertion
			// fails; stop is called again harmlessly if it already ran.
			System.clearProperty("mail.smtp.password");
			smtp.stop();
		}
	}
}
