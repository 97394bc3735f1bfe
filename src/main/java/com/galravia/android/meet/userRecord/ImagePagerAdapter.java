/*
 * Supplies a two-page pager: page 0 is an intro page whose click scrolls to page 1 through
 * OpenPageClickListener, and page 1 holds four share buttons. Each share button calls startShare
 * with mode 2 and its own share type. startShare hands the document to DocumentShareHelper, which
 * either publishes it first or shares it as it is. Both pages use one font loaded from the app's
 * assets.
 */
package com.galravia.android.meet.userRecord;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.dao.UserInfoRepository;
import com.galravia.android.meet.models.Document;

public class ImagePagerAdapter extends android.support.v4.view.PagerAdapter implements
		Handler.Callback, View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private UserInfoRepository userInfoRepository;
	ViewPager pager;

	private Document document;

	private Typeface typeface;

	public ImagePagerAdapter(Context context, ViewPager pager,
			Document document) {
		this.context = context;
		this.pager = pager;
		this.document = document;
		inflater = LayoutInflater.from(context);
		userInfoRepository = new UserInfoRepository();

		// Loaded once per adapter and used for the intro page's text.
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fontsongti.TTF");

	}

	@Override
	public int getCount() {

		// Fixed count; instantiateItem only builds positions 0 and 1, so raising it needs a
		// matching case there.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View vi = null;
		switch (position) {
		case 0:
			vi = inflater.inflate(R.layout.view_record_first_item, null);
			TextView contentView = (TextView) vi.findViewById(R.id.tv_grid);
			contentView.setTypeface(typeface);
			vi.setOnClickListener(new OpenPageClickListener(this));
			break;
		case 1:
			vi = inflater.inflate(R.layout.activity_finish_publish, null);
			vi.findViewById(R.id.shareWechat2)
					.setOnClickListener(this);
			vi.findViewById(R.id.shareWechat)
					.setOnClickListener(this);
			vi.findViewById(R.id.shareQQ).setOnClickListener(this);
			vi.findViewById(R.id.shareQQzone).setOnClickListener(this);
			break;
		}
		// The inflated view itself is the page key, which isViewFromObject matches by identity.
		container.addView(vi);
		
		return vi;
	}

	@Override
	public void onClick(View view) {
		// Each button maps to a share type with mode 2, e.g. shareQQzone calls startShare(2, 9).
		switch (view.getId()) {
		case R.id.shareWechat2:
			
			startShare(2,2);
			break;
		case R.id.shareWechat:
			startShare(2,3);
			break;
		case R.id.shareQQ:
			startShare(2,4);
			break;
		case R.id.shareQQzone:
			startShare(2,9);
			break;
		}
	}

	/**
	 * The document's state decides what happens: unpublished documents are published first with type
	 * 1, published documents with pending updates are republished with type 2, and all others are
	 * shared directly with type 0.
	 */
	public void startShare(int mode, int shareType) {
		if (!document.isPublish()) {

			new DocumentShareHelper(context, document, 1, mode, shareType)
					.startPublish();
		} else {
			if (document.isUpdate()) {
				new DocumentShareHelper(context, document, 2, mode, shareType)
						.startPublish();

			} else {	
				new DocumentShareHelper(context, document, 0, mode, shareType).performShare();
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Returning false leaves every message to the Handler's own handleMessage.
		return false;
	}

}
