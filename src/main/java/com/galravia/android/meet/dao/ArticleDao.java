/*
 * Keeps Article rows in the local xUtils database, each row keyed by an articleId together with a
 * value column that groups rows. It also starts network calls through ArticleRequest for article
 * details, owners and paged lists. Database reads and writes catch DbException, print it and go
 * on, so a failure shows up as null, an empty list or no change rather than as an exception. Each
 * request method makes a new ArticleRequest, sets the caller's tag on it and passes the callback
 * on, and the result arrives through that callback. parseRecords turns a JSON array string into
 * RecordContent objects.
 */
package com.galravia.android.meet.dao;

import android.content.Context;
import android.text.TextUtils;

import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDao {

	/**
	 * Database handle taken from AppUtils at construction; every local query in this class goes
	 * through it.
	 */
	private DbUtils db;

	public ArticleDao() {
		this.db = AppUtils.getDbUtils();
	}

	/**
	 * Returns the first row matching both value and articleId, or null when none matches or the
	 * query fails. A null or empty value is first turned into the empty string, so both look up
	 * rows whose value column is empty.
	 */
	public Article getArticle(String value, int articleId) {

		Article article = null;
		try {
			if (TextUtils.isEmpty(value)) {
				value = "";
				article = db.findFirst(Selector.from(Article.class)
						.where("value", "=", value)
						.and("articleId", "=", articleId));
			} else {
				article = db.findFirst(Selector.from(Article.class)
						.where("value", "=", value)
						.and("articleId", "=", articleId));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return article;
	}

	/**
	 * Returns every row in the value group; on no match or a DbException the caller gets a new
	 * empty list, never null.
	 */
	public List<Article> getArticles(String value) {
		List<Article> articles = null;
		try {
			articles = db.findAll(Selector.from(Article.class).where("value",
					"=", value));

		} catch (DbException e) {

			e.printStackTrace();
		}
		return articles != null ? articles : new ArrayList<Article>();
	}

	/**
	 * Removes every Article row in every value group, including the daily rows that
	 * DailyArticleDao keeps in the same table.
	 */
	public void deleteAllArticles() {
		try {
			db.deleteAll(Article.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes only rows where both articleId and value match; rows in other groups with the same
	 * articleId stay.
	 */
	public void deleteArticle(int articleId, String value) {
		try {
			db.delete(
					Article.class,
					WhereBuilder.b("articleId", "=", articleId).and("value",
							"=", value));
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public void requestArticleOwner(Context context, String articleId,
			ResultCallback<ArticleOwner> callback, Object tag) {
		ArticleRequest articleRequest = new ArticleRequest(context);
		articleRequest.setTag(tag);
		articleRequest.getArticleOwner(articleId, callback);

	}

	/**
	 * Lists a page of the articles of a category through ArticleRequest.listArticles, with no
	 * word. The tag is set first so the request can be matched or cancelled by that tag.
	 */
	public void listArticles(Context context, String category, String userId,
			String uuid, String pageSize, String pageNo,
			ResultCallback<Article> callback, Object tag) {
		ArticleRequest articleRequest = new ArticleRequest(context);
		articleRequest.setTag(tag);
		articleRequest.listArticles(category, null, userId, uuid,
				pageSize, pageNo, callback);
	}

	public void saveArticle(Article article) {
		try {
			db.save(article);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes article over the row whose value column is empty and whose articleId equals
	 * article.getId(), so it targets the empty-value group.
	 */
	public void updateArticle(Article article, String value) {
		try {
			List<Article> articles = db
					.findAll(Article.class,
							WhereBuilder.b("value", "=", "").and(
									"articleId", "=", article.getId()));
			db.update(
					article,
					WhereBuilder.b("value", "=", "").and("articleId", "=",
							article.getId()));
			articles = db
					.findAll(Article.class,
							WhereBuilder.b("value", "=", "").and(
									"articleId", "=", article.getId()));
			System.out.println();
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public void saveArticles(List<Article> articles) {
		try {
			db.saveAll(articles);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public void requestArticleDetail(Context context, String articleId,
			ResultCallback<Article> resultcallback, Object tag) {
		ArticleRequest articleRequest = new ArticleRequest(context);
		articleRequest.setTag(tag);
		articleRequest.getArticle(articleId, resultcallback);
	}

	public void deleteArticlesByValue(String value) {
		try {
			db.delete(Article.class, WhereBuilder.b("value", "=", value));
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	
	//把记录内容解析
	public List<RecordContent> parseRecords(String contentJsonArray){
		// Each element needs detail, image, type and uuid. A missing key or a bad element throws
		// JSONException, which ends the loop, so the list keeps only the records parsed before it.
		// A null or empty string gives an empty list.
		List<RecordContent> result = new ArrayList<>();
		if(!TextUtils.isEmpty(contentJsonArray)){
			try {
				JSONArray contentArray = new JSONArray(contentJsonArray);
				for (int i = 0; i < contentArray.length(); i++) {
					Object obj = contentArray.get(i);
					// Each element is rebuilt from its string form, so it must itself be a JSON
					// object; type is read with getInt, which also accepts a numeric string such
					// as "2", as ContentDao.serializeRecords writes it.
					JSONObject contentObj = new JSONObject(obj.toString());
					RecordContent cont = new RecordContent();
					cont.setDetail(contentObj.getString("detail"));
					cont.setImage(contentObj.getString("image"));
					cont.setType(contentObj.getInt("type"));
					cont.setUuid(contentObj.getString("uuid"));
					result.add(cont);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
