/*
 * Holds the views of one comment row and fills them from a Comment, including an avatar image
 * loaded through ImageLoader.
 */
package com.galravia.android.meet.comment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.request.image.ImageLoader;

class CommentViewHolder {
	private ImageView avatarView; // ImageView - avatar
	private TextView nameView; // TextView - name
	private TextView contentView; // TextView - content of comment
	private TextView timeView; // TextView - time of comment
	private View divider; // The up divider line
	/**
	 * Kept so that the next bind can cancel it.
	 */
	private ImageRequest avatarRequest; // The request of avatar loading
    final CommentAdapter adapter;

	public CommentViewHolder(CommentAdapter adapter, View view) {
        this.adapter = adapter;
		avatarView = (ImageView) view
				.findViewById(R.id.iv_comment_user_avatar);
		nameView = (TextView) view.findViewById(R.id.tv_comment_user_name);
		contentView = (TextView) view.findViewById(R.id.tv_comment_content);
		timeView = (TextView) view.findViewById(R.id.tv_comment_time);
		divider = view.findViewById(R.id.comment_divider_line);
	}

    /**
     * Bind comment data to view
     */
    public void bind(Comment comment, int index) {
        // Only the first row shows the upper divider.
        if (index == 0) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

        // Type 3 marks a reply, shown as both user names through a string pattern.
        if (comment.getType() == 3) {
            Resources res = adapter.context.getResources();
            String name = res.getString(R.string.comment_name_and_other,
                    comment.getUser_name(), comment.getOther_name());
            nameView.setText(name);
        } else {
            nameView.setText(comment.getUser_name());
        }

        contentView.setText(comment.getContent());
        timeView.setText(comment.getUpdate_time());
        // A recycled row may still have an avatar request for its previous comment; cancelling it
        // keeps that image from landing on this row.
        if (avatarRequest != null) {
            avatarRequest.cancel();
        }
        // The adapter's default avatar is passed for both drawable arguments of the listener.
        avatarRequest = ImageLoader.load(comment.getAvatar_url(), ImageLoader.getImageListener(avatarView,
                adapter.defaultAvatar, adapter.defaultAvatar));
    }
}
