package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.Article;

import java.util.List;

/**
 * Response holder whose payload is a list of articles.
 */
public class ApiArticle extends ApiResponse {
	/**
	 * getData hands out this list itself, so changes made through it reach this holder.
	 */
	private List<Article> data;

	public List<Article> getData() {
		return data;
	}
}
