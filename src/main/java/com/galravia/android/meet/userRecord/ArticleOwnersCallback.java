/*
 * Receives the article owner list from a request. When the list is non-empty, it stores the list
 * on the pager adapter and rebuilds the owner views in the given container, using the header view.
 * A failed request is only logged.
 */
package com.galravia.android.meet.userRecord;

import android.view.View;
import android.view.ViewGroup;

import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.Logger;

import java.util.List;

class ArticleOwnersCallback implements ResultCallback<ArticleOwner> {

	final RecordPagerAdapter owner;

	private final ViewGroup container;

	private final View headerView;

	ArticleOwnersCallback(final RecordPagerAdapter owner, ViewGroup container,
			View headerView) {
		this.owner = owner;
		this.container = container;
		this.headerView = headerView;
	}

	@Override
	public void onError(RequestError error) {
		Logger.log("加载文章用户信息失败");
	}

	@Override
	public void onSuccess(List<ArticleOwner> result) {
		// A null or empty result leaves the existing owner list and views untouched, so the
		// container is cleared only when there is something to redraw.
		if (result != null && result.size() != 0) {
			owner.articleOwners = result;
			container.removeAllViews();
			owner.addOwnerViews(container, headerView, new OwnerAvatarAdapter(owner.activity, result));
		}
	}

}
