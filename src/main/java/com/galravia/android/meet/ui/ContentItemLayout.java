/*
 * Inflates a content item layout and shows a RecordContent either as an image with a caption or,
 * for type 2 records without any image, as plain detail text.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.RecordContent;

public class ContentItemLayout extends  FrameLayout {
	private TextView caption;
	private PhotupImageView imageView;
	private  TextView detailText;//单独显示
	public ContentItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.content_item_layout, this);	
			imageView=(PhotupImageView)this.findViewById(R.id.image);
			caption=(TextView)findViewById(R.id.caption);	

			detailText=(TextView)findViewById(R.id.text_detail);
	}	
	public TextView getCaption() {
		return caption;
	}
	public PhotupImageView getImageView() {
		return imageView;
	}
	public void setData(RecordContent r){
		// A non-empty local image or image value wins over the type: such records always show the
		// image view and caption, with a placeholder string when the detail is empty. If there is
		// no image and the type is not 2, the visibilities and text are left as they were.
		if (!TextUtils.isEmpty(r.getLocalImage() ) || !TextUtils.isEmpty((r.getImage()))) {
			imageView.setVisibility(View.VISIBLE);
			caption.setVisibility(View.VISIBLE);
			detailText.setVisibility(View.GONE);
			if (TextUtils.isEmpty(r.getDetail())) {	
				caption.setText(R.string.add_detail_text);
			}else {			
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
