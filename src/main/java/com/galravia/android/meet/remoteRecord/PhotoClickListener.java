/*
 * Click listener on a page's photo that toggles the zoom state through the pager adapter, passing
 * the page's list view and content. Clicks are ignored while the adapter reports an animation in
 * progress, and the photo's top is reset to 0 before each toggle.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.widget.ListView;

import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.ui.photoView.PhotoView;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;

class PhotoClickListener implements View.OnClickListener{
	
	final ArticlePagerAdapter adapter;
	private final RecordContent content;
	private final PhotoView photo;
	private final PhotoViewAttacher attacher;
	private final ListView listView;
	
	PhotoClickListener(ArticlePagerAdapter adapter,PhotoView photo,PhotoViewAttacher attacher,ListView listView,RecordContent content){
		this.adapter=adapter;
		this.photo=photo;
		this.attacher=attacher;
		this.listView=listView;
		this.content=content;
	}

	@Override
	public void onClick(View v) {
		if(!adapter.animating){
			photo.setTop(0);
			adapter.toggleZoom(attacher,listView,content);
		}
	}

}
