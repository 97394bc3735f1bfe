/*
 * Item-click listener that, while the attached photo is not zoomed, asks the pager adapter's zoom
 * listener to toggle; clicks on a zoomed photo or at a negative index do nothing.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.widget.AdapterView;

import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;

class AttacherItemClickListener implements AdapterView.OnItemClickListener {
	
	final ArticlePagerAdapter adapter;
	
	private final PhotoViewAttacher attacher;
	
	AttacherItemClickListener(ArticlePagerAdapter adapter,PhotoViewAttacher attacher){
		this.adapter=adapter;
		this.attacher=attacher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		if(!attacher.isZoomed()&&index>=0){
			adapter.zoomListener.onToggle(false,true);
		}
	}

}
