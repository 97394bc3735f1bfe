/*
 * Keeps daily contribution articles in the Article table, marked by the value column, and asks
 * ContributionRequest to list and submit them. Local reads and deletes select only rows whose
 * value equals the daily marker, leaving other Article groups untouched. Each request method makes
 * a new ContributionRequest tagged with the caller's tag.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.ContributionRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DailyArticleDao {

	private DbUtils db;
	public DailyArticleDao(){
		
		this.db=AppUtils.getDbUtils();
	}
	/* 从本地数据库中加载记录 */
		public List<Article> getDailyArticles() {
			List<Article> result = null;
			try {
				result = db.findAll(Selector.from(Article.class).where("value",
						"=", "dailyContrbution"));

			} catch (DbException e) {
				e.printStackTrace();
			}
			// Never null: a failed or empty query returns a new empty list.
			return result != null ? result : new ArrayList<Article>();
		}

		public void requestDailyArticles(Context context,int pageNo,int pageSize,Object tag,ResultCallback<Article> callback){
			ContributionRequest request = new ContributionRequest(context);
			request.setTag(tag);
			request.listContributions(pageNo, pageSize, callback);
		}
		
		/**
		 * Submits the article articleId to the daily contributions; code 1 means it was already submitted.
		 */
		public void submitDailyArticle(Context context,int articleId,Object tag,ResultCallback<ApiResponse> callback){
			ContributionRequest request=new ContributionRequest(context);
			request.setTag(tag);
			request.submitContribution(articleId, callback);

		}

		// 把日推存入数据库
		public void saveDailyArticles(List<Article> articles) {
			try {
				// Saves one row per call and does not set the value column, so getDailyArticles
				// finds the rows only if each article already carries the marker. A DbException
				// ends the loop, and rows saved before it stay.
				for (int i = 0; i < articles.size(); i++) {
					db.save(articles.get(i));
				}
			} catch (DbException e) {
				
				e.printStackTrace();
			}
		}
		
		/* 删除数据库的记录 */
		public boolean deleteDailyArticles() {
			boolean result = false;
			try {
				db.delete(Article.class,
						WhereBuilder.b("value", "=",
								"dailyContrbution"));
				// True once the delete runs without a DbException, even when no row matched.
				result = true;
			} catch (DbException e) {
				e.printStackTrace();
			}
			return result;
		}
}
