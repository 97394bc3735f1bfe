package com.galravia.android.meet.discover;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

/**
 * The callback listens the response from get articles.
 */
class ArticleLoadCallback implements ResultCallback<Article> {

    final DiscoverFragment fragment;
    private final int page;

    /**
     * Keeps the page number so the refresh task can tell a first-page reload, which replaces the
     * list and the stored copy, from an appended page.
     */
    ArticleLoadCallback(DiscoverFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onError(RequestError error) {
        // On failure the loading indicator is hidden and the fragment is told loading ended, so it
        // does not stay in a loading state; the failed page is asked for again on the next scroll.
        ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
        AppUtils.hideLoading(fragment.titleImage);
        fragment.onLoadFinished();
        if (page > 1) fragment.pageIndex = page - 1;
    }

    @Override
    public void onSuccess(List<Article> articles) {
        // A null list is ignored, so neither the indicator nor onLoadFinished is touched in that
        // case.
        if (articles != null) {
            // save articles and update the view asynchronously
            AppUtils.executeAsync(
                    new ArticleRefreshTask(this, page, articles));
        }
    }

}
