/*
 * Exercises the app's repositories and daos against TestServer under Robolectric; each call hands
 * its results to a Reply, and the test blocks on await. Tests register users and sign one in by
 * setting the static AppSession.userInfo, then publish a record through publish. They check login
 * refusal, search and tag listing, backup and restore, and a comment together with the message it
 * raises for the author. find lists an author's articles to read what the server holds for one id
 * after each change.
 */
package com.galravia.android.meet.dao;

import static com.galravia.android.meet.server.TestServer.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The app's dao/ and services/ against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final UserInfoRepository users = new UserInfoRepository();
	private final DocumentRepository documents = new DocumentRepository();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	@After
	public void signOut() {
		AppSession.userInfo = null;
	}

	/** Publishes a record as the signed-in user and returns its article id. */
	private int publish(UserInfo author, String title, String text) throws Exception {
		// Uploads go out for the signed-in user, so the author is set first.
		AppSession.userInfo = author;
		RecordContent record = new RecordContent();
		record.setUuid("r1");
		record.setDetail(text);
		Document doc = new Document();
		doc.setName(title);
		Reply<Document> reply = new Reply<Document>();
		documents.uploadDocument(context, doc, new ContentDao().serializeRecords(Arrays.asList(record)), reply, this);
		return reply.await().data.get(0).getArticleId();
	}

	/**
	 * Returns null when the id is not in the author's list, so a later getTitle or getStatus call
	 * on the result would throw a NullPointerException.
	 */
	private Article find(int userId, int articleId) throws Exception {
		Reply<Article> reply = new Reply<Article>();
		documents.fetchUserArticles(context, userId, "", reply, this);
		for (Article article : reply.await().data) {
			if (article.getId() == articleId) {
				return article;
			}
		}
		return null;
	}

	@Test
	public void accountLoginWithAWrongPasswordAndATakenEmailAreRefused() throws Exception {
		UserInfo user = register("ann");
		Reply<UserInfo> byAccount = new Reply<UserInfo>();
		// A wrong password gives an empty data list instead of a user.
		users.loginByAccount(context, user.getEmail(), "guess", byAccount, this);
		assertEquals(0, byAccount.await().data.size());

		Reply<ApiUserInfo> again = new Reply<ApiUserInfo>();
		// A second registration with a taken email answers with the message duplicated email in
		// its first value.
		users.registerByEmail(context, user.getEmail(), "other", "ann", "", again, this);
		assertEquals("duplicated email", again.await().data.get(0).getMessage());
	}

	@Test
	public void publishedRecordIsListedFoundBackedUpAndRestored() throws Exception {
		UserInfo author = register("bob");
		int id = publish(author, "出门", "去 #旅行# 了");
		assertTrue(id > 0);
		assertEquals("出门", find(author.getId(), id).getTitle());

		Reply<Article> byWord = new Reply<Article>();
		// Searching for words from the record's text, hashtag included, must return the new record
		// as the first hit of page 1.
		new ArticleRepository().fetchArticles(context, "去 #旅行#", 1, 10, byWord, this);
		assertEquals(id, byWord.await().data.get(0).getId());
		Reply<Article> byTag = new Reply<Article>();
		// Listing through ArticleDao with these string arguments must also put the new record
		// first.
		new ArticleDao().listArticles(context, "1", null, "device", "10", "1", byTag, this);
		assertEquals(id, byTag.await().data.get(0).getId());

		Reply<ApiResponse> backup = new Reply<ApiResponse>();
		// Backup answers with code 1 and leaves the article at status 6; recover answers with code
		// 1 and puts it back to 0, and find reads the status after each step.
		documents.backupArticle(context, id, backup, this);
		assertEquals(1, backup.await().data.get(0).getCode());
		assertEquals(6, find(author.getId(), id).getStatus());
		Reply<ApiResponse> restore = new Reply<ApiResponse>();
		documents.recoverArticle(context, id, restore, this);
		assertEquals(1, restore.await().data.get(0).getCode());
		assertEquals(0, find(author.getId(), id).getStatus());
	}

	/**
	 * Posts a type 1 comment as the given user and fails the test unless the server answers with
	 * code 1.
	 */
	private void comment(UserInfo from, int articleId, String text) throws Exception {
		Comment comment = new Comment();
		comment.setGoal_id(articleId);
		comment.setUser_id(from.getId());
		comment.setContent(text);
		comment.setType(1);
		Reply<ApiReturnValue> posted = new Reply<ApiReturnValue>();
		new CommentDao().postComment(context, comment, posted, this);
		assertEquals(1, posted.await().data.get(0).getCode());
	}

	@Test
	public void postedCommentIsListedAndTellsTheAuthor() throws Exception {
		UserInfo author = register("eve");
		int id = publish(author, "早餐", "粥");
		UserInfo reader = register("fay");
		comment(reader, id, "好吃");

		Reply<Comment> list = new Reply<Comment>();
		new CommentDao().loadComments(context, id, 10, 1, null, list, this);
		assertEquals("好吃", list.await().data.get(0).getContent());
		assertEquals(reader.getName(), list.data.get(0).getUser_name());

		Reply<UserMessage> messages = new Reply<UserMessage>();
		// The author's first message is the one the comment raised, and it carries the comment
		// text, the commenter's id and the record title.
		new UserMessageRepository().loadMessages(context, author.getId(), 1, messages, this);
		UserMessage message = messages.await().data.get(0);
		assertEquals("好吃", message.getContent());
		assertEquals(reader.getId(), message.getUser_id());
		assertEquals("早餐", message.getTitle());

		Reply<ApiReturnValue> removed = new Reply<ApiReturnValue>();
		// Removing the comment by the id the listing returned leaves the first page empty.
		new CommentDao().removeComment(context, list.data.get(0).getId(), removed, this);
		removed.await();
		Reply<Comment> empty = new Reply<Comment>();
		new CommentDao().loadComments(context, id, 10, 1, null, empty, this);
		assertEquals(0, empty.await().data.size());
	}
}
