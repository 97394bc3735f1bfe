package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.ArticleOwner;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.ExportPdf;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiArticle;
import com.galravia.android.meet.models.api.ApiArticleOwner;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 纪录（文章）的请求：列表、详情、发布与保存、备份与恢复、删除、分享、导出 PDF、上传图片和音乐
 */
public class ArticleRequest extends BaseRequest {

	Context context;

	public ArticleRequest(Context context) {
		this.context = context;
	}

	/**
	 * 从 {"code":1,"data":{...}} 读出文章及其各页内容，失败时返回 null
	 */
	Article parseArticle(String jsonString) {
		try {
			// A missing or non-object data field throws, and the catch below turns that into null.
			Article article = gson.fromJson(new JSONObject(jsonString).getJSONObject("data").toString(), Article.class);
			// recordContent is a JSON array of pages kept as text; when it is absent, contents is
			// never set.
			if (article.getRecordContent() != null) {
				// Copied into an ArrayList because the list from Arrays.asList has a fixed size
				// and cannot grow.
				article.setContents(new ArrayList<RecordContent>(Arrays.asList(gson.fromJson(article.getRecordContent(), RecordContent[].class))));
			}
			return article;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 文章的拥有者：作者和导入过它的用户 */
	public void getArticleOwner(String articleId, ResultCallback<ArticleOwner> callback) {
		params.put("articleId", articleId);
		// A GET: the articleId goes in the query string.
		sendRequest(Request.Method.GET, API_URL + "article/owners" + buildQuery(params), ApiArticleOwner.class, params,
				new ArticleOwnerCallback(this, callback), new ErrorForwardCallback(this, callback), context);
	}

	/**
	 * 按分类（标签代码，或 "like" 表示用户喜欢的）分页列出文章；userId 与 uuid 只传其一
	 */
	public void listArticles(String category, String word, String userId, String uuid, String pageSize,
			String pageNo, ResultCallback<Article> callback) {
		params.put("category", category);
		// Optional filters are left out of the query when null rather than sent empty.
		if (word != null) {
			params.put("word", word);
		}
		if (userId != null) {
			params.put("userId", userId);
		}
		if (uuid != null) {
			params.put("uuid", uuid);
		}
		// Page size and number are strings and are sent exactly as given.
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		sendRequest(Request.Method.GET, API_URL + "article/list" + buildQuery(params), ApiArticle.class, params,
				new ApiArticleDataCallback(this, callback), new ForwardThenLogError(this, callback), context);
	}

	public void getArticle(String articleId, ResultCallback<Article> callback) {
		params.put("articleId", articleId);
		// Set ahead of sendRequest so the detail reply is read by ArticleParser and not by the
		// default parser.
		setParser(new ArticleParser(this));
		sendRequest(Request.Method.GET, API_URL + "article" + buildQuery(params), Article.class, params,
				new ArticleListCallback(this, callback), new ArticleDetailErrorListener(this, callback), context);
	}

	/** 用户的第 page 篇纪录（可按关键字筛选） */
	public void requestDocument(int userId, int page, String keyword, ResultCallback<Document> callback) {
		params.put("userId", userId + "");
		params.put("pageNo", page + "");
		if (keyword != null) {
			params.put("word", keyword);
		}
		// Parses the reply as a Document; shareArticle uses the same parser.
		setParser(new DocumentFetchParser(this));
		sendRequest(Request.Method.GET, SERVICE_URL + "document" + buildQuery(params), Document.class, params,
				new DocumentListCallback(this, callback), new DocumentPageErrorListener(this, callback), context);
	}

	/** 用户的全部纪录：自己发布的和导入的 */
	public void listUserArticles(String userId, String type, ResultCallback<Article> callback) {
		params.put("userId", userId);
		params.put("type", type);
		sendRequest(Request.Method.GET, API_URL + "article/user" + buildQuery(params), ApiArticle.class, params,
				new UserArticlesCallback(this, callback), new UserArticlesErrorListener(this, callback), context);
	}

	/** 取文章的分享标识（token） */
	public void shareArticle(int articleId, ResultCallback<Document> callback) {
		params.put("articleId", articleId + "");
		setParser(new DocumentFetchParser(this));
		sendRequest(Request.Method.POST, SERVICE_URL + "article/share", Document.class, params,
				new ShareDocumentListCallback(this, callback), new ShareArticleErrorListener(this, callback), context);
	}

	public void exportPdf(int articleId, ResultCallback<ExportPdf> callback) {
		params.put("articleId", articleId + "");
		// The PDF result is read from the reply's data key.
		setParser(new DataListParser("data", ExportPdf.class));
		sendRequest(Request.Method.POST, SERVICE_URL + "article/pdf", ExportPdf.class, params,
				new ResponseListCallback(this, callback), new ExportPdfErrorListener(this, callback), context);
	}

	/** 同步上传图片文件，返回其地址，失败时返回 "" */
	public String uploadPhoto(String path) {
		return upload(SERVICE_URL + "upload?type=photo&suffix=.jpg", path);
	}

	/** 同步上传音乐文件，返回其地址，失败时返回 "" */
	public String uploadMusic(String path, String suffix) {
		// The suffix is appended as is, so give it with its dot, as in the .jpg of uploadPhoto.
		return upload(SERVICE_URL + "upload?type=music&suffix=" + suffix, path);
	}

	private void put(String key, Object value) {
		// A null value is sent as an empty string rather than left out, so the server sees every
		// key.
		params.put(key, value == null ? "" : value.toString());
	}

	private void putArticle(UserInfo user, String uuid, Document doc, String content, String template) {
		// With no user, the userId sent is 0.
		put("userId", user == null ? 0 : user.getId());
		put("uuid", uuid);
		// doc must not be null; every field from here on is read from it.
		put("articleId", doc.getArticleId());
		put("localToken", doc.getLocalToken());
		put("title", doc.getName());
		put("image", doc.getRemoteImagePath());
		put("music", doc.getRemoteMusic());
		put("music_title", doc.getMusic_title());
		put("music_author", doc.getMusic_author());
		put("music_type", doc.getMusic_type());
		put("templateType", doc.getTemplateType());
		put("content", content);
		put("template", template);
	}

	public void publishArticle(UserInfo user, String uuid, Document doc, String content, String template,
			ResultCallback<Document> callback) {
		// publishArticle and saveArticle send the same fields; they differ only in endpoint and
		// listeners.
		putArticle(user, uuid, doc, content, template);
		setParser(new DocumentJsonParser(this));
		sendRequest(Request.Method.POST, SERVICE_URL + "article/publish", Document.class, params,
				new PublishDocumentListCallback(this, callback), new PublishArticleErrorListener(this, callback), context);
	}

	public void saveArticle(UserInfo user, String uuid, Document doc, String content, String template,
			ResultCallback<Document> callback) {
		putArticle(user, uuid, doc, content, template);
		setParser(new DocumentJsonParser(this));
		sendRequest(Request.Method.POST, SERVICE_URL + "article/save", Document.class, params,
				new SaveDocumentListCallback(this, callback), new SaveArticleErrorListener(this, callback), context);
	}

	/** 转为备份：只在用户自己的列表中可见 */
	public void backupArticle(String articleId, ResultCallback<ApiResponse> callback) {
		params.put("articleId", articleId);
		sendRequest(Request.Method.POST, SERVICE_URL + "article/backup", ApiResponse.class, params,
				new BackupResponseListCallback(this, callback), new BackupArticleErrorListener(this, callback), context);
	}

	/** 从备份恢复为公开 */
	public void recoverArticle(String articleId, ResultCallback<ApiResponse> callback) {
		params.put("articleId", articleId);
		// Unlike backupArticle, this uses the generic list listener and error forwarder.
		sendRequest(Request.Method.POST, SERVICE_URL + "article/recover", ApiResponse.class, params,
				new ResponseListListener(this, callback), new ForwardThenLogUtilsError(this, callback), context);
	}

	/** 删除用户所拥有的文章：作者删除文章本身，导入者只去掉自己的一份 */
	public void deleteArticleForUser(int articleId, int userId, String uuid, ResultCallback<Document> callback) {
		params.put("articleId", articleId + "");
		params.put("userId", userId + "");
		params.put("uuid", uuid);
		setParser(new DocumentJsonParser(this));
		// The delete reply is parsed as a Document, as in publishArticle and saveArticle.
		sendRequest(Request.Method.POST, SERVICE_URL + "article/delete", Document.class, params,
				new DocumentListCallback(this, callback), new ErrorForwardCallback(this, callback), context);
	}
}
