/*
 * Receives one page of the user's likes for LikeListFragment. Errors show a network toast and
 * report -1 to showLoadResult, which rolls the page index back. A non-null list goes to
 * LikeRefreshTask, which stores page 1 and updates the adapter. A null list leads to no call back
 * to the fragment, so its footer keeps its current state.
 */
package com.galravia.android.meet.discover;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class LikeLoadCallback implements ResultCallback<Article> {

    final LikeListFragment owner;
    private final int page;

    LikeLoadCallback(LikeListFragment owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onError(RequestError error) {
        ToastUtils.showToast(owner.getActivity(), R.string.network_error);
        owner.showLoadResult(-1);
    }

    @Override
    public void onSuccess(List<Article> likes) {
        if (likes != null) {
            // save articles and update the view asynchronously
            AppUtils.executeAsync(new LikeRefreshTask(this, page, likes));
        }
    }

}
