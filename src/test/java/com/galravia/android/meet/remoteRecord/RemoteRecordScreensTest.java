/*
 * Publishes records through DocumentRepository as registered users, then checks the remote record
 * viewer (ShowRemoteContentActivity) and the remote record search (SearchRemoteRecordActivity)
 * against the test server. publish signs in a new author only for the upload and clears
 * AppSession.userInfo afterwards. signOut clears it again after every test, so a reader set by one
 * test does not carry into the next. Screen waits go through TestServer.awaitTicking. Likes are
 * checked both on screen and by asking LikeRepository for the reader's stored status.
 */
package com.galravia.android.meet.remoteRecord;

import static com.galravia.android.meet.server.TestServer.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.auto.AutoPlayActivity;
import com.galravia.android.meet.dao.ContentDao;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.dao.LikeRepository;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.Like;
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

import java.util.Arrays;

/** Published documentaries and their search against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRecordScreensTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		TestServer.start();
	}

	@After
	public void signOut() {
		AppSession.userInfo = null;
	}

	/**
	 * A content page is a RecordContent holding only a uuid and its detail text.
	 */
	private static RecordContent page(String uuid, String text) {
		RecordContent record = new RecordContent();
		record.setUuid(uuid);
		record.setDetail(text);
		return record;
	}

	/** Publishes a two-page record as a new author and returns its article id. */
	private int publish(String title) throws Exception {
		AppSession.userInfo = register("ann");
		Document doc = new Document();
		doc.setName(title);
		Reply<Document> reply = new Reply<Document>();
		new DocumentRepository().uploadDocument(context, doc,
				new ContentDao().serializeRecords(Arrays.asList(page("a", "出门"), page("b", "回家"))), reply, this);
		// The article id is read from the first entry of the upload reply's data.
		int id = reply.await().data.get(0).getArticleId();
		AppSession.userInfo = null;
		return id;
	}

	private ShowRemoteContentActivity open(Intent intent) throws Exception {
		final ShowRemoteContentActivity activity = Robolectric.buildActivity(ShowRemoteContentActivity.class, intent).setup().get();
		// The article counts as shown only when the pager has an adapter and the empty view is
		// gone.
		TestServer.awaitTicking(() -> activity.pager.getAdapter() != null && activity.emptyView.getVisibility() == View.GONE);
		return activity;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private Like likeOf(UserInfo user, int articleId) throws Exception {
		Reply<Like> reply = new Reply<Like>();
		// The like is looked up by the user's id as a string and the article id, and the first
		// returned entry is used.
		new LikeRepository().loadLikeStatus(context, user.getId() + "", null, articleId, 1, reply, this);
		return reply.await().data.get(0);
	}

	@Test
	public void publishedArticleOpensByIdOrLinkAndPages() throws Exception {
		int id = publish("周末");
		Intent byId = new Intent(context, ShowRemoteContentActivity.class).putExtra("articleId", id).putExtra("name", "周末");
		ShowRemoteContentActivity activity = open(byId);
		// Two content pages give four pager pages. Page 0 is the cover with the plain title, pages
		// 1 and 2 hold the content, and page 3 shows the title in 《》 along with the collect
		// button.
		assertEquals(4, activity.pager.getAdapter().getCount());
		assertEquals("周末", text(activity.pager.findViewFromPosition(0), R.id.tv_title));
		// The cover's play button preloads the pictures (none here), then auto-plays from page 1.
		activity.pager.findViewFromPosition(0).findViewById(R.id.btn_pause).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(AutoPlayActivity.class.getName(), play.getComponent().getClassName());
		// Auto-play starts at index 1, the first content page after the cover.
		assertEquals(1, play.getIntExtra(AutoPlayActivity.EXTRA_START_INDEX, -1));

		activity.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The content page's list is found by the tag "lv1", built from its pager position.
		ListView list = (ListView) activity.pager.findViewWithTag("lv1");
		assertEquals("出门", text(list.getAdapter().getView(0, null, list), R.id.tv_text_content));
		assertEquals(View.VISIBLE, activity.autoPlayButton.getVisibility());

		activity.pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("《周末》", text(activity.pager.findViewFromPosition(3), R.id.tv_title));

		// A view link carries the id in its "id" query parameter, and the article it opens must
		// have that id.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://meet.example/view?id=" + id))
				.setClass(context, ShowRemoteContentActivity.class);
		ShowRemoteContentActivity linked = open(link);
		assertEquals(4, linked.pager.getAdapter().getCount());
		assertEquals(id, linked.article.getId());
	}

	@Test
	public void backLeavesAnArticleThatFailedToLoad() throws Exception {
		final ShowRemoteContentActivity activity = Robolectric.buildActivity(ShowRemoteContentActivity.class,
				new Intent(context, ShowRemoteContentActivity.class).putExtra("articleId", 999999)).setup().get();
		// A failed article load is detected by the data_loading_error toast, and back must then
		// finish the screen.
		TestServer.awaitTicking(() -> activity.getString(R.string.data_loading_error).equals(ShadowToast.getTextOfLatestToast()));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void collectThenUncollect() throws Exception {
		int id = publish("花");
		UserInfo reader = register("bob");
		AppSession.userInfo = reader;
		final ShowRemoteContentActivity activity = open(new Intent(context, ShowRemoteContentActivity.class).putExtra("articleId", id));
		activity.pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		final View header = activity.pager.findViewFromPosition(3);
		assertEquals(activity.getString(R.string.html5_like_add), text(header, R.id.btn_collect));

		header.findViewById(R.id.btn_collect).performClick();
		// A collect is done once the screen's like has a positive id from the server.
		TestServer.awaitTicking(() -> activity.like != null && activity.like.getId() > 0);
		assertEquals(activity.getString(R.string.like_success), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.html5_like_cancel), text(header, R.id.btn_collect));
		// After a collect the server holds status 0 for this reader, and after an uncollect both
		// the screen and the server hold status 4.
		assertEquals(0, likeOf(reader, id).getStatus());

		header.findViewById(R.id.btn_collect).performClick();
		TestServer.awaitTicking(() -> activity.like.getStatus() == 4);
		assertEquals(activity.getString(R.string.request_like_cancel), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.html5_like_add), text(header, R.id.btn_collect));
		assertEquals(4, likeOf(reader, id).getStatus());
	}

	@Test
	public void searchListsMatchesAndOpensOne() throws Exception {
		String word = "鲸" + System.nanoTime();
		int id = publish("看" + word);
		// This title lacks the word, so exactly one match is expected.
		publish("别的");
		final SearchRemoteRecordActivity activity = Robolectric.buildActivity(SearchRemoteRecordActivity.class).setup().get();
		TextView typed = activity.getActionBar().getCustomView().findViewById(activity.getResources().getIdentifier("android:id/search_src_text", null, null));
		// the word typed and the hint are light on the dark action bar
		assertTrue(Color.luminance(typed.getCurrentTextColor()) > 0.5f && Color.luminance(typed.getCurrentHintTextColor()) > 0.5f);
		activity.onQueryTextSubmit(word);
		TestServer.awaitTicking(() -> activity.adapter.getCount() > 0);
		assertEquals(1, activity.adapter.getCount());
		Article found = activity.adapter.getArticles().get(0);
		assertEquals(id, found.getId());

		// The click at list position 1 opens the first article found, passed whole as the
		// "article" extra.
		activity.listView.performItemClick(null, 1, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowRemoteContentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(id, ((Article) opened.getSerializableExtra("article")).getId());
	}

	@Test
	public void searchAsksForAFailedPageAgain() throws Exception {
		String word = "雁" + System.nanoTime();
		// Eleven matches make the results span two pages, since the first load is expected to hold
		// 10.
		for (int i = 0; i < 11; i++) {
			publish(word + i);
		}
		final SearchRemoteRecordActivity activity = Robolectric.buildActivity(SearchRemoteRecordActivity.class).setup().get();
		activity.onQueryTextSubmit(word);
		TestServer.awaitTicking(() -> activity.adapter.getCount() == 10);

		// The second page fails as with no network; scrolling to the end again asks for it again.
		TestServer.failNextPage(activity.listView, activity.getString(R.string.data_loading_error));
		TestServer.awaitTicking(() -> activity.footer.getState() == FooterState.TheEnd);
		assertEquals(11, activity.adapter.getCount());
	}
}
