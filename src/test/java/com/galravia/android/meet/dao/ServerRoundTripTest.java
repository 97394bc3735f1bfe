package com.galravia.android.meet.dao;

import static com.galravia.android.meet.server.TestServer.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.models.api.ApiSharecode;
import com.galravia.android.meet.models.api.ApiUserInfo;
import com.galravia.android.meet.models.api.Like;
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

	private Article find(int userId, int articleId) throws Exception {
		Reply<Article> reply = new Reply<Article>();
		documents.fetchArticle(context, userId, "", reply, this);
		for (Article article : reply.await().data) {
			if (article.getId() == articleId) {
				return article;
			}
		}
		return null;
	}

	@Test
	public void registerThenLogInAndWrongPasswordRefused() throws Exception {
		UserInfo user = register("ann");
		assertTrue(user.getId() > 0);

		Reply<ApiUserInfo> login = new Reply<ApiUserInfo>();
		users.fetchUserInfo(context, user.getEmail(), "secret", login, this);
		assertEquals(user.getId(), login.await().data.get(0).getInfo().getId());

		Reply<ApiUserInfo> wrong = new Reply<ApiUserInfo>();
		users.fetchUserInfo(context, user.getEmail(), "guess", wrong, this);
		assertEquals(0, wrong.await().data.get(0).getCode());
		assertEquals("user not found", wrong.data.get(0).getMessage());

		Reply<UserInfo> byAccount = new Reply<UserInfo>();
		users.refreshUser(context, user.getEmail(), "guess", byAccount, this);
		assertEquals(0, byAccount.await().data.size());

		Reply<ApiUserInfo> again = new Reply<ApiUserInfo>();
		users.updateProfile(context, user.getEmail(), "other", "ann", "", again, this);
		assertEquals("duplicated email", again.await().data.get(0).getMessage());
	}

	@Test
	public void publishedRecordIsListedFoundBackedUpAndRestored() throws Exception {
		UserInfo author = register("bob");
		int id = publish(author, "出门", "去 #旅行# 了");
		assertTrue(id > 0);
		assertEquals("出门", find(author.getId(), id).getTitle());

		Reply<Article> byWord = new Reply<Article>();
		new ArticleRepository().fetchArticles(context, "去 #旅行#", 1, 10, byWord, this);
		assertEquals(id, byWord.await().data.get(0).getId());
		Reply<Article> byTag = new Reply<Article>();
		new ArticleDao().uploadArticle(context, "1", null, "device", "10", "1", byTag, this);
		assertEquals(id, byTag.await().data.get(0).getId());

		Reply<ApiResponse> backup = new Reply<ApiResponse>();
		documents.publishRemote(context, id, backup, this);
		assertEquals(1, backup.await().data.get(0).getCode());
		assertEquals(6, find(author.getId(), id).getStatus());
		Reply<ApiResponse> restore = new Reply<ApiResponse>();
		documents.unpublishRemote(context, id, restore, this);
		assertEquals(1, restore.await().data.get(0).getCode());
		assertEquals(0, find(author.getId(), id).getStatus());
	}

	@Test
	public void likeThenUnlike() throws Exception {
		int id = publish(register("cat"), "猫", "喵");
		String liker = register("dan").getId() + "";
		LikeRepository likes = new LikeRepository();

		Reply<Like> created = new Reply<Like>();
		likes.unlikeComment(context, liker, "", id, 1, created, this);
		int likeId = created.await().data.get(0).getId();
		Reply<Like> state = new Reply<Like>();
		likes.likeComment(context, liker, "", id, 1, state, this);
		assertEquals(likeId, state.await().data.get(0).getId());
		assertEquals(0, state.data.get(0).getStatus());

		Reply<Like> unliked = new Reply<Like>();
		likes.likeItem(context, likeId, liker, "", id, 1, 4, unliked, this);
		unliked.await();
		Reply<Like> after = new Reply<Like>();
		likes.likeComment(context, liker, "", id, 1, after, this);
		assertEquals(4, after.await().data.get(0).getStatus());
	}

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
		new UserMessageRepository().loadMessages(context, author.getId(), 1, messages, this);
		UserMessage message = messages.await().data.get(0);
		assertEquals("好吃", message.getContent());
		assertEquals(reader.getId(), message.getUser_id());
		assertEquals("早餐", message.getTitle());

		Reply<ApiReturnValue> removed = new Reply<ApiReturnValue>();
		new CommentDao().removeComment(context, list.data.get(0).getId(), removed, this);
		removed.await();
		Reply<Comment> empty = new Reply<Comment>();
		new CommentDao().loadComments(context, id, 10, 1, null, empty, this);
		assertEquals(0, empty.await().data.size());
	}

	@Test
	public void shareCodeOfOneUserImportsTheRecordForAnother() throws Exception {
		UserInfo author = register("gus");
		int id = publish(author, "合影", "大家");
		Reply<ApiSharecode> code = new Reply<ApiSharecode>();
		documents.fetchShareCode(context, id, code);
		String sharecode = code.await().data.get(0).getSharecode();

		UserInfo friend = register("hal");
		AppSession.userInfo = friend;
		Reply<ApiResponse> imported = new Reply<ApiResponse>();
		documents.createRemoteDocument(context, sharecode, imported);
		assertEquals(1, imported.await().data.get(0).getCode());
		assertEquals("合影", find(friend.getId(), id).getTitle());

		Reply<ArticleOwner> owners = new Reply<ArticleOwner>();
		new ArticleDao().requestArticleOwner(context, id + "", owners, this);
		assertEquals(2, owners.await().data.size());
		assertEquals(friend.getId() + "", owners.data.get(1).getId());

		Reply<ApiResponse> wrong = new Reply<ApiResponse>();
		documents.createRemoteDocument(context, "nocode", wrong);
		assertEquals(0, wrong.await().data.get(0).getCode());
	}
}
