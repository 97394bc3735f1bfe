/*
 * Receives the album list request's outcome for SelectDoubanAlbumActivity: on success it puts a
 * new DoubanAlbumAdapter on the activity's album list, and on either outcome it dismisses the
 * activity's loading view.
 */
package com.galravia.android.meet.selectImage;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.galravia.android.meet.models.DoubanAlbum;

import java.util.List;

class DoubanAlbumLoadCallback implements ResultCallback<DoubanAlbum> {
    final SelectDoubanAlbumActivity activity;

    DoubanAlbumLoadCallback(SelectDoubanAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        AppUtils.dismissLoading(activity.loadingView);
        // Only a toast is shown; the list keeps whatever adapter it had.
        ToastUtils.showToast(activity, "加载失败");
    }

    @Override
    public void onSuccess(List<DoubanAlbum> albums) {
        // Each success builds a fresh adapter, replacing any earlier one rather than appending.
        activity.albumListView.setAdapter(new DoubanAlbumAdapter(activity, albums));
        AppUtils.dismissLoading(activity.loadingView);
    }
}
