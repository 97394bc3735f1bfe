/*
 * Backs a grid of remote photos; each cell is bound through a DoubanPhotoViewHolder cached in the
 * cell's tag. The constructor fetches the application's UploadManager and decodes one default
 * bitmap, and holders read both fields to set the thumbnail placeholder and each cell's check
 * state.
 */
package com.galravia.android.meet.selectImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.R;
import com.galravia.android.meet.UploadManager;
import com.galravia.android.meet.models.DoubanPhoto;

import java.util.List;

public class DoubanPhotoAdapter extends BaseAdapter {
    private Context context;
    private List<DoubanPhoto> photos;
    private LayoutInflater inflater;
    /**
     * May be null; holders then skip setting the cell's check state.
     */
    UploadManager uploadManager;
    /**
     * Used by every holder as both placeholder and error image for thumbnails.
     */
    BitmapDrawable defaultIcon;


    public DoubanPhotoAdapter(Context context, List<DoubanPhoto> photos) {
        this.context = context;
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);

        uploadManager = MeetApplication.from(context).getUploadManager();
        Bitmap bmImage = BitmapFactory.decodeResource(context.getResources(),R.drawable.blog_default_image_icon);
        defaultIcon = new BitmapDrawable(context.getResources(), bmImage);
    }

    private DoubanPhotoViewHolder getHolder(View convertView) {
        DoubanPhotoViewHolder holder = (DoubanPhotoViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new DoubanPhotoViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so the grid never asks getItem or getView for a
        // position.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of this layout must be a PhotoItemLayout, since the holder casts the row
            // view to that type.
            convertView = inflater.inflate(R.layout.photupload_grid_item, null);
        }
        getHolder(convertView).bind(photos.get(position));
        return convertView;
    }
}
