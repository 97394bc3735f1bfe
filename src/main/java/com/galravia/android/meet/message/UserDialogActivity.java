/*
 * Shows one message thread: a banner for the message passed in the intent, the dialog rows loaded
 * for it, and an input box for replying. initViews reads the message and sets up the repositories
 * and the banner. initData requests the dialog rows with DialogLoadCallback, and clickSend posts a
 * Comment with ReplyCallback. The replying flag and pendingComment are shared with ReplyCallback,
 * which clears both; refresh also resets the flag.
 */
package com.galravia.android.meet.message;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.emoji.EmojiEncoder;
import com.galravia.android.meet.emoji.EmojiHelper;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.UserDialog;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.services.CommentService;
import com.galravia.android.meet.services.MessageService;
import com.galravia.android.meet.dao.CommentDao;
import com.galravia.android.meet.dao.UserMessageRepository;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Date;

public class UserDialogActivity extends BaseActivity {

    /**
     * Package access lets DialogLoadCallback and ReplyCallback reach this list directly.
     */
    @ViewInject(R.id.dialog_list)
    ListView dialogList;

    @ViewInject(R.id.input_message)
    EditText messageInput;

    @ViewInject(R.id.loader_view)
    ImageView loadingView;

    @ViewInject(R.id.banner_image)
    private ImageView bannerImage;

    private MessageService dialogRepository;
    private CommentService commentRepository;

    private UserMessage message;
    private BitmapDrawable placeholderDrawable;

    /**
     * The comment being posted; kept until ReplyCallback turns it into a row on success.
     */
    Comment pendingComment;
    /**
     * True while a post is in flight; clickSend ignores taps until it is cleared.
     */
    boolean replying;

    @Override
    protected void setupBeforeInject() {
        super.setupBeforeInject();

        setContentView(R.layout.ac_user_dialog);
    }

    @Override
    protected void initViews() {
        // Starts the loading animation; DialogLoadCallback stops it once the dialogs arrive or
        // fail.
        AppUtils.startLoading(loadingView);

        super.initViews();

        // The message comes in as a serializable extra named message; later steps dereference it,
        // so callers must supply it.
        message = (UserMessage) getIntent().getSerializableExtra("message");
        sizeBanner();

        commentRepository = new CommentDao();
        dialogRepository = new UserMessageRepository();

        // The placeholder drawable is used both while loading and on failure.
        ImageLoader.load(this.message.getImage(), ImageLoader.createListener(bannerImage, placeholderDrawable, placeholderDrawable));

        new KeyboardHelper(this, messageInput).hideKeyboard(messageInput);
    }

    /**
     * The banner width is the short screen side minus the list padding on both sides, and the
     * height is 65 percent of that width. For example, a 1080 short side with 24 px padding gives
     * a width of 1032 and a height of 670 after truncation.
     */
    private void sizeBanner() {
        Resources res = getResources();

        //Compute image size
        int availableWidth = AppSession.screenShortSide - res.getDimensionPixelOffset(R.dimen.list_padding) * 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        params.width = availableWidth;
        params.height = (int) (availableWidth * 0.65f);
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.send_message)
    public void clickSend(View view) {
        // Emoji spans in the edit text are first turned back into text; the encoder then produces
        // the string that is checked for emptiness and posted.
        String text = EmojiHelper.replaceEmojiSpans(messageInput.getText(), this);

        EmojiEncoder encoder = EmojiEncoder.getInstance(this);

        String content = encoder.encode(text);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, R.string.comment_empty_tip);
            return;
        }

        // Guards against double posting; a second tap while a reply is in flight does nothing.
        if (!replying) {
            ToastUtils.showProgress(this, "正在回复，请稍候...");
            replying = true;

            pendingComment = buildComment(content);

            commentRepository.postComment(this, pendingComment, new ReplyCallback(this), this);
        }
    }

    /**
     * When no user is logged in, the comment carries user id 0, a fixed fallback name and a
     * default avatar URL. The other party, uuid and goal id come from the message being viewed.
     * The type is fixed at 3, and the timestamp is the current time formatted by AppUtils.
     */
    private Comment buildComment(String content) {
        Comment comment = new Comment();

        int userId = 0;
        String userName = "观众";

        if (AppSession.userInfo != null) {
            userId = AppSession.userInfo.getId();
            comment.setAvatar_url(AppSession.userInfo.getAvatarUrl());
            userName = AppSession.userInfo.getName();
        } else {
            comment.setAvatar_url("http://avatars.example/default/d_head.png");
        }

        comment.setUser_id(userId);
        comment.setUser_name(userName);

        comment.setOther_id(message.getUser_id());
        comment.setOther_name(message.getUser_name());
        comment.setUuid(message.getUuid());

        comment.setContent(content);
        comment.setGoal_id(message.getGoal_id());
        comment.setType(3);
        comment.setUpdate_time(AppUtils.formatTime(new Date().getTime()));

        return comment;
    }

    @Override
    protected void initData() {
        // A nonzero article id takes precedence. With article id 0 and goal id 42 the request uses
        // 42; with article id 7 it uses 7 whatever the goal id is.
        int goalId = 0;
        if (message.getArticleId() == 0) {
            goalId = message.getGoal_id();
        } else {
            goalId = message.getArticleId();
        }
        dialogRepository.loadDialogs(this, goalId, message.getUser_id(), message.getOther_id(), new DialogLoadCallback(this), this);
    }

    /**
     * Maps a posted comment to a dialog row so the reply can be shown without reloading the
     * thread; the sender and recipient fields carry across directly.
     */
    protected UserDialog toUserDialog(Comment comment) {
        UserDialog dialog = new UserDialog();

        dialog.setContent(comment.getContent());
        dialog.setFromUserAvatar(comment.getAvatar_url());
        dialog.setFromUserId(comment.getUser_id());
        dialog.setFromUserName(comment.getUser_name());

        dialog.setToUserId(comment.getOther_id());
        dialog.setToUserName(comment.getOther_name());

        dialog.setUpdateTime(comment.getUpdate_time());

        return dialog;
    }

    @Override
    public void refresh() {
        super.refresh();

        // Besides the base refresh, this stops the loading animation and releases the replying
        // flag, so sending is no longer blocked.
        AppUtils.stopLoading(loadingView);
        replying = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Decoded once and used as the banner's placeholder and error image.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.placeholder_image);
        placeholderDrawable = new BitmapDrawable(getResources(), bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels outstanding image loads tied to this activity.
        ImageLoader.cancelAll(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The up arrow simply finishes the activity.
            case android.R.id.home:
                this.finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        setPageName(getString(R.string.ga_screen_dialog_detail));
    }
}
