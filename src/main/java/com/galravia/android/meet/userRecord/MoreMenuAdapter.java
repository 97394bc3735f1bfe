/*
 * Lists the show-record more menu from string resource ids. The share entry gets a row with an
 * embedded pager driven by RemoteContentPagerAdapter instead of text. Every other entry shows its
 * label in the bundled font.
 */
package com.galravia.android.meet.userRecord;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.remoteRecord.RemoteContentPagerAdapter;

import java.util.List;

public class MoreMenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Typeface typeface;

	private List<Integer> menuIds;

	public MoreMenuAdapter(Context context, List<Integer> menuIds) {
		this.context = context;
		this.menuIds = menuIds;
		this.inflater = LayoutInflater.from(context);

		this.typeface = Typeface.createFromAsset(context.getAssets(),
				"fontsongti.TTF");
	}

	/**
	 * Returns the adapter's own list, so a caller that changes it, as ShowRecordActivity does to
	 * swap the like label, changes what the rows show.
	 */
	public List<Integer> getMenuIds() {
		return menuIds;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_more_menu, null);
		TextView contentView = (TextView) view.findViewById(R.id.tv_grid);

		ViewPager remoteContentPager = (ViewPager) view
				.findViewById(R.id.remoteContentPager);

		int menuId = menuIds.get(position);
		// The label and the nested pager come from the same row layout; the branch hides whichever
		// one this entry does not use.
		if(menuId == R.string.operate_share){
			contentView.setVisibility(View.GONE);
			remoteContentPager.setAdapter(new RemoteContentPagerAdapter(context,remoteContentPager));
		}else{
			remoteContentPager.setVisibility(View.GONE);
			contentView.setText(menuIds.get(position));
			contentView.setTypeface(typeface);
		}
	
		return view;
	}
}
