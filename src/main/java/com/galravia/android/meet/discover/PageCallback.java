/*
 * Receives one page of category articles for DiscoverFragment. Page 1 replaces the list, a later
 * page is appended, and every result calls onLoadFinished to end the spinner or footer.
 */
package com.galravia.android.meet.discover;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.AppUtils;

import java.util.List;

class PageCallback implements ResultCallback<Article> {

    final DiscoverFragment fragment;

    private final int page;

    PageCallback(DiscoverFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onSuccess(List<Article> data) {
        // A null result leaves the list unchanged; the spinner or footer still leaves its loading
        // state.
        if (data != null) {
            // Page 1 clears first, so stored recommendations and earlier results are replaced.
            if (page == 1) {
                fragment.adapter.getArticles().clear();
                fragment.adapter.getArticles().addAll(data);
            } else {
                fragment.adapter.getArticles().addAll(data);
            }

            fragment.adapter.notifyDataSetChanged();
            AppUtils.stopAnimation(fragment.titleImage);
        }
        fragment.onLoadFinished();
    }

    @Override
    public void onError(RequestError error) {
        fragment.onLoadFinished();
        // The page number steps back on failure: if page 3 fails, pageIndex becomes 2 and the next
        // scroll asks for page 3 again; a failed page 1 leaves it at 1.
        if (page > 1) fragment.pageIndex = page - 1;
    }
}
