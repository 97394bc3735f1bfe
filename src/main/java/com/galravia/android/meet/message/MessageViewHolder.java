/*
 * Binds one message row and drives its actions. bind() fills the title from describeMessage, then
 * the body, time, avatar and cover image, and cancels image loads left from the previous binding.
 * onClick routes by view id: it opens an article or a user dialog, or shows the action popup, from
 * which the comment or delete popup opens. Commenting runs through CommentKeyListener and
 * buildComment, deleting through deleteMessage and DeleteCallback. Both reach the activity,
 * inflater and repository through the shared adapter. bind() must run before any click, since
 * every action reads the bound message.
 */
package com.galravia.android.meet.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.remoteRecord.ShowRemoteContentActivity;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.ui.AnimatedPopupWindow;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.Date;

/**
 * Holds the views and popups for one message row; bind() reassigns the message and position when
 * the row is reused, so the popups always act on the last bound message.
 */
class MessageViewHolder implements View.OnClickListener {

	final MessageAdapter adapter;
	private UserMessage message;
	/**
	 * Kept so the next bind() can cancel loads still running for the previous message.
	 */
	private ImageRequest avatarRequest, imageRequest;
	private ImageView avatarView, imageView;
	private TextView titleView, contentView, timeView;
	private View clickArea;
	private AnimatedPopupWindow actionPopup;
	AnimatedPopupWindow commentPopup;
	private AnimatedPopupWindow deletePopup;
	int position;

	public MessageViewHolder(MessageAdapter adapter, View convertView) {
		this.adapter = adapter;
		this.clickArea = convertView.findViewById(R.id.stage_message_item_area);
		this.avatarView = (ImageView) convertView.findViewById(R.id.stage_message_item_avatar_view);
		this.imageView = (ImageView) convertView.findViewById(R.id.stage_message_item_image_view);
		this.titleView = (TextView) convertView.findViewById(R.id.stage_message_item_title_view);
		this.contentView = (TextView) convertView.findViewById(R.id.stage_message_item_content_view);
		this.timeView = (TextView) convertView.findViewById(R.id.stage_message_item_time_view);
		initViews();
	}

	/**
	 * Builds a reply to the bound message: its author becomes the other party, its uuid and goal
	 * id are copied, and type 3 is set. Without a session user the sender id is 0, with a default
	 * name and default avatar. update_time is the current time formatted by AppUtils.
	 */
	Comment buildComment(String content) {
		Comment comment = new Comment();
		int user_id = 0;
		String name = "观众";
		if (AppSession.userInfo != null) {
			user_id = AppSession.userInfo.getId();
			comment.setAvatar_url(AppSession.userInfo.getAvatarUrl());
			name = AppSession.userInfo.getName();
		} else {
			comment.setAvatar_url("http://avatars.sample-site.example/default/d_head.png");
		}
		comment.setUser_id(user_id);
		comment.setUser_name(name);
		comment.setOther_id(message.getUser_id());
		comment.setOther_name(message.getUser_name());
		comment.setUuid(message.getUuid());
		comment.setContent(content);
		comment.setGoal_id(message.getGoal_id());
		comment.setType(3);
		comment.setUpdate_time(AppUtils.formatTime(new Date().getTime()));
		return comment;
	}

	/**
	 * Builds the title as subject, verb text and object joined by single spaces. Types 101 to 105
	 * use the message title as object. For 201 to 203 the object stays empty, so the result ends
	 * in a space. Type 301 returns only the title, and an unlisted type yields the subject
	 * followed by two spaces.
	 */
	private String describeMessage(UserMessage message) {
		String desc = "", object = "";
		// Reads AppSession.userInfo with no null check, so a session user must exist before any
		// row is bound. When the author is that user, a fixed first-person word replaces the name.
		String self = message.getUser_id() == AppSession.userInfo.getId() ? "我" : message.getUser_name();
		switch (message.getType()) {
		case 101:
			desc = "发表了";
			object = message.getTitle();
			break;
		case 102:
			desc = "更新了";
			object = message.getTitle();
			break;
		case 103:
			desc = "喜欢你的";
			object = message.getTitle();
			break;
		case 104:
			desc = "讨厌";
			object = message.getTitle();
			break;
		case 105:
			desc = "评论";
			object = message.getTitle();
			break;
		case 201:
			desc = "关注";
			break;
		case 202:
			desc = "屏蔽";
			break;
		case 203:
			desc = "说";
			break;
		// A reply names its target the same way: the first-person word when other_id is the
		// session user, else the other name.
		case 204:
			desc = "回复";
			object = message.getOther_id() == AppSession.userInfo.getId() ? "我" : message.getOther_name();
			break;
		case 301:
			// 此类型直接返回标题
			return message.getTitle();
		default:
			break;
		}
		// 主语 - 进行时态及宾语 - 宾语 部分构成
		return self + " " + desc + " " + object;
	}

