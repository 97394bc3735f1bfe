/*
 * Supplies rows for the paged message list in UserMessageActivity. Rows are inflated once, tagged
 * with a MessageViewHolder, and bound with both the item and its position. The message list is
 * held by reference; MessageSaveTask clears and appends to it through getMessages and then resets
 * or notifies the adapter. The drawables and a CommentDao are created once per adapter and kept in
 * package fields, where holders built with this adapter can reach them.
 */
package com.galravia.android.meet.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.services.CommentService;
import com.galravia.android.meet.dao.CommentDao;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    Activity activity;

    LayoutInflater inflater;

    List<UserMessage> messages;

    /**
     * Decoded once per adapter rather than once per row.
     */
    BitmapDrawable defaultAvatar;
    BitmapDrawable placeholderImage;

    CommentService repository;

    public MessageAdapter(Activity activity, List<UserMessage> messages) {
        super();

        this.activity = activity;

        this.messages = messages;
        this.inflater = LayoutInflater.from(activity);

        Bitmap defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_avatar);
        defaultAvatar = new BitmapDrawable(activity.getResources(), defaultBitmap);

        Bitmap placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.placeholder_image);
        placeholderImage = new BitmapDrawable(activity.getResources(), placeholderBitmap);

        repository = new CommentDao();
    }

    private MessageViewHolder getViewHolder(View convertView) {
        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new MessageViewHolder(this, convertView);
            convertView.setTag(holder);
        }

        return holder;
    }

    /**
     * Returns the live backing list, not a copy; changes appear only after notifyDataSetChanged or
     * after the adapter is set again.
     */
    public List<UserMessage> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_user_message, null);
        }

        UserMessage item = messages.get(position);

        MessageViewHolder holder = getViewHolder(convertView);
        // Unlike the dialog adapter, the holder also receives the row position.
        holder.bind(item, position);

        return convertView;
    }

}
