/*
 * Backs a list of media-store buckets: getView inflates a row only when no recycled view is given,
 * then binds the bucket at that position through a BucketViewHolder kept in the row's tag.
 */
package com.galravia.android.meet.selectImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.MediaStoreBucket;

import java.util.List;

public class BucketAdapter extends BaseAdapter {
	private Context context;
	private List<MediaStoreBucket> buckets;
	private LayoutInflater inflater;

	public BucketAdapter(Context context, List<MediaStoreBucket> buckets) {
		this.buckets = buckets;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The holder is stored in the row's tag, so a recycled row reuses its looked-up child views
	 * and a fresh row gets a holder on first use.
	 */
	private BucketViewHolder getHolder(View convertView) {
		BucketViewHolder holder = (BucketViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new BucketViewHolder(this, convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	@Override
	public int getCount() {
		return buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            // Inflated with no parent; the same row layout is used by DoubanAlbumAdapter, so both
            // holders find cover, title and item_count_text there.
            convertView = inflater.inflate(R.layout.article_item_type_b, null);
		}
		getHolder(convertView).bind(buckets.get(position));
		return convertView;
	}
}
