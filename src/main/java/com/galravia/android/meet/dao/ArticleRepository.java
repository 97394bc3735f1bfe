/*
 * Starts a paged keyword search for articles through ArticleSearchApi. The request carries the
 * caller's tag, and results reach the callback asynchronously.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.request.ArticleSearchApi;
import com.galravia.android.meet.request.callback.ResultCallback;

public class ArticleRepository {

	public void fetchArticles(Context context,String keyword,
			int page,int size,ResultCallback<Article> callback,Object tag){
		ArticleSearchApi articleApi=new ArticleSearchApi(context);
		// The tag is set before searchArticles so that the outgoing request carries it.
		articleApi.setTag(tag);
		articleApi.searchArticles(keyword, page, size, callback);
	}
	
}
