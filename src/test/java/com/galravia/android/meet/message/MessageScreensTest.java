/*
 * Drives UserMessageActivity and UserDialogActivity under Robolectric against TestServer.
 * commented publishes a record with an uploaded cover and posts one reader comment, which raises a
 * message for the author. messagesOf opens the message list for a user and waits until its rows
 * are laid out. Clicking a row opens popups, found through the latest PopupWindow, that answer or
 * delete a message, and each action is checked both in the adapter and through serverMessages.
 * Waits use awaitTicking on activity fields and on the latest toast text.
 */
package com.galravia.android.meet.message;

import static com.galravia.android.meet.server.TestServer.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.CommentDao;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.LikeRepository;
import com.galravia.android.meet.dao.UserMessageRepository;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.server.TestServer;
import com.galravia.android.meet.server.TestServer.Reply;
import com.galravia.android.meet.ui.FooterState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** My messages and a conversation against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	@After
	public void signOut() {
		AppSession.userInfo = null;
	}

	/** The author publishes a record and the reader comments on it; returns the article id. */
	private int commented(UserInfo author, UserInfo reader) throws Exception {
		// The session holds the author during the upload; the comment is posted with the reader's
		// id set explicitly.
		AppSession.userInfo = author;
		RecordContent record = new RecordContent();
		record.setUuid("m1");
		record.setDetail("粥");
		Document doc = new Document();
		doc.setName("早餐");
		// An 8 by 6 PNG is written to the cache dir and uploaded, so the message row has a remote
		// cover to load in place of its placeholder.
		File cover = new File(context.getCacheDir(), "cover.png");
		FileOutputStream out = new FileOutputStream(cover);
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		doc.setRemoteImagePath(new ArticleRequest(context).uploadPhoto(cover.getPath()));
		Reply<Document> published = new Reply<Document>();
		new DocumentRepository().uploadDocument(context, doc, new ContentDao().serializeRecords(Arrays.asList(record)), published, this);
		int id = published.await().data.get(0).getArticleId();
		Comment comment = new Comment();
		comment.setGoal_id(id);
		comment.setUser_id(reader.getId());
		comment.setContent("好吃");
		comment.setType(1);
		Reply<ApiReturnValue> posted = new Reply<ApiReturnValue>();
		// This reader comment raises the author's comment message that the tests list.
		new CommentDao().postComment(context, comment, posted, this);
		posted.await();
		return id;
	}

	private UserMessageActivity messagesOf(UserInfo user) throws Exception {
		AppSession.userInfo = user;
		Intent intent = new Intent(context, UserMessageActivity.class).putExtra("userId", user.getId());
		final UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class, intent).setup().get();
		// The list counts as ready only when its adapter is set, holds a message and has more than
		// one child view, since child 0 is the empty header.
		TestServer.awaitTicking(() -> activity.messageList.getAdapter() != null && activity.messageAdapter.getCount() > 0
				&& activity.messageList.getChildCount() > 1);
		return activity;
	}

	/** The first message's row as the list shows it (the list has an empty header first). */
	private static View firstRow(ListView list) {
		// getChildAt counts visible children only, so this is the first message only while the
		// list is scrolled to the top.
		return list.getChildAt(1);
	}

	private static View popup(int id) {
		// The popup is looked up afresh on each call, so a confirm popup that replaces a menu is
		// found too; it must be showing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	private List<UserMessage> serverMessages(UserInfo user) throws Exception {
		Reply<UserMessage> reply = new Reply<UserMessage>();
		new UserMessageRepository().loadMessages(context, user.getId(), 1, reply, this);
		return reply.await().data;
	}

	@Test
	public void commentMessageIsListedAnsweredAndDeleted() throws Exception {
		UserInfo author = register("ann");
		UserInfo reader = register("bob");
		int id = commented(author, reader);
		final UserMessageActivity activity = messagesOf(author);
		// With a single message the first page is also the last, so the footer already reads
		// TheEnd.
		assertEquals(FooterState.TheEnd, activity.footer.getState());
		View row = firstRow(activity.messageList);
		assertEquals("bob 评论 早餐", ((TextView) row.findViewById(R.id.stage_message_item_title_view)).getText().toString());
		assertEquals("好吃", ((TextView) row.findViewById(R.id.stage_message_item_content_view)).getText().toString());
		ImageView cover = (ImageView) row.findViewById(R.id.stage_message_item_image_view);
		// The cover loads asynchronously; the wait ends when the drawable is no longer the
		// adapter's placeholder.
		TestServer.awaitTicking(() -> cover.getDrawable() != activity.messageAdapter.placeholderImage);

		// Comment on the message: the reader gets a reply.
		row.findViewById(R.id.stage_message_item_area).performClick();
		popup(R.id.action_menu_btn_comment).performClick();
		EditText input = (EditText) popup(R.id.popup_input_text_edit_text);
		input.setText("谢谢");
		// Pressing Enter in the popup input sends the answer, and success is read from the toast
		// text.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestServer.awaitTicking(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		UserMessage reply = serverMessages(reader).get(0);
		// The reader's newest message must be the answer just sent, with type 204.
		assertEquals(204, reply.getType());
		assertEquals("谢谢", reply.getContent());

		// Delete the message: the row goes, and the server no longer lists it; the comment stays on the record.
		deleteFirst(activity);
		assertEquals(0, activity.messageAdapter.getCount());
		assertEquals(0, serverMessages(author).size());
		Reply<Comment> kept = new Reply<Comment>();
		new CommentDao().loadComments(context, id, 10, 1, null, kept, this);
		// Deleting the message keeps both comments on the record, the reader's and the author's
		// answer, so two are listed.
		assertEquals(2, kept.await().data.size());

		// The next page is asked for once: the footer shows it is loading.
		activity.loadNextPage();
		assertEquals(FooterState.Loading, activity.footer.getState());
	}

	/**
	 * Opens the first row's menu, chooses delete, confirms it, then waits for the success toast.
	 */
	private static void deleteFirst(UserMessageActivity activity) throws Exception {
		firstRow(activity.messageList).findViewById(R.id.stage_message_item_area).performClick();
		popup(R.id.action_menu_btn_delete).performClick();
		popup(R.id.popup_confirm_btn_confirm).performClick();
		TestServer.awaitTicking(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deletedLikeMessageLeavesTheServersList() throws Exception {
		UserInfo author = register("eli");
		UserInfo reader = register("flo");
		int id = commented(author, reader);
		Reply<Like> like = new Reply<Like>();
		// The like adds a second message for the author; deleting the first row must leave exactly
		// one on the server, of type 105.
		new LikeRepository().sendLike(context, reader.getId() + "", "", id, 1, like, this);
		like.await();
		deleteFirst(messagesOf(author));
		assertEquals(105, serverMessages(author).get(0).getType());
		assertEquals(1, serverMessages(author).size());
	}

	@Test
	public void aFailedPageIsAskedForAgainAndADeletedMessageLeavesThoughItsRowScrolledAway() throws Exception {
		UserInfo author = register("gil");
		UserInfo reader = register("hal");
		int id = commented(author, reader);
		// These ten plus the one from commented make eleven messages: a full first page of ten and
		// one more on the second.
		for (int i = 0; i < 10; i++) {
			Comment comment = new Comment();
			comment.setGoal_id(id);
			comment.setUser_id(reader.getId());
			comment.setContent("第" + i + "条");
			comment.setType(1);
			Reply<ApiReturnValue> posted = new Reply<ApiReturnValue>();
			new CommentDao().postComment(context, comment, posted, this);
			posted.await();
		}
		final UserMessageActivity activity = messagesOf(author);
		final ListView list = activity.messageList;
		assertEquals(10, activity.messageAdapter.getCount());

		// The second page fails as with no network; scrolling to the end again asks for it again.
		TestServer.failNextPage(list, activity.getString(R.string.data_loaded_error));
		TestServer.awaitTicking(() -> activity.footer.getState() == FooterState.TheEnd);
		assertEquals(11, activity.messageAdapter.getCount());

		// The first message is deleted and its row scrolls away (and shows another) before the answer.
		list.setSelection(0);
		TestServer.awaitTicking(() -> list.getFirstVisiblePosition() == 0);
		UserMessage deleted = activity.messageAdapter.getMessages().get(0);
		firstRow(list).findViewById(R.id.stage_message_item_area).performClick();
		popup(R.id.action_menu_btn_delete).performClick();
		popup(R.id.popup_confirm_btn_confirm).performClick();
		// Scrolling a full height away before the answer arrives lets the clicked row view show
		// another message; the deleted one must still leave the adapter by identity.
		list.scrollListBy(list.getHeight());
		TestServer.awaitTicking(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Eleven messages minus the deleted one leave ten.
		assertEquals(10, activity.messageAdapter.getCount());
		assertFalse(activity.messageAdapter.getMessages().contains(deleted));
	}

	@Test
	public void replyMessageOpensItsConversationAndAReplyIsAdded() throws Exception {
		UserInfo author = register("cat");
		UserInfo reader = register("dan");
		int id = commented(author, reader);
		Comment answer = new Comment();
		answer.setGoal_id(id);
		answer.setUser_id(author.getId());
		answer.setOther_id(reader.getId());
		answer.setContent("来吧");
		// A type 3 comment from the author, aimed at the reader through other_id, is what puts a
		// reply message in the reader's list.
		answer.setType(3);
		Reply<ApiReturnValue> answered = new Reply<ApiReturnValue>();
		new CommentDao().postComment(context, answer, answered, this);
		answered.await();

		UserMessageActivity list = messagesOf(reader);
		firstRow(list.messageList).findViewById(R.id.stage_message_item_area).performClick();
		// Clicking a reply message starts UserDialogActivity instead of a popup, and the started
		// intent is reused to build that screen.
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(UserDialogActivity.class.getName(), opened.getComponent().getClassName());

		final UserDialogActivity dialog = Robolectric.buildActivity(UserDialogActivity.class, opened).setup().get();
		TestServer.awaitTicking(() -> dialog.dialogList.getAdapter() != null);
		DialogAdapter thread = (DialogAdapter) dialog.dialogList.getAdapter();
		assertEquals(1, thread.getCount());
		// In the titles the signed-in reader appears as 我 instead of by name.
		assertEquals("cat 回复 我", thread.buildTitle(thread.getDialogs().get(0)));
		assertEquals("来吧", thread.getDialogs().get(0).getContent());

		dialog.messageInput.setText("好的");
		dialog.findViewById(R.id.send_message).performClick();
		// Once replying drops to false, the reply is appended at index 1, the input is cleared,
		// and the author's newest server message holds its text.
		TestServer.awaitTicking(() -> !dialog.replying);
		assertEquals(2, thread.getCount());
		assertEquals("我 回复 cat", thread.buildTitle(thread.getDialogs().get(1)));
		assertEquals("", dialog.messageInput.getText().toString());
		assertEquals("好的", serverMessages(author).get(0).getContent());
	}
}
