/*
 * Supplies the rows for the dialog list. Each row is inflated once and gets a DialogViewHolder
 * cached in its tag. When binding an item, the holder calls back into buildTitle and uses the
 * shared context and default avatar. The list passed in is kept by reference and exposed through
 * getDialogs, so a caller that adds to it must then call notifyDataSetChanged.
 */
package com.galravia.android.meet.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.UserDialog;

import java.util.List;

public class DialogAdapter extends BaseAdapter {

    Context context;

    private LayoutInflater inflater;

    private List<UserDialog> dialogs;

    /**
     * Decoded once in the constructor and shared by every holder as both placeholder and fallback
     * avatar, so rows never decode the resource themselves.
     */
    BitmapDrawable defaultAvatar;

    public DialogAdapter(Context context, List<UserDialog> dialogs) {
        super();

        this.context = context;
        this.dialogs = dialogs;
        this.inflater = LayoutInflater.from(context);

        Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_avatar);
        defaultAvatar = new BitmapDrawable(context.getResources(), defaultBitmap);
    }

    /**
     * The holder lives in the view's tag, so a recycled view reuses its holder and only a freshly
     * inflated view gets a new one.
     */
    private DialogViewHolder getViewHolder(View convertView) {
        DialogViewHolder holder = (DialogViewHolder) convertView.getTag();

        if (holder == null) {
            holder = new DialogViewHolder(this, convertView);
            convertView.setTag(holder);
        }

        return holder;
    }

    /**
     * Joins the sender label, a verb and the recipient label with single spaces. A sender or
     * recipient whose id matches the logged-in user's id gets a fixed self label, and an empty
     * sender name gets a fixed fallback. With no recipient name, a different verb literal is used
     * and the recipient part stays empty, so the result ends in a trailing space.
     */
    public String buildTitle(UserDialog dialog) {
        String from = "";
        String middle = "";
        String to = "";

        if (dialog.getFromUserId() == AppSession.userInfo.getId())
            from = "我";
        else {
            from = TextUtils.isEmpty(dialog.getFromUserName()) ? "观众" : dialog.getFromUserName();
        }


        if (TextUtils.isEmpty(dialog.getToUserName())) {
            middle = "说";

        } else {
            middle = "回复";

            if (dialog.getToUserId() == AppSession.userInfo.getId())
                to = "我";
            else {
                to = dialog.getToUserName();
            }
        }

        return from + " " + middle + " " + to;
    }

    public List<UserDialog> getDialogs() {
        return this.dialogs;
    }

    @Override
    public int getCount() {
        return dialogs.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids are not tied to particular dialogs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_dialog, null);
        }

        UserDialog item = dialogs.get(position);

        DialogViewHolder holder = getViewHolder(convertView);
        holder.bind(item);

        return convertView;
    }

}
