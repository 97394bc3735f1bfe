/*
 * Supplies a single row that renders one record content, laid out by its type. Type 1 shows the
 * top, content and barrier panels, with the detail text centred vertically and sized from the
 * given layout params. Type 2 hides those panels and shows the detail as screen-high text, sized
 * from the screen side minus the status bar. Other types leave the inflated layout as it is.
 */
package com.galravia.android.meet.userRecord;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.util.AppUtils;

public class RecordContentRowAdapter extends BaseAdapter {

	private Context context;

	private RecordContent content;

	private RelativeLayout.LayoutParams layoutParams;

	private LayoutInflater inflater;

	public RecordContentRowAdapter(Context context, RecordContent content,
			RelativeLayout.LayoutParams layoutParams) {
		this.context = context;
		this.content = content;
		this.layoutParams = layoutParams;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// There is only this one row, so getItem returns null and getItemId returns 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and any recycled view is ignored, so the per-type
		// visibility changes below never carry over between calls.
		convertView = inflater.inflate(R.layout.item_record_content_row, null);
		TextView tvDetail = (TextView) convertView
				.findViewById(R.id.tv_record_detail);
		TextView tvContent = (TextView) convertView
				.findViewById(R.id.tv_record_content);

		View topPanel = convertView.findViewById(R.id.view_top);
		View rlContent = convertView.findViewById(R.id.rl_content);
		View displayPanel = convertView.findViewById(R.id.view_barier);

		switch (content.getType()) {
		case 1:
			topPanel.setVisibility(View.VISIBLE);
			rlContent.setVisibility(View.VISIBLE);
			displayPanel.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.GONE);
			rlContent.setLayoutParams(layoutParams);
			tvDetail.setText(content.getDetail());
			tvDetail.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// Example: with a layout height of 100, integer math gives 100 * 2 / 3 = 66, which is
			// both the detail text's minimum height and the barrier panel's top margin.
			tvDetail.setMinHeight(layoutParams.height * 2 / 3);
			((RelativeLayout.LayoutParams) tvDetail.getLayoutParams()).addRule(
					RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			((RelativeLayout.LayoutParams) displayPanel.getLayoutParams())
					.setMargins(0, layoutParams.height * 2 / 3, 0, 0);
			break;
		case 2:
			rlContent.setVisibility(View.GONE);
			displayPanel.setVisibility(View.GONE);
			tvDetail.setVisibility(View.GONE);
			tvContent.setVisibility(View.VISIBLE);
			// The larger screen side is used, so the top panel is at least a screen high minus the
			// status bar in either orientation.
			if (AppSession.screenLongSide > AppSession.screenShortSide) {
				topPanel.setMinimumHeight((AppSession.screenLongSide - AppUtils
						.getStatusBarHeight(context)));
			} else {
				topPanel.setMinimumHeight((AppSession.screenShortSide - AppUtils
						.getStatusBarHeight(context)));
			}
			// Unlike the top panel, the text minimum always uses the long side, without the
			// comparison.
			tvContent.setMinHeight(AppSession.screenLongSide
					- AppUtils.getStatusBarHeight(context));
			// A null detail is shown as empty text.
			tvContent.setText(content.getDetail() == null ? "" : content
					.getDetail());
			break;
		default:
			break;
		}

		return convertView;
	}
}
