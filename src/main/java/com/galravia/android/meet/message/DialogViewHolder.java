/*
 * Caches one dialog row's child views and fills them from a UserDialog on each bind. The title
 * comes from the owning adapter's buildTitle, and the content gets emoticon spans when the helper
 * produces them. The sender avatar is fetched asynchronously using the adapter's default avatar.
 * The holder remembers its last image request so a recycled row can cancel it before starting the
 * next one.
 */
package com.galravia.android.meet.message;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserDialog;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.request.image.ImageRequest;
import com.galravia.android.meet.util.EmoticonSpans;

class DialogViewHolder {


    final DialogAdapter adapter;

    private ImageView avatarView;
    private TextView contentText;
    private TextView nameText;
    private TextView timeText;

    /**
     * Last avatar request started for this row; null until the first bind.
     */
    private ImageRequest avatarRequest;

    public DialogViewHolder(DialogAdapter adapter, View convertView) {
        super();

        this.adapter = adapter;

        avatarView = (ImageView) convertView.findViewById(R.id.avatar);
        nameText = (TextView) convertView.findViewById(R.id.name);
        contentText = (TextView) convertView.findViewById(R.id.content);
        timeText = (TextView) convertView.findViewById(R.id.time);
    }


    public void bind(UserDialog item) {
        String title = adapter.buildTitle(item);
        nameText.setText(title);

        SpannableString spanContent = EmoticonSpans.getEmoticonSpan(adapter.context, item.getContent());
        // A null span result falls back to the raw content string.
        if (spanContent != null)
            contentText.setText(spanContent);
        else
            contentText.setText(item.getContent());

        // Only the first ten characters of the update time are shown.
        timeText.setText(item.getUpdateTime().substring(0, 10));

        // A recycled row may still have a pending request for an earlier item; cancelling it keeps
        // that image from landing on this row after the new one.
        if (avatarRequest != null) {
            avatarRequest.cancel();
        }

        // The default avatar is passed as both drawable arguments of the listener.
        avatarRequest = ImageLoader.load(item.getFromUserAvatar(), ImageLoader.createListener(avatarView, adapter.defaultAvatar, adapter.defaultAvatar));
    }
}
