/*
 * Receives the photo list request's outcome for SelectDoubanPhotoActivity: on success it sets a
 * new DoubanPhotoAdapter on the activity's photo grid, and on either outcome it dismisses the
 * activity's loading view.
 */
package com.galravia.android.meet.selectImage;

import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;
import com.galravia.android.meet.models.DoubanPhoto;

import java.util.List;

class DoubanPhotoLoadCallback implements ResultCallback<DoubanPhoto> {
    final SelectDoubanPhotoActivity activity;

    DoubanPhotoLoadCallback(SelectDoubanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        AppUtils.dismissLoading(activity.loadingView);
        // On failure only a toast is shown; the grid keeps its previous adapter.
        ToastUtils.showToast(activity, "加载失败");
    }

    @Override
    public void onSuccess(List<DoubanPhoto> result) {
        // A null result still works, since DoubanPhotoAdapter reports zero cells for a null list.
        activity.photoGridView.setAdapter(new DoubanPhotoAdapter(activity, result));
        AppUtils.dismissLoading(activity.loadingView);
    }
}
