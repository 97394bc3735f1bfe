/*
 * Fills one album row: title, an optional item count, and a cover fetched from the album's
 * thumbnail URL by ImageLoader.
 */
package com.galravia.android.meet.selectImage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.request.image.ImageLoader;
import com.galravia.android.meet.models.DoubanAlbum;

class DoubanAlbumViewHolder {
	private ImageView cover;
	private TextView title;
	private TextView countText;
    final DoubanAlbumAdapter adapter;

	public DoubanAlbumViewHolder(DoubanAlbumAdapter adapter, View itemView) {
        this.adapter = adapter;

		this.cover = (ImageView) itemView.findViewById(R.id.cover);
		this.title = (TextView) itemView.findViewById(R.id.title);
		this.countText = (TextView) itemView.findViewById(R.id.item_count_text);
	}

	public void bind(DoubanAlbum album) {
		title.setText(album.getTitle());
		// Sizes of zero or less hide the count; 8 shows as "（8）".
		if (album.getSize() > 0) {
			countText.setVisibility(View.VISIBLE);
			countText.setText("（" + album.getSize() + "）");
		} else {
			countText.setVisibility(View.GONE);
		}

        // The adapter's shared default icon serves as both the placeholder and the failure image
        // for the thumbnail load.
        ImageLoader.load(album.getThumb(), ImageLoader.getImageListener(cover, adapter.defaultIcon, adapter.defaultIcon));
	}
}
