/*
 * Feeds RecordContent items to a grid; each cell's image loading and sizing is delegated to a
 * ContentItemHolder kept in the view's tag.
 */
package com.galravia.android.meet.userRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.ui.CoverItemLayout;

import java.util.List;

/**
 * Grid adapter that sizes each cover as one cell of a grid with no margin, gaps of 2 and 3 columns.
 */
public class RecordContentAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	/**
	 * Read by ContentItemHolder.bind, which passes them to setCoverSize for every cell.
	 */
	int margin = 0;
	int gap = 2;
	int columns = 3;

	private List<RecordContent> contents;

	public RecordContentAdapter(Context context, List<RecordContent> contents) {
		this.context = context;
		this.contents = contents;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentItemHolder holder;
		RecordContent item = contents.get(position);
		// First use inflates a cell and attaches its holder; recycled cells reuse the tagged
		// holder, whose bind cancels the old item's download.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_record_content, null);
			holder = new ContentItemHolder(this, convertView);
			holder.itemLayout = (CoverItemLayout) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ContentItemHolder) convertView.getTag();
		}

		holder.bind(item);
		return convertView;
	}

}
