/*
 * Fills the owner avatar area of an article page once the owner list arrives. It stores the list
 * on the pager adapter, clears the container, and hands the container to fillOwners with a new
 * OwnerAvatarAdapter. A failed request is only logged.
 */
package com.galravia.android.meet.remoteRecord;

import android.view.View;
import android.view.ViewGroup;

import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.userRecord.OwnerAvatarAdapter;
import com.galravia.android.meet.util.Logger;

import java.util.List;

class OwnerLoadCallback implements ResultCallback<ArticleOwner> {
    final ArticlePagerAdapter parent;
    private final ViewGroup container;
    private final View anchor;

    OwnerLoadCallback(ArticlePagerAdapter adapter, ViewGroup container, View anchor) {
        this.parent = adapter;
        this.container = container;
        this.anchor = anchor;
    }

    @Override
    public void onError(RequestError error) {
        Logger.log("加载文章用户信息失败");
    }

    @Override
    public void onSuccess(List<ArticleOwner> articleOwners) {
        // A null or empty list returns early, leaving both the container and the adapter's owners
        // unchanged.
        if (articleOwners == null || articleOwners.size() == 0) {
            return;
        }
        parent.owners = articleOwners;
        // The container is cleared before filling so that a repeated load does not add a second
        // set of avatars.
        container.removeAllViews();
        parent.fillOwners(container, anchor, new OwnerAvatarAdapter(parent.activity, articleOwners));
    }

}