	/**
	 * Builds the three popups once per holder. Every button in them, like the row views set in
	 * bind(), uses this holder as click listener, so onClick tells them apart only by view id.
	 */
	private void initViews() {
		// 初始化动作菜单
		View view = adapter.inflater.inflate(R.layout.popup_action_menu, null);
		View commentBtn = view.findViewById(R.id.action_menu_btn_comment);
		View deleteBtn = view.findViewById(R.id.action_menu_btn_delete);
		View cancelBtn = view.findViewById(R.id.action_menu_btn_cancel);
		commentBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		actionPopup = new AnimatedPopupWindow(adapter.activity, view);

		// 初始化删除菜单
		view = adapter.inflater.inflate(R.layout.popup_confirm, null);
		View confirmBtn = view.findViewById(R.id.popup_confirm_btn_confirm);
		View rejectBtn = view.findViewById(R.id.popup_confirm_btn_cancel);
		confirmBtn.setOnClickListener(this);
		rejectBtn.setOnClickListener(this);
		deletePopup = new AnimatedPopupWindow(adapter.activity, view);

		// 初始化评论菜单
		view = adapter.inflater.inflate(R.layout.popup_input_text, null);
		EditText commentEdit = (EditText) view.findViewById(R.id.popup_input_text_edit_text);
		commentPopup = new AnimatedPopupWindow(adapter.activity, view);
		commentEdit.setOnKeyListener(new CommentKeyListener(this, commentEdit));
	}

	/**
	 * DeleteCallback gets the message bound now, so the row removed on success is the one the user
	 * confirmed.
	 */
	private void deleteMessage() {
		deletePopup.dismiss();
		ToastUtils.showLoading(adapter.activity, "正在删除，请稍候...");
		adapter.repository.deleteMessage(adapter.activity, message.getMessageId(), new DeleteCallback(this, message), adapter.activity);
	}

	private void showActionMenu() {
		actionPopup.showAtLocation(avatarView, Gravity.BOTTOM, 0, 0);
	}

	private void openUserDialog() {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, UserDialogActivity.class);
		intent.putExtra("message", message);
		adapter.activity.startActivity(intent);
	}

	/**
	 * When articleId is 0 the goal id is sent as the article id instead; for example, articleId 0
	 * with goal id 57 sends 57.
	 */
	private void openArticle() {
		Intent intent = new Intent();
		intent.setClass(adapter.activity, ShowRemoteContentActivity.class);
		if (message.getArticleId() == 0) {
			intent.putExtra("articleId", message.getGoal_id());
		} else {
			intent.putExtra("articleId", message.getArticleId());
		}
		intent.putExtra("name", message.getTitle());
		adapter.activity.startActivity(intent);
	}

	public void bind(UserMessage message, int position) {
		this.position = position;
		this.message = message;
		String content = describeMessage(message);
		titleView.setText(content);
		// Visibility is set on both branches because a reused row may still carry the other state.
		if (TextUtils.isEmpty(message.getContent())) {
			contentView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.VISIBLE);
			setContentText(message, contentView);
		}
		timeView.setText(message.getUpdate_time());
		// Canceling keeps a slow load for the row's old message from landing on the reused view.
		if (avatarRequest != null) {
			avatarRequest.cancel();
		}
		avatarRequest = ImageLoader.load(message.getAvatar_url(), ImageLoader.getImageListener(avatarView, adapter.defaultAvatar, adapter.defaultAvatar));
		if (imageRequest != null) {
			imageRequest.cancel();
		}
		String imageUrl = message.getImage();
		// A non-empty URL gets the suffix !small unless it starts with the fixed prefix checked
		// here, so .../a.jpg becomes .../a.jpg!small. An empty URL is passed on unchanged.
		if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://clubfiles")) {
			imageUrl += "!small";
		}
		imageRequest = ImageLoader.load(imageUrl, ImageLoader.getImageListener(imageView, adapter.placeholderImage, adapter.placeholderImage));
		imageView.setOnClickListener(this);
		clickArea.setOnClickListener(this);
	}

	public void setContentText(UserMessage message, TextView textView) {
		textView.setText(message.getContent());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 消息条目区域的点击
		case R.id.stage_message_item_area:
			// Row clicks depend on the message type; types not listed here, such as 201, 202 and
			// 301, do nothing.
			switch (message.getType()) {
			case 101:
			case 102:
				openArticle();
				break;
			case 103:
			case 104:
			case 105:
				showActionMenu();
				break;
			case 203:
			case 204:
				openUserDialog();
				break;
			}
			break;
		// 条目中封面图片的点击
		case R.id.stage_message_item_image_view:
			openArticle();
			break;
		// 动作菜单内容点击
		case R.id.action_menu_btn_comment:
			actionPopup.dismiss();
			commentPopup.showAtLocation(avatarView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.action_menu_btn_delete:
			actionPopup.dismiss();
			deletePopup.showAtLocation(avatarView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.action_menu_btn_cancel:
			actionPopup.dismiss();
			break;
		// 删除对话框点击
		case R.id.popup_confirm_btn_confirm:
			deleteMessage();
			break;
		case R.id.popup_confirm_btn_cancel:
			deletePopup.dismiss();
			break;
		}
	}
}
