/*
 * Lists menu entries given as string resource ids, one text row per id, in the bundled font.
 */
package com.galravia.android.meet.userRecord;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravia.android.meet.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Typeface typeface;

	private List<Integer> menuIds;

	public MenuAdapter(Context context, List<Integer> menuIds) {
		this.context = context;
		this.menuIds = menuIds;
		this.inflater = LayoutInflater.from(context);

		this.typeface = Typeface.createFromAsset(context.getAssets(),
				"fontsongti.TTF");
	}

	@Override
	public int getCount() {
		return menuIds.size();
	}

	@Override
	public Object getItem(int position) {
		return menuIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; convertView is not reused.
		View view = inflater.inflate(R.layout.item_menu, null);
		TextView contentView = (TextView) view.findViewById(R.id.tv_grid);
		// The Integer unboxes to int, so setText treats it as a string resource id, not as a
		// number to print.
		contentView.setText(menuIds.get(position));
		contentView.setTypeface(typeface);
		return view;
	}
}
