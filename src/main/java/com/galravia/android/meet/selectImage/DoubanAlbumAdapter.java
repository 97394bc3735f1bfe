/*
 * Backs a list of remote albums with the same row layout as the bucket list and binds each album
 * through a DoubanAlbumViewHolder cached in the row's tag. One default bitmap is decoded per
 * adapter in the constructor and read by every holder as its placeholder.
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

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.DoubanAlbum;

import java.util.List;

public class DoubanAlbumAdapter extends BaseAdapter {
	private Context context;
	private List<DoubanAlbum> albums;
	private LayoutInflater inflater;
    /**
     * Shared by all holders of this adapter as both the loading and the error image; it is set
     * once in the constructor.
     */
    BitmapDrawable defaultIcon;

	public DoubanAlbumAdapter(Context context, List<DoubanAlbum> albums) {
		this.albums = albums;
		this.context = context;
		this.inflater = LayoutInflater.from(context);

        // Decoding here, not in bind, means the resource is read once per adapter rather than once
        // per row.
        Bitmap bmImage = BitmapFactory.decodeResource(context.getResources(),R.drawable.blog_default_image_icon);
        defaultIcon = new BitmapDrawable(context.getResources(), bmImage);

	}

	/**
	 * The first bind on a new row creates the holder and stores it in the tag; later binds on that
	 * recycled row reuse it.
	 */
	private DoubanAlbumViewHolder getHolder(View convertView) {
		DoubanAlbumViewHolder holder = (DoubanAlbumViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new DoubanAlbumViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent into the same layout BucketAdapter uses.
			convertView = inflater.inflate(R.layout.article_item_type_b, null);
		}
		getHolder(convertView).bind(albums.get(position));
		return convertView;
	}
}
