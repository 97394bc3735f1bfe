/*
 * Shows the comments for one item named by the intent's articleId and uuid, loads them ten per
 * page from a CommentService, and lets users post typed comments or one-tap emoji posts,
 * optionally as a reply to a tapped comment. Loading starts in initData, either straight at page 1
 * or after LoadCommentsTask first shows the comments cached under uuid. Each page result goes
 * through CommentLoadCallback and SaveCommentsTask into the adapter and then updateFooterState,
 * and CommentScrollListener calls loadNextPage when the list reaches its end. A post builds
 * pendingComment and sets submitting until PostCommentCallback or PostCallback inserts the comment
 * at the top and clears the input. The package-private fields are state shared with these helper
 * classes.
 */
package com.galravia.android.meet.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.emoji.EmojiEncoder;
import com.galravia.android.meet.emoji.EmojiHelper;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.services.CommentService;
import com.galravia.android.meet.dao.CommentDao;
import com.galravia.android.meet.ui.FooterState;
import com.galravia.android.meet.ui.FooterView;
import com.galravia.android.meet.ui.refresh.DialogConfig;
import com.galravia.android.meet.ui.refresh.ListController;
import com.galravia.android.meet.ui.refresh.RefreshListener;
import com.galravia.android.meet.user.UserLoginModeSelectActivity;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Date;

/**
 * Display comment of article.
 */
public class CommentActivity extends BaseActivity implements RefreshListener {

    // zone UI
    @ViewInject(R.id.emoji_default_toolbar)
    protected View defaultToolbar;
    /**
     * FaceAnimationListener and WriteAnimationListener flip the visibility of this toolbar,
     * defaultToolbar, faceButton and writeButton together when each switch animation ends.
     */
    @ViewInject(R.id.emoji_toolbar)
    protected View emojiToolbar;
    @ViewInject(R.id.ib_face)
    protected View faceButton;
    @ViewInject(R.id.ib_write)
    protected View writeButton;
    @ViewInject(R.id.et_content)
    protected EditText inputEdit;
    /**
     * Shows the chosen emoji; flashEmojiIcon makes it visible and CommentHandler hides it again.
     */
    @ViewInject(R.id.ib_discuss_icon)
    protected ImageView emojiIcon;
    /**
     * Has one empty header view and the footer view, so ListView wraps its adapter in a
     * HeaderViewListAdapter; see getCommentAdapter.
     */
    @ViewInject(R.id.lv_comment)
    protected ListView commentList;
    @ViewInject(R.id.tv_empty_hint)
    protected TextView emptyHint; // View to display empty hint

    /**
     * Attached to commentList in initList; first-page loads switch its refreshing state on, and
     * updateFooterState dismisses it when page 1 completes.
     */
    private ListController loadingHelper; // Loading helper
    FooterView footerView; // List footer view
    /**
     * The adapter SaveCommentsTask fills. LoadCommentsTask may show a different adapter holding
     * cached comments until page 1 arrives, so code that needs the visible list goes through
     * getCommentAdapter.
     */
    CommentAdapter commentAdapter; // Adapter of comment list
    KeyboardHelper keyboardHelper; // Hides the soft keyboard while scrolling

    // zone Data
    private int articleId; // Goal id
    /**
     * Set by clickItemComment, reset by resetInput and copied into each comment by buildComment.
     */
    private int commentType = 1; // 1 by default, 3 when replying to a comment
    String uuid; // Uuid of goal
    /**
     * Built just before the post request and inserted locally on success, so the list shows the
     * comment built on the client.
     */
    Comment pendingComment; // The comment that waiting for post complete
    /**
     * Set to the requested page before the request leaves; updateFooterState steps it back by one
     * when a page above 1 fails.
     */
    protected int pageIndex = 1; // Index of loading page
    /**
     * True only until the first loadComments call, so the initial load does not switch on
     * loadingHelper's refreshing state.
     */
    protected boolean refreshing; // If is loading firstly
    private Comment replyTarget; // The target of comment
    /**
     * Blocks a second post while one is in flight; both post callbacks and refresh clear it.
     */
    boolean submitting; // If is posting to server
    CommentService commentService; // Comment service
    /**
     * EmojiAnimationListener sends message 1 here to hide emojiIcon after a delay.
     */
    Handler handler = new CommentHandler(this);

