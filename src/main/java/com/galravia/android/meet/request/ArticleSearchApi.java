/*
 * Sends a paged article search as a GET to the search path of API_URL. The search word is encoded
 * first, and the caller gets either the data list unwrapped by ArticleSearchSuccessListener or the
 * forwarded error.
 */
package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.api.ApiArticle;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ArticleSearchApi extends BaseRequest {

	private Context context;

	public ArticleSearchApi(Context context) {
		this.context = context;
	}

	public void searchArticles(String word, int pageNo, int pageSize, ResultCallback<Article> listener) {
		// The word is URL-encoded as UTF-8 before it is stored, so "a b" is sent as "a+b"; a null
		// word throws NullPointerException at getBytes.
		try {
			word = URLEncoder.encode(new String(word.getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			// If UTF-8 were reported unsupported, the stack trace is printed and the word is used
			// unencoded.
			e1.printStackTrace();
		}
		params.put("word", word);
		// The int page values become strings by concatenation, so pageSize 20 is sent as "20".
		params.put("pageSize", pageSize + "");
		params.put("pageNo", pageNo + "");
		String param = this.buildQuery(params);
		String url = BaseRequest.API_URL + "search" + param;
		sendRequest(Request.Method.GET, url, ApiArticle.class, params, new ArticleSearchSuccessListener(this, listener),
				new ArticleSearchErrorListener(this, listener), context);
	}

}
