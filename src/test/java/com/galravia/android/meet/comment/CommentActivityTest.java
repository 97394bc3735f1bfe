/*
 * Drives CommentActivity under Robolectric against TestServer, which is started before each test.
 * The static AppSession.userInfo decides who is signed in, and it is cleared after each test. Each
 * test publishes a record through publish, opens the screen for that article id with open or its
 * own intent, and acts on the views. It then checks both the adapter on screen and what listed
 * reads back through CommentDao. Asynchronous work is waited for by polling activity fields such
 * as submitting, emptyHint and footerView with await or awaitTicking.
 */
package com.galravia.android.meet.comment;

import static com.galravia.android.meet.server.TestServer.await;
import static com.galravia.android.meet.server.TestServer.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.CommentDao;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;
import com.galravia.android.meet.ui.FooterState;
import com.galravia.android.meet.user.UserLoginModeSelectActivity;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Comments on a published documentary against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	/**
	 * Robolectric's application context, used for the intents and for every repository and dao
	 * call.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	@After
	public void signOut() {
		// userInfo is static, so without this a user signed in by one test would still be signed
		// in for the next.
		AppSession.userInfo = null;
	}

	/** Publishes a one-page record as the author and returns its article id. */
	private int publish(UserInfo author) throws Exception {
		// The session must hold the author before uploading; the tests overwrite it afterwards
		// with the reader or with null.
		AppSession.userInfo = author;
		RecordContent record = new RecordContent();
		record.setUuid("p1");
		record.setDetail("早上");
		Document doc = new Document();
		doc.setName("早餐");
		Reply<Document> reply = new Reply<Document>();
		// The uuid p1 given to the single record is the one aContentPageListsOnlyTheCommentsOnIt
		// later opens as a page-level comment screen.
		new DocumentRepository().uploadDocument(context, doc, new ContentDao().serializeRecords(Arrays.asList(record)), reply, this);
		return reply.await().data.get(0).getArticleId();
	}

	private CommentActivity open(int articleId) throws Exception {
		Intent intent = new Intent(context, CommentActivity.class).putExtra("articleId", articleId);
		// setup() runs the activity through create, start, resume and visible, so its first page
		// load begins before the wait below.
		final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		// A record with no comments yet shows the empty hint once its first page is in.
		await(() -> activity.emptyHint.getVisibility() == View.VISIBLE);
		return activity;
	}

	private List<Comment> listed(int articleId) throws Exception {
		Reply<Comment> reply = new Reply<Comment>();
		// Reads comments through CommentDao rather than the activity, so assertions check what the
		// server stored, not what the adapter shows.
		new CommentDao().loadComments(context, articleId, 10, 1, null, reply, this);
		return reply.await().data;
	}

	@Test
	public void signedInCommentIsListedAndEmptyOneRefused() throws Exception {
		int id = publish(register("ann"));
		UserInfo reader = register("bob");
		AppSession.userInfo = reader;
		final CommentActivity activity = open(id);

		// Sending with an empty input must only raise the not-empty toast, and listed confirms
		// that nothing was posted.
		activity.findViewById(R.id.bv_send).performClick();
		assertEquals(activity.getString(R.string.comment_not_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, listed(id).size());

		((EditText) activity.findViewById(R.id.et_content)).setText("好吃");
		activity.findViewById(R.id.bv_send).performClick();
		// When submitting drops back to false, the new comment sits at position 0 and the input
		// has been cleared.
		await(() -> !activity.submitting);
		assertEquals("好吃", activity.getCommentAdapter().getComments().get(0).getContent());
		assertEquals("", activity.inputEdit.getText().toString());

		// A null view is passed to trigger a reload of the first page from the server.
		activity.onRefreshStarted(null);
		// The page from the server replaces the local copy (which has no id yet).
		await(() -> activity.getCommentAdapter().getCount() == 1 && activity.getCommentAdapter().getComments().get(0).getId() > 0);
		Comment shown = activity.getCommentAdapter().getComments().get(0);
		assertEquals("好吃", shown.getContent());
		// The name on the reloaded comment is the reader's, so the post carried the signed-in
		// user.
		assertEquals(reader.getName(), shown.getUser_name());
	}

	@Test
	public void signedOutSendAsksForLoginButQuickReactionPosts() throws Exception {
		int id = publish(register("cat"));
		AppSession.userInfo = null;
		final CommentActivity activity = open(id);

		((EditText) activity.findViewById(R.id.et_content)).setText("好");
		// With nobody signed in, send shows the login toast and starts the login mode screen.
		activity.findViewById(R.id.bv_send).performClick();
		assertEquals(activity.getString(R.string.comment_need_login), ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginModeSelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The quick-reaction button still posts while signed out, and the server stores the
		// reaction with user id 0 and the fixed anonymous name checked below.
		activity.findViewById(R.id.ib_discuss_happy).performClick();
		await(() -> !activity.submitting);
		assertEquals("[高兴]", activity.getCommentAdapter().getComments().get(0).getContent());
		List<Comment> comments = listed(id);
		assertEquals(1, comments.size());
		assertEquals("[高兴]", comments.get(0).getContent());
		assertEquals("观众", comments.get(0).getUser_name());
		assertEquals(0, comments.get(0).getUser_id());
	}

	@Test
	public void aContentPageListsOnlyTheCommentsOnIt() throws Exception {
		int id = publish(register("dan"));
		AppSession.userInfo = null;
		final CommentActivity onRecord = open(id);
		onRecord.findViewById(R.id.ib_discuss_happy).performClick();
		await(() -> !onRecord.submitting);

		// Adding the uuid extra opens the screen for page p1 alone, so its list starts empty
		// although the record already holds one comment.
		Intent intent = new Intent(context, CommentActivity.class).putExtra("articleId", id).putExtra("uuid", "p1");
		final CommentActivity onPage = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		await(() -> onPage.emptyHint.getVisibility() == View.VISIBLE);
		onPage.findViewById(R.id.ib_discuss_happy).performClick();
		await(() -> !onPage.submitting);
		onPage.onRefreshStarted(null);
		await(() -> onPage.getCommentAdapter().getCount() == 1 && onPage.getCommentAdapter().getComments().get(0).getId() > 0);
		// Both reactions are stored under the same article id, so the unfiltered listing finds two
		// while the page screen shows one.
		assertEquals(2, listed(id).size());
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		int id = publish(register("fay"));
		// Eleven comments give a full first page of ten, as the awaited count of 10 shows, plus
		// one comment left for the second page.
		for (int i = 0; i < 11; i++) {
			Comment comment = new Comment();
			comment.setGoal_id(id);
			comment.setContent("第" + i + "条");
			comment.setType(1);
			Reply<ApiReturnValue> posted = new Reply<ApiReturnValue>();
			new CommentDao().postComment(context, comment, posted, this);
			posted.await();
		}
		final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
				new Intent(context, CommentActivity.class).putExtra("articleId", id)).setup().get();
		await(() -> activity.getCommentAdapter().getCount() == 10);

		// The second page fails as with no network; scrolling to the end again asks for it again.
		TestServer.failNextPage(activity.commentList, activity.getString(R.string.comment_loading_error));
		// Reaching TheEnd with 11 rows shows that the retry fetched the single comment on the
		// second page and did not append it twice.
		TestServer.awaitTicking(() -> activity.footerView.getState() == FooterState.TheEnd);
		assertEquals(11, activity.getCommentAdapter().getCount());
	}

	@Test
	public void aRecordsCommentsAreCachedAgainOnEachLoad() throws Exception {
		int id = publish(register("eve"));
		AppSession.userInfo = null;
		final CommentActivity activity = open(id);
		// Each round posts one reaction and refreshes, then waits until the list holds exactly i
		// comments that carry server ids.
		for (int i = 1; i <= 2; i++) {
			final int count = i;
			activity.findViewById(R.id.ib_discuss_happy).performClick();
			await(() -> !activity.submitting);
			activity.onRefreshStarted(null);
			await(() -> activity.getCommentAdapter().getCount() == count && activity.getCommentAdapter().getComments().get(0).getId() > 0);
		}
		// Two loads of the same record must leave exactly two cached rows for it, so each load
		// replaces the cached copies instead of adding duplicates.
		assertEquals(2, AppUtils.getDbUtils().findAll(Comment.class, WhereBuilder.b("goalId", "=", id)).size());
	}
}
