package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.api.ApiArticle;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

/**
 * 每日投稿：分页列出投稿，投稿一篇文章
 */
public class ContributionRequest extends BaseRequest {

	private Context context;

	public ContributionRequest(Context context) {
		this.context = context;
	}

	/**
	 * Lists one page of contributions. pageNo and pageSize go into the query string and also into
	 * params. The reply is mapped to ApiArticle unless a parser has been set on this instance.
	 */
	public void listContributions(int pageNo, int pageSize, ResultCallback<Article> callback) {
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		sendRequest(Request.Method.GET, API_URL + "contribution" + buildQuery(params), ApiArticle.class, params,
				new ArticleSuccessListener(this, callback), new ArticleErrorListener(this, callback), context);
	}

	/** 把文章投到每日投稿；code 1 为已投稿 */
	public void submitContribution(int articleId, ResultCallback<ApiResponse> callback) {
		params.put("articleId", articleId + "");
		// articleId is sent as a POST form param. ResponseListCallback hands the ApiResponse to
		// the callback as a list of one.
		sendRequest(Request.Method.POST, API_URL + "contribution", ApiResponse.class, params, new ResponseListCallback(this, callback),
				new ErrorForwardListener(this, callback), context);
	}
}
