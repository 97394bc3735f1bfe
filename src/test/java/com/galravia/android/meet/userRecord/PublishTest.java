/*
 * Drives DocumentShareHelper against TestServer to check that a stored record can be published and
 * then shared. Before each test the server is started and a fresh user is registered by e-mail and
 * placed in AppSession.userInfo; the helpers read that user for the author id and the article
 * list, and signOut clears it afterwards. record() writes two PNG photos, a text and a cached
 * music file into a Document saved through DocumentRepository. published() runs startPublish and
 * waits for the success toast; the sharing tests then call performShare on the reloaded document
 * and check the toast, dialog, mail or started intent that follows.
 */
package com.galravia.android.meet.userRecord;

import static com.galravia.android.meet.server.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.ArticleDao;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.api.ApiSharecode;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.music.MusicCachePaths;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Publishing and sharing a record through DocumentShareHelper, as the list row starts them, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	/**
	 * Each test gets its own directory for the photo files, so the fixed names p1.png and p2.png
	 * never clash between tests.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The same repository instance saves and reloads records and queries the server for all
	 * helpers and assertions.
	 */
	private final DocumentRepository documents = new DocumentRepository();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The server has to be running before the registration below, which is the first reply
		// awaited in each test.
		TestServer.start();
		// Reports external storage as mounted while the record, its photos and its cached music
		// are written and published.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Reply<ApiUserInfo> reply = new Reply<ApiUserInfo>();
		// The nanoTime suffix gives every test run a new address, so registration never meets an
		// account made by an earlier test.
		new UserInfoRepository().registerByEmail(activity, "pub" + System.nanoTime() + "@mail.test", "secret", "pub", "", reply, this);
		// await blocks until the reply arrives. The first item's info becomes the signed-in user,
		// whose id record() stores as author and listed() queries.
		AppSession.userInfo = reply.await().data.get(0).getInfo();
	}

	@After
	public void signOut() {
		// Clears the static session so the next test starts signed out.
		AppSession.userInfo = null;
	}

	/**
	 * Writes a decodable 4x4 PNG rather than raw bytes and returns its absolute path, which
	 * becomes a content's local image.
	 */
	private String image(String name) throws Exception {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/**
	 * An empty localImage gives a text-only content, as the text entry in record() uses.
	 */
	private static RecordContent content(String uuid, int type, String detail, String localImage) {
		RecordContent content = new RecordContent();
		content.setUuid(uuid);
		content.setType(type);
		content.setDetail(detail);
		content.setLocalImage(localImage);
		return content;
	}

	/** A stored record of two photos and a text, with a cover and a music already in the music cache. */
	private Document record(boolean cover) throws Exception {
		List<RecordContent> contents = new ArrayList<RecordContent>();
		// The order is fixed: photo with a caption, text (type 2, no image), then photo without
		// caption. The assertions read contents 0, 1 and 2 by these positions.
		contents.add(content("p1", 1, "山", image("p1.png")));
		contents.add(content("t1", 2, "晴天", ""));
		contents.add(content("p2", 1, "", image("p2.png")));
		Document doc = new Document();
		doc.setName("郊游");
		doc.setComplete(true);
		doc.setAutherId(AppSession.userInfo.getId());
		// With cover false the image path is the empty string. recordWithoutCoverIsRefused relies
		// on this to make startPublish refuse.
		doc.setImagePath(cover ? contents.get(0).getLocalImage() : "");
		// The local variant of serialization keeps each content's local image path in the stored
		// record, so the publish has files to upload.
		doc.setRecordContent(new ContentDao().serializeRecordsWithLocal(contents));
		String music = "http://music.test/song.mp3";
		// Writes three bytes at the path copyPath gives for the music URL, creating its folders
		// first, so a cached copy of the song exists before the record is saved.
		File cached = new File(MusicCachePaths.copyPath(music));
		cached.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[] { 'I', 'D', '3' });
		out.close();
		doc.setLocalMusic(music);
		documents.saveDocument(doc);
		// Reloading returns the form saveDocument stored, with the _id the later reloads use.
		return documents.loadDocument(doc.get_id());
	}

	/**
	 * Scans the user's articles from the server for the one whose id equals the record's
	 * articleId. Returns null when the server no longer lists it.
	 */
	private Article listed(Document doc) throws Exception {
		Reply<Article> reply = new Reply<Article>();
		documents.fetchUserArticles(activity, AppSession.userInfo.getId(), "", reply, this);
		for (Article article : reply.await().data) {
			if (article.getId() == doc.getArticleId()) {
				return article;
			}
		}
		return null;
	}

	/** Publishes the record as a first publish would, without sharing. */
	private Document published() throws Exception {
		Document doc = record(true);
		// Publishing runs asynchronously, so success is detected only through the toast awaited
		// below.
		new DocumentShareHelper(activity, doc, 1, 1).startPublish();
		await(() -> "备份成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reloaded so callers see the flags, article id and remote paths the publish wrote to the
		// database.
		return documents.loadDocument(doc.get_id());
	}

	@Test
	public void publishingUploadsCoverPhotosAndMusicAndTheServerListsTheRecord() throws Exception {
		Document saved = published();
		assertTrue(saved.isPublish());
		assertFalse(saved.isUpdate());
		assertTrue(saved.getArticleId() > 0);
		// Uploaded files are expected under the server base from the meet.server property followed
		// by files/.
		String files = System.getProperty("meet.server") + "files/";
		assertTrue(saved.getRemoteImagePath().startsWith(files));
		assertTrue(saved.getRemoteMusic().startsWith(files));
		assertTrue(saved.getRemoteMusic().endsWith(".mp3"));
		List<RecordContent> contents = saved.getContents();
		// Contents 0 and 2 are the photos and get remote image URLs. Content 1 is the text and has
		// no image to check.
		assertTrue(contents.get(0).isPublish());
		assertTrue(contents.get(0).getImage().startsWith(files));
		assertTrue(contents.get(2).getImage().startsWith(files));

		Article article = listed(saved);
		assertEquals("郊游", article.getTitle());
		assertEquals(saved.getRemoteImagePath(), article.getImage());
		assertEquals(saved.getRemoteMusic(), article.getMusic());
		// The article's record content, parsed back, keeps the local order: photo (1), text (2),
		// then the third content's uploaded image URL.
		List<RecordContent> remote = new ArticleDao().parseRecords(article.getRecordContent());
		assertEquals(1, remote.get(0).getType());
		assertEquals(2, remote.get(1).getType());
		assertEquals(contents.get(2).getImage(), remote.get(2).getImage());
	}

	@Test
	public void recordWithoutCoverIsRefused() throws Exception {
		Document doc = record(false);
		new DocumentShareHelper(activity, doc, 1, 1).startPublish();
		// The refusal happens before anything asynchronous, so the toast is checked without
		// waiting. No dialog opens and the record stays unpublished.
		assertEquals("请设置封面", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertFalse(documents.loadDocument(doc.get_id()).isPublish());
	}

	@Test
	public void pdfLinkIsMailedToTheAddressGiven() throws Exception {
		// Local SMTP server for the test. Its port is handed to the mail code through the system
		// properties set below.
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		try {
			smtp.setUser("sender@mail.example", "YOUR_MAIL_PASSWORD");
			// The mailing code under test is pointed at the local server through these standard
			// JavaMail properties.
			System.setProperty("mail.smtp.host", "127.0.0.1");
			System.setProperty("mail.smtp.port", smtp.getSmtp().getPort() + "");
			Document doc = published();
			// a published record with no change shares at once, as the row's PDF button does
			mailPdf(doc);
			await(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));

			// Exactly one message arrives, to the typed address, with the record name in the
			// subject and a link under the server's files/ path in the body.
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("reader@mail.test", mails[0].getAllRecipients()[0].toString());
			assertTrue(mails[0].getSubject().contains("郊游"));
			String body = mails[0].getContent().toString();
			assertTrue(body, body.contains(System.getProperty("meet.server") + "files/"));
			// The typed address is kept in the config preferences under pdfMail.
			assertEquals("reader@mail.test", activity.getSharedPreferences("config", 0).getString("pdfMail", ""));
			// with the mail server gone the send fails, and says so
			smtp.stop();
			mailPdf(doc);
			await(() -> "发送失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			smtp.stop();
		}
	}

	/** The row's PDF button on a published record with no change: the address asked for, then sent. */
	private void mailPdf(Document doc) throws Exception {
		// Reset first so the await below cannot match a dialog left over from an earlier call.
		ShadowAlertDialog.reset();
		new DocumentShareHelper(activity, doc, 0, 3).performShare();
		// Waits until the dialog exists and its R.id.content field is there. The address is then
		// typed into that field and the positive button sends it.
		await(() -> ShadowAlertDialog.getLatestDialog() != null
				&& ShadowAlertDialog.getLatestDialog().findViewById(R.id.content) != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.content)).setText("reader@mail.test");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void dailySubmissionIsTakenOnceThenRefused() throws Exception {
		Document doc = published();
		// Two identical calls on the same record: the first must end with the friendPlease toast,
		// the second with import_failure.
		new DocumentShareHelper(activity, doc, 0, 4).performShare();
		await(() -> activity.getString(R.string.friendPlease).equals(ShadowToast.getTextOfLatestToast()));
		new DocumentShareHelper(activity, doc, 0, 4).performShare();
		await(() -> activity.getString(R.string.import_failure).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareCodeComesBackInAnSms() throws Exception {
		Document doc = published();
		new DocumentShareHelper(activity, doc, 0, 5).performShare();
		// Waits until some activity has been started. getNextStartedActivity then takes that
		// intent off the queue.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS intent carries no recipient; the user picks one.
		assertEquals("smsto:", sms.getDataString());
		Reply<ApiSharecode> code = new Reply<ApiSharecode>();
		// The share code is fetched from the server separately for the same article, and the SMS
		// body must contain it.
		documents.fetchShareCode(activity, doc.getArticleId(), code);
		String sharecode = code.await().data.get(0).getSharecode();
		assertTrue(sms.getStringExtra("sms_body").contains(sharecode));
	}
}
