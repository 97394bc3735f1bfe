/*
 * Holds a list of ArticleOwner items in data, beside what ApiResponse carries; it is null until
 * set.
 */
package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.ArticleOwner;

import java.util.List;

public class ApiArticleOwner extends ApiResponse {
	private List<ArticleOwner> data;

	public List<ArticleOwner> getData() {
		return data;
	}

	public void setData(List<ArticleOwner> data) {
		this.data = data;
	}
}
