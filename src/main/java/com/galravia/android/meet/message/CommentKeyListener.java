/*
 * Sends a comment when Enter is pressed in the comment popup's text field. It hides the keyboard,
 * turns emoji spans back into text and encodes that text. It then either warns that the text is
 * empty, or posts a comment built by the owning view holder, with a CommentCallback reporting the
 * result.
 */
package com.galravia.android.meet.message;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.emoji.EmojiEncoder;
import com.galravia.android.meet.emoji.EmojiHelper;
import com.galravia.android.meet.util.KeyboardHelper;
import com.galravia.android.meet.util.ToastUtils;

class CommentKeyListener implements View.OnKeyListener {

	final MessageViewHolder owner;
	private final EditText editText;

	CommentKeyListener(MessageViewHolder owner, EditText editText) {
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter's key-down acts, so the matching key-up does not send a second comment.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			KeyboardHelper.hideKeyboard(owner.adapter.activity);
			String content = EmojiHelper.replaceEmojiSpans(editText.getText(), owner.adapter.activity);
			String commentContent = EmojiEncoder.getInstance(owner.adapter.activity).encode(content);
			// Emptiness is checked after encoding, so an empty field closes the popup with a toast
			// and sends no request.
			if (TextUtils.isEmpty(commentContent)) {
				owner.commentPopup.dismiss();
				ToastUtils.showToast(owner.adapter.activity, "请输入评论内容");
				return true;
			}
			owner.commentPopup.dismiss();
			ToastUtils.showLoading(owner.adapter.activity, "正在评论，请稍候...");
			owner.adapter.repository.postComment(owner.adapter.activity, owner.buildComment(commentContent), new CommentCallback(this), owner.adapter.activity);
		}
		return false;
	}

}