    /**
     * After load comment or post complete, control footer according current
     * status.
     *
     * @param size number of loaded comments, or -1 on error
     */
    void updateFooterState(int size) {
        // Only page 1 decides the empty hint and dismisses the loading dialog. A size of -1 is not
        // 0, so a failed first load hides the hint.
        if (pageIndex == 1) {
            loadingHelper.dismiss();
            if (size == 0) {
                emptyHint.setVisibility(View.VISIBLE);
            } else {
                emptyHint.setVisibility(View.GONE);
            }
        }
        // -1 marks a failed request, so the footer returns to Idle after 3000 ms and scrolling can
        // retry the failed page.
        if (size == -1) { // Loading error
            // Example: page 3 fails, pageIndex drops to 2, so the next loadNextPage asks for page
            // 3 again. A failed page 1 keeps pageIndex at 1.
            if (pageIndex > 1) pageIndex -= 1;
            footerView.setState(FooterState.Idle, 3000L);
        } else {
            // 10 is the page size passed in loadComments. A short page, say 7 comments, means
            // nothing remains; a full page of 10 leaves the footer Idle so a later scroll asks for
            // more, and an empty page then ends the list.
            if (size < 10) { // Loaded all comment
                footerView.setState(FooterState.TheEnd);
            } else {
                footerView.setState(FooterState.Idle, 3000L);
            }
            ImageLoader.cancelAll(this);
        }
    }

