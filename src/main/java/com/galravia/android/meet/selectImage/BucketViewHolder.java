/*
 * Holds the cover, name and count views of one bucket row and fills them from a MediaStoreBucket
 * on each bind, so a recycled row is fully rewritten.
 */
package com.galravia.android.meet.selectImage;

import android.view.View;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.MediaStoreBucket;
import com.galravia.android.meet.models.PhotoUpload;
import com.galravia.android.meet.ui.photoView.PhotoView;

class BucketViewHolder {
    private PhotoView imageView;
	private TextView nameText;
	private TextView countText;
    final BucketAdapter adapter;

	public BucketViewHolder(BucketAdapter adapter, View itemView) {
        this.adapter = adapter;

		this.imageView = (PhotoView) itemView.findViewById(R.id.cover);
		this.nameText = (TextView) itemView.findViewById(R.id.title);
		this.countText = (TextView) itemView.findViewById(R.id.item_count_text);
	}

	public void bind(MediaStoreBucket bucket) {
		nameText.setText(bucket.getmBucketName());
		// A count of zero or less hides the label; 12 shows as "（12）" in full-width brackets.
		if (bucket.getCount() > 0) {
			countText.setVisibility(View.VISIBLE);
			countText.setText("（"+bucket.getCount()+"）");
		}
		else {
			countText.setVisibility(View.GONE);
		}
        // Cover priority: first image in the bucket, then the bucket's own default bitmap, then
        // the app's default drawable.
        if (bucket.getImageList() != null && bucket.getImageList().size() > 0) {
            PhotoUpload selection = bucket.getImageList().get(0);
            if(selection != null) {
                // Fade-in is turned off before loading, so a rebound row shows its cover without
                // animating.
                imageView.setFadeInDrawables(false);
                imageView.loadImage(selection, false);
            }
        } else if (bucket.getDefaultIcon() != null) {
            imageView.setImageBitmap(bucket.getDefaultIcon());
        } else {
            imageView.setImageResource(R.drawable.blog_default_image_icon);
        }
	}
}
