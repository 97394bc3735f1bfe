/*
 * Receives one page of free-text search results for DiscoverFragment: page 1 replaces the list and
 * later pages append. On error it also shows a toast and stops the title animation.
 */
package com.galravia.android.meet.discover;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ToastPageCallback implements ResultCallback<Article> {

    final DiscoverFragment fragment;

    private final int page;

    ToastPageCallback(DiscoverFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onError(RequestError requestError) {
        ToastUtils.showToast(fragment.getActivity(), R.string.empty_message_2);
        AppUtils.stopAnimation(fragment.titleImage);
        fragment.onLoadFinished();
        // On failure of page 3, pageIndex goes back to 2, so the next scroll requests page 3
        // again.
        if (page > 1) fragment.pageIndex = page - 1;
    }

    @Override
    public void onSuccess(List<Article> articles) {
        // Page 1 clears first, so results from an earlier mode or query are replaced.
        if (page == 1) {
            fragment.adapter.getArticles().clear();
            fragment.adapter.getArticles().addAll(articles);
        } else {
            fragment.adapter.getArticles().addAll(articles);
        }

        fragment.adapter.notifyDataSetChanged();
        AppUtils.stopAnimation(fragment.titleImage);

        // Ends the spinner for page 1, or sets the footer back to Idle for a later page.
        fragment.onLoadFinished();
    }
}
