/*
 * Inflates the cover list item layout and fills it from a RecordContent in the same way as
 * ContentItemLayout, but the caption colors depend on whether a detail text exists. It also has a
 * method that sizes the image and detail views from the available width.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galravia.android.meet.MeetApplication;
import com.galravia.android.meet.R;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.models.RecordContent;

/**
 * 封面列表的
 */
public class CoverItemLayout extends FrameLayout {
	private TextView caption;
	private PhotupImageView imageView;
	private  TextView detailText;
	
	public CoverItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.cover_item_layout, this);	
		imageView=(PhotupImageView)this.findViewById(R.id.image);
		caption=(TextView)this.findViewById(R.id.caption);	
		detailText=(TextView)this.findViewById(R.id.text_detail);	
	}	
	
	/**
	 * Both views get the computed item size as their height and one pixel more as their width,
	 * e.g. a size of 120 gives 121 by 120.
	 */
	public void setCoverSize(int width,int gapH,int horizontalCount){
		ViewGroup.LayoutParams params=detailText.getLayoutParams();
		ViewGroup.LayoutParams imagePrams=imageView.getLayoutParams();
		// 每行固定 3 个
		int size= AppUtils.getItemSize(MeetApplication.getInstance(), width, gapH, 3);	
		params.width=size+1;
		params.height=size;
		
		imagePrams.width=size+1;
		imagePrams.height=size;
	}
	
	public TextView getCaption() {
		return caption;
	}
	public PhotupImageView getImageView() {
		return imageView;
	}
	public void setData(RecordContent r){
		// With an image, an empty detail shows the placeholder string in white on the
		// no-description color, while a present detail shows black text on the have-description
		// color. With no image, only type 2 records switch to the detail text view; all others
		// keep their previous state.
		if (!TextUtils.isEmpty(r.getLocalImage() ) || !TextUtils.isEmpty((r.getImage()))) {
			imageView.setVisibility(View.VISIBLE);
			caption.setVisibility(View.VISIBLE);
			detailText.setVisibility(View.GONE);
			if (TextUtils.isEmpty(r.getDetail())) {	
				caption.setText(R.string.add_detail_text);
				caption.setBackgroundResource(R.color.content_image_no_desc);
				caption.setTextColor(Color.WHITE);
			}else {		
				caption.setBackgroundResource(R.color.content_image_have_desc);
				caption.setTextColor(Color.BLACK);
				caption.setText(r.getDetail());
			}		
		}else if(r.getType()==2){
			imageView.setVisibility(View.GONE);
			caption.setVisibility(View.GONE);
			detailText.setVisibility(View.VISIBLE);
			detailText.setText(r.getDetail());			
		}
	}
}
