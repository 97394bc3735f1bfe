/*
 * Passes a tap on a photo to ArticlePagerAdapter.toggleZoom. The attacher, list and content are
 * the ones captured when the listener was created.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.ui.photoView.OnPhotoTapListener;
import com.galravia.android.meet.ui.photoView.PhotoViewAttacher;

class PhotoTapListener implements OnPhotoTapListener {
    final ArticlePagerAdapter parent;
    private RecordContent content;
    private ListView list;
    private PhotoViewAttacher attacher;
    private ImageView image;

    public PhotoTapListener(ArticlePagerAdapter adapter, PhotoViewAttacher attacher,
                            ListView list, ImageView image, RecordContent content) {
        parent = adapter;
        this.attacher = attacher;
        this.list = list;
        this.content = content;
        this.image = image;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The tap coordinates are ignored, so a tap anywhere on the photo has the same effect.
        parent.toggleZoom(attacher, list, content);
    }

}
