/*
 * Checks the three delete paths offered from a DocumentListAdapter row against TestServer. setUp
 * registers a fresh user and signs it in through AppSession.userInfo. record() saves a text-only
 * Document, uploading it first when asked so it carries an article id. Each delete opens the row
 * menu, taps the delete item and answers the dialogs. The test then waits until the adapter's list
 * drops the document, the database has no row for it and the success toast shows; onServer reports
 * what the server still lists for the user.
 */
package com.galravia.android.meet.userRecord;

import static com.galravia.android.meet.server.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Deleting from a row of "my records": local only, keeping a cloud backup, or everywhere. */
@RunWith(RobolectricTestRunner.class)
public class RecordRowTest {
	private final DocumentRepository documents = new DocumentRepository();
	private Activity activity;
	/**
	 * Set inside the test before delete() or waitForDeleted() use it.
	 */
	private DocumentListAdapter adapter;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		Reply<ApiUserInfo> reply = new Reply<ApiUserInfo>();
		new UserInfoRepository().registerByEmail(activity, "row" + System.nanoTime() + "@mail.test", "secret", "row", "", reply, this);
		AppSession.userInfo = reply.await().data.get(0).getInfo();
	}

	@After
	public void signOut() {
		AppSession.userInfo = null;
	}

	/** A stored record; a published one is on the server too. */
	private Document record(String name, boolean published) throws Exception {
		Document doc = new Document();
		doc.setName(name);
		doc.setComplete(true);
		RecordContent text = new RecordContent();
		text.setUuid("t");
		text.setType(2);
		text.setDetail(name);
		if (published) {
			Reply<Document> reply = new Reply<Document>();
			// Uploaded before saving, so the stored record already holds its article id and
			// publish flag.
			documents.uploadDocument(activity, doc, new ContentDao().serializeRecords(Arrays.asList(text)), reply, this);
			doc.setArticleId(reply.await().data.get(0).getArticleId());
			doc.setPublish(true);
		}
		documents.saveDocument(doc);
		return doc;
	}

	private Article onServer(int articleId) throws Exception {
		Reply<Article> reply = new Reply<Article>();
		documents.fetchUserArticles(activity, AppSession.userInfo.getId(), "", reply, this);
		for (Article article : reply.await().data) {
			if (article.getId() == articleId) {
				return article;
			}
		}
		return null;
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * The click alone may leave posted work pending; idling the main looper runs it before the
	 * next step.
	 */
	private static void confirm() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the row's menu and taps its delete item. */
	private void delete(int row) {
		// A fresh row view is built on each call, so row 0 is whichever document is now first in
		// the adapter.
		View view = adapter.getView(row, null, new ListView(activity));
		view.findViewById(R.id.menu_button).performClick();
		dialog().findViewById(R.id.delete_item).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForDeleted(final Document doc) throws Exception {
		// Removal finishes asynchronously. Once the list drops the document, the database row must
		// be gone too.
		await(() -> !adapter.getDocuments().contains(doc));
		assertNull(documents.loadDocument(doc.get_id()));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteLocalOnlyKeepsABackupAndDeleteAllRemovesTheServerCopy() throws Exception {
		Document unsynced = record("未同步", false);
		Document kept = record("留云端", true);
		Document gone = record("全删", true);
		// Wrapped in an ArrayList because the adapter removes deleted documents from this list,
		// and the fixed-size list from Arrays.asList rejects removal.
		adapter = new DocumentListAdapter(activity, new ArrayList<Document>(Arrays.asList(unsynced, kept, gone)));

		// never synced: asked once, then gone from the phone
		delete(0);
		assertEquals("该纪录片未同步，删除将无法恢复", Shadows.shadowOf(dialog()).getMessage());
		confirm();
		waitForDeleted(unsynced);

		// "仅删除本地": the server copy stays, as a backup that settings can restore
		delete(0);
		// Item 0 of the choice dialog opens a confirmation with the restore message; item 1, used
		// further down, opens one with the no-undo message.
		Shadows.shadowOf(dialog()).clickOnItem(0);
		assertEquals("删除后你可以从云端恢复该纪录片", Shadows.shadowOf(dialog()).getMessage());
		confirm();
		waitForDeleted(kept);
		// The kept article is still listed by the server, with status 6.
		assertEquals(6, onServer(kept.getArticleId()).getStatus());

		// "删除本地及云端"
		delete(0);
		Shadows.shadowOf(dialog()).clickOnItem(1);
		assertEquals("删除将无法恢复，确定删除？", Shadows.shadowOf(dialog()).getMessage());
		confirm();
		waitForDeleted(gone);
		// After deleting everywhere, the server no longer lists the article at all.
		assertNull(onServer(gone.getArticleId()));
		List<Document> left = adapter.getDocuments();
		assertEquals(0, left.size());
	}
}