    @Override
    protected void setupBeforeInject() {
        super.setupBeforeInject();
        // The layout is set here, before the @ViewInject fields are filled, so the views they look
        // up exist.
        setContentView(R.layout.activity_comment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setPageName(getString(R.string.page_comment));
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Get extra
        Intent intent = getIntent();
        // articleId falls back to -1 when the extra is missing and uuid to null; an empty uuid
        // makes initData skip the cached comments.
        articleId = intent.getIntExtra("articleId", -1);
        uuid = intent.getStringExtra("uuid");
        // Used for loading and posting comments and for the comment cache keyed by uuid.
        commentService = new CommentDao();

        // Must run before initList, which attaches loadingHelper to commentList.
        initLoadingHelper();
        initList();
        // CommentScrollListener uses this to hide the keyboard when the list is dragged or flung.
        keyboardHelper = new KeyboardHelper(this, inputEdit);
    }

    /**
     * Setup action bar
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.ib_discuss_happy)
    public void clickDiscussHappy(View button) {
        // Each of these buttons shows its icon and posts a fixed bracketed tag through
        // postComment, which skips the login check and loading dialog that clickSend uses.
        emojiIcon.setImageResource(R.drawable.icon_discuss_happy);
        postComment("[高兴]");
    }

    @OnClick(R.id.ib_discuss_like)
    public void clickDiscussLike(View button) {
        emojiIcon.setImageResource(R.drawable.icon_discuss_like);
        postComment("[喜欢]");
    }

    @OnClick(R.id.ib_discuss_smile)
    public void clickDiscussSmile(View button) {
        emojiIcon.setImageResource(R.drawable.icon_discuss_smile);
        postComment("[微笑]");
    }

    @OnClick(R.id.ib_discuss_surprise)
    public void clickDiscussSurprise(View button) {
        emojiIcon.setImageResource(R.drawable.icon_discuss_surprise);
        postComment("[惊讶]");
    }

    @OnClick(R.id.ib_face)
    public void clickFace(View button) {
        // Both toolbars animate at once; the visibility swap to emojiToolbar and writeButton
        // happens in FaceAnimationListener when the defaultToolbar animation ends.
        Animation hideEmojiToolbarAnimation = AnimationUtils.loadAnimation(
                this, R.anim.emoji_toolbar_hide);
        // clearAnimation stops a switch animation that is still running, so a quick second tap
        // starts from a clean state.
        emojiToolbar.clearAnimation();
        emojiToolbar.startAnimation(hideEmojiToolbarAnimation);

        Animation showDefaultToolbarAnimation = AnimationUtils.loadAnimation(
                this, R.anim.emoji_default_toolbar_show);
        showDefaultToolbarAnimation
                .setAnimationListener(new FaceAnimationListener(this));
        defaultToolbar.clearAnimation();
        defaultToolbar.startAnimation(showDefaultToolbarAnimation);
    }

    @OnItemClick(R.id.lv_comment)
    public void clickItemComment(AdapterView<?> parent, View itemView, int posi,
                                 long id) {
        // posi counts the header row, and commentList.getAdapter() is the header-wrapping adapter,
        // so getItem maps it back to the matching comment.
        Comment itemComment = (Comment) commentList.getAdapter().getItem(posi);
        // Later sends become replies: buildComment copies type 3 and replyTarget's user, and the
        // hint names that user until resetInput.
        commentType = 3;
        replyTarget = itemComment;
        String text = getResources().getString(R.string.comment_reply_pattern,
                itemComment.getUser_name());
        inputEdit.setHint(text);
    }

    @OnClick(R.id.bv_send)
    public void clickSend(View button) {
        // Without a signed-in user nothing is posted; the login screen opens and the typed text
        // stays in the field.
        if (AppSession.userInfo == null) {
            ToastUtils.showToast(this, R.string.comment_need_login);
            Intent intent = new Intent();
            setOpenAnimations(R.anim.zoom_in, 0);
            intent.setClass(this, UserLoginModeSelectActivity.class);
            startActivity(intent);
            return;
        }
        final Editable editable = inputEdit.getText();
        // Emoji spans in the editor are turned back into text and then encoded; if the encoded
        // content is empty, a toast is shown instead of posting.
        String replaced = EmojiHelper.replaceEmojiSpans(editable, this);
        EmojiEncoder encoder = EmojiEncoder.getInstance(this);
        String content = encoder.encode(replaced);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.comment_not_empty);
        } else if (!submitting) {
            ToastUtils.showLoading(this, "正在评论，请稍候...");
            submitting = true;
            pendingComment = buildComment(content);
            commentService.postComment(this, pendingComment,
                    new PostCommentCallback(CommentActivity.this), this);
        }
    }

    @OnClick(R.id.ib_write)
    public void clickWrite(View button) {
        // Reverse of clickFace: WriteAnimationListener restores defaultToolbar and faceButton and
        // hides emojiToolbar and writeButton when the animation ends.
        Animation hideDefaultToolbarAnimation = AnimationUtils.loadAnimation(
                this, R.anim.emoji_default_toolbar_hide);
        emojiToolbar.clearAnimation();
        emojiToolbar.startAnimation(hideDefaultToolbarAnimation);

        Animation showEmojiToolbarAnimation = AnimationUtils.loadAnimation(
                this, R.anim.emoji_toolbar_show);
        showEmojiToolbarAnimation
                .setAnimationListener(new WriteAnimationListener(this));
        defaultToolbar.clearAnimation();
        defaultToolbar.startAnimation(showEmojiToolbarAnimation);
    }

    /**
     * Initial load of comments.
     */
    @Override
    protected void initData() {
        // Makes the first loadComments call skip switching on loadingHelper's refreshing state.
        refreshing = true;
        if (TextUtils.isEmpty(uuid)) {
            loadFirstPage();
        } else {
            // With a uuid, cached comments are read off the main thread and shown first;
            // LoadCommentsTask then calls loadFirstPage.
            AppUtils.executeTask(new LoadCommentsTask(this), new Object[0]);
        }
    }

    protected void loadFirstPage() {
        loadComments(1);
    }

    protected void loadNextPage() {
        // Setting Loading first keeps CommentScrollListener from firing again until
        // updateFooterState changes the footer.
        footerView.setState(FooterState.Loading);
        loadComments(pageIndex + 1);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Releases the post guard and image requests, then updates the footer from the whole
        // adapter count, so on page 1 any non-zero count hides the empty hint.
        submitting = false;
        cancelRequests();
        int size = getCommentAdapter().getCount();
        updateFooterState(size);
    }

    /**
     * Cancels the requests tagged with this activity.
     */
    private void cancelRequests() {
        ImageLoader.cancelAll(this);
    }

    /**
     * Return comment adapter of list view.
     */
    final CommentAdapter getCommentAdapter() {
        CommentAdapter adapter;
        // ListView wraps the adapter once headers or footers exist, so the CommentAdapter is
        // unwrapped here. This returns whichever CommentAdapter is on screen, which after
        // LoadCommentsTask is not the commentAdapter field until page 1 arrives.
        if (commentList.getAdapter() instanceof HeaderViewListAdapter) {
            Adapter wrapped =
                    ((HeaderViewListAdapter) commentList.getAdapter())
                            .getWrappedAdapter();
            adapter = (CommentAdapter) wrapped;
        } else {
            adapter = (CommentAdapter) commentList.getAdapter();
        }
        return adapter;
    }

    /**
     * Load comments from server.
     *
     * @param page Index of page
     */
    protected void loadComments(int page) {
        // Set before the request so updateFooterState and loadNextPage see the page in flight.
        pageIndex = page;
        boolean isFirstPage = pageIndex == 1;
        // Turns on the refresh indicator for page-1 loads that are not already showing it, except
        // the initial load flagged by refreshing.
        if (!loadingHelper.isRefreshing() && isFirstPage && !refreshing) {
            loadingHelper.setRefreshing(true);
        }
        refreshing = false; // Already post refresh event
        // Asks for 10 comments per page; CommentLoadCallback keeps page so the result takes the
        // matching branch of SaveCommentsTask.
        commentService.loadComments(this, articleId, 10, page, uuid,
                new CommentLoadCallback(this, page), this);
    }

    /**
     * Post comment
     */
    private void postComment(String text) {
        // One-tap path: no login check and no loading dialog; PostCallback clears submitting and
        // flashes the icon on success.
        if (!submitting) {
            submitting = true;
            pendingComment = buildComment(text);
            commentService.postComment(this, pendingComment, new PostCallback(this), this);
        }
    }

	/**
	 * Flash emoji icon; it is hidden 1000ms after the animation ends.
	 */
    final void flashEmojiIcon() {
		Animation flashAnimation = AnimationUtils.loadAnimation(this,
				R.anim.flash_emoji);
		flashAnimation.setAnimationListener(new EmojiAnimationListener(this));
		// Drops a flash still running from an earlier post before the new one starts.
		emojiIcon.clearAnimation();
		emojiIcon.startAnimation(flashAnimation);
	}

	/**
	 * Clear the input and the reply target after a comment was posted.
	 */
	final void resetInput() {
		// Must run after a callback has inserted pendingComment, since it clears it; it also ends
		// reply mode.
		inputEdit.setText("");
		inputEdit.setHint("");
		commentType = 1;
		replyTarget = null;
		pendingComment = null;
	}

	/**
	 * Build a comment.
	 *
	 * @param text content of the comment
	 * @return the new comment
	 */
	private Comment buildComment(String text) {
		// Without a signed-in user the comment gets user id 0, a fixed placeholder name and a
		// default avatar URL; only the one-tap path can reach here without a login.
		int userId = 0;
		String userName = "观众";
		Comment comment = new Comment();
		if (AppSession.userInfo != null) {
			userId = AppSession.userInfo.getId();
			comment.setAvatar_url(AppSession.userInfo.getAvatarUrl());
			userName = AppSession.userInfo.getName();
		} else {
			String url = "http://avatars.community.example/default/d_head.png";
			comment.setAvatar_url(url);
		}
		comment.setUser_id(userId);
		comment.setUser_name(userName);
		// A reply copies the target's user id and name; otherwise id 0 and the placeholder name
		// fill these fields.
		if (replyTarget != null) {
			comment.setOther_id(replyTarget.getUser_id());
			comment.setOther_name(replyTarget.getUser_name());
		} else {
			comment.setOther_id(0);
			comment.setOther_name("观众");
		}
		comment.setContent(text);
		comment.setUuid(uuid);
		comment.setGoal_id(articleId);
		comment.setType(commentType);
		// The time shown for a locally inserted comment is the client's clock when the comment is
		// built, formatted by AppUtils.formatTime.
		long time = new Date().getTime();
		comment.setUpdate_time(AppUtils.formatTime(time));
		return comment;
	}

	/**
	 * Initial loading helper.
	 */
	private void initLoadingHelper() {
		// Sets the loading dialog that ListController shows: slide-in and slide-out animations, a
		// 0.3 dim behind it and the progress-bar layout.
		DialogConfig config = new DialogConfig();
		config.enterAnimRes = R.anim.slide_bottom_in;
		config.exitAnimRes = R.anim.slide_bottom_out;
		config.dimAmount = 0.3f;
		config.layoutRes = R.layout.dialog_loading_progressbar;
		loadingHelper = new ListController(this, config);
	}

	/**
	 * Initial list view
	 */
	private void initList() {
		loadingHelper.attach(commentList, this);
		commentAdapter = new CommentAdapter(this, new ArrayList<Comment>());
		// The header and footer are added before setAdapter, so ListView wraps the adapter and
		// item positions shift by one; clickItemComment and getCommentAdapter depend on this.
		View headerView = new View(this);
		footerView = new FooterView(this);
		commentList.addHeaderView(headerView);
		commentList.addFooterView(footerView.getView());
		commentList.setAdapter(commentAdapter);
		commentList.setOnScrollListener(new CommentScrollListener(this));
	}

	/**
	 * Event on press back
	 */
	@Override
    public void onBackPressed() {
        finishWithResult();
    }

	private void finishWithResult() {
		// Put comment count to the calling activity
		CommentAdapter adapter = getCommentAdapter();
		if (adapter != null) {
			Intent data = new Intent();
			data.putExtra("count", adapter.getCount());
			data.putExtra("uuid", uuid);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the image requests tagged with this activity once it is destroyed.
		ImageLoader.cancelAll(this);
	}

	/**
	 * Handle item selected of action bar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		// The action bar's up button returns the same result as Back.
		case android.R.id.home:
			finishWithResult();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onRefreshStarted(View view) {
		// A pull-to-refresh restarts at page 1; SaveCommentsTask then replaces the list contents.
		loadFirstPage();
	}
}
