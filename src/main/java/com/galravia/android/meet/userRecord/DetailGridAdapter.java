package com.galravia.android.meet.userRecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galravia.android.meet.R;

/**
 * The detail grid's cells: the record's header first (DraggableGridView never moves child 0), then
 * the contents, then the cell that adds one.
 */
class DetailGridAdapter extends BaseAdapter {
	final UserRecordDetailActivity activity;
	private final DetailContentAdapter contents;

	DetailGridAdapter(UserRecordDetailActivity activity, DetailContentAdapter contents) {
		this.activity = activity;
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return contents.getCount() + 2;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : contents.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return activity.header;
		}
		if (position == getCount() - 1) {
			return LayoutInflater.from(activity).inflate(R.layout.il_item_content_add, null);
		}
		return contents.getView(position - 1, convertView, parent);
	}
}
