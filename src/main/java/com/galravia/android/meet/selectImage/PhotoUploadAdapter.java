/*
 * Backs a grid of local PhotoUpload items. Each cell is bound through a PhotoUploadViewHolder
 * stored in the cell's tag. The constructor takes the application's UploadManager, which holders
 * read to decide whether a cell can be checked and whether it shows as checked.
 */
package com.galravia.android.meet.selectImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.R;
import com.galravia.android.meet.UploadManager;
import com.galravia.android.meet.models.PhotoUpload;

import java.util.List;

public class PhotoUploadAdapter extends BaseAdapter {
    private Context context;
    private List<PhotoUpload> uploads;
    private LayoutInflater inflater;
    /**
     * May be null; holders then leave the cell's check state as it was.
     */
    UploadManager uploadManager;

    public PhotoUploadAdapter(Context context, List<PhotoUpload> uploads) {
        this.context = context;
        this.uploads = uploads;
        this.inflater = LayoutInflater.from(context);

        uploadManager = MeetApplication.from(context).getUploadManager();
    }

    /**
     * Looking up the holder from the tag avoids repeated view lookups on recycled cells; only a
     * view without a holder gets a new one.
     */
    private PhotoUploadViewHolder getHolder(View convertView) {
        PhotoUploadViewHolder holder = (PhotoUploadViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new PhotoUploadViewHolder(this, convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so getItem and getView are never called for it.
        return uploads == null ? 0 : uploads.size();
    }

    @Override
    public Object getItem(int position) {
        return uploads.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout root must be a PhotoItemLayout, since the holder casts the cell view to
            // it.
            convertView = inflater.inflate(R.layout.photupload_grid_item, null);
        }
        getHolder(convertView).bind(uploads.get(position));
        return convertView;
    }
}
