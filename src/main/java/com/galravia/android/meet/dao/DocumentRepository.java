/*
 * Moves Document records between the local xUtils SQLite store and the server. Local methods go
 * through the shared DbUtils handle and print any DbException without rethrowing it. A failure
 * therefore shows up only as a null result, an empty list or a write that did not happen. Most
 * remote methods build a fresh ArticleRequest or ShareCodeApi, attach the caller's tag and report
 * through a ResultCallback. toArticle and fromArticle convert between the local Document and the
 * server's Article shape. The upload helpers change the passed Document in memory only, so a later
 * update call is needed to store the remote URLs.
 */
package com.galravia.android.meet.dao;

import android.content.Context;
import android.text.TextUtils;

import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.models.Article;
import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.ExportPdf;
import com.galravia.android.meet.models.UserInfo;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiSharecode;
import com.galravia.android.meet.music.MusicCachePaths;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.request.ShareCodeApi;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.DeviceUtils;
import com.galravia.android.meet.util.FileUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DocumentRepository {
	/**
	 * Shared database handle from AppUtils; every local query and update below goes through it.
	 */
	private DbUtils db = AppUtils.getDbUtils();
	/**
	 * Turns a Document's stored record content into its content list whenever a document is loaded
	 * with contents.
	 */
	private ContentDao contentParser=new ContentDao();
	
	/**
	 * Builds the JSON sent with publish and save requests. For example, a speed of 2 gives
	 * {"templatePlaySpeed":"2"}; the value is always written inside quotes.
	 */
	private String buildTemplateSpeedJson(Document doc) {
		return "{\"templatePlaySpeed\":\""+doc.getTemplateTypeSpeed()+"\"}";
	}
	
	/**
	 * Lists stored documents newest first, because orderBy with true sorts createDate descending
	 * in xUtils. A userId of -1 means all authors, and any other value filters on autherId.
	 */
	public List<Document> listDocuments(final int userId,boolean loadContents) {
		List<Document> data=null;
		try {
			if (userId == -1) {
				data=db.findAll(
						Selector.from(Document.class).orderBy("createDate", true));
			} else {
				data=db.findAll(Selector.from(Document.class)
						.where("autherId", "=", userId)
						.orderBy("createDate", true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Callers never get null: a null result, including one after a DbException, becomes an
		// empty list.
		if(data==null) data=new ArrayList<Document>();
		// Contents are parsed per document only when asked for; otherwise this method leaves them
		// unset.
		if(loadContents){
			for(int i=0;i<data.size();i++){
				Document doc=data.get(i);
				doc.setContents(contentParser.parseRecords(doc.getRecordContent()));
			}
		}
		return data;
	}
	
	/**
	 * Requests one page of the user's remote documents filtered by keyword; the result goes to
	 * callback.
	 */
	public void fetchDocuments(Context context,int userId,int page,String keyword,
			ResultCallback<Document> callback,Object tag) {
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		request.requestDocument(userId, page, keyword, callback);
	}
	
	public void fetchUserArticles(Context context,int userId,String type,
			ResultCallback<Article> callback,Object tag) {
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		// userId is sent as its decimal string, and type is forwarded unchanged.
		request.listUserArticles(userId+"", type, callback);
	}
	
	public void fetchDocument(Context context,int id,
			ResultCallback<Document> callback,Object tag){
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		// A single remote document is loaded through the request's shareArticle call.
		request.shareArticle(id, callback);
	}
	
	/**
	 * Returns null when no row has this id or the lookup throws; contents are parsed only for a
	 * document that was found.
	 */
	public Document loadDocument(int id) {
		Document doc=null;
		try {
			doc = db.findById(Document.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(doc!=null) doc.setContents(contentParser.parseRecords(doc.getRecordContent()));
		return doc;
	}
	
	/**
	 * Returns the first document whose localToken matches, or null when there is none or on
	 * DbException. Unlike loadDocument, this does not parse contents.
	 */
	public Document findByLocalToken(String localToken) {
		Document doc = null;
		try {
			doc = db.findFirst(Document.class, WhereBuilder.b("localToken", "=",
					localToken));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * Copies a Document's shared fields into a new Article and turns the create and publish dates
	 * into strings through AppUtils. The field names differ, for example getName becomes title and
	 * getLookNum becomes the view count.
	 */
	public Article toArticle(Document doc) {
		Article article = new Article();
		article.setId(doc.getArticleId());
		article.setAuthor(doc.getAuther());
		article.setAvatar(doc.getAvatar());
		article.setAuthor_id(doc.getAutherId());
		article.setComment_count(doc.getCommentNum());
		article.setCreate_time(AppUtils.toTimeString(doc.getCreateDate()));
		article.setImage(doc.getRemoteImagePath());
		article.setLike_count(doc.getFavNum());
		article.setMusic(doc.getRemoteMusic());
		article.setMusic_author(doc.getMusic_author());
		article.setMusic_title(doc.getMusic_title());
		article.setMusic_type(doc.getMusic_type());
		article.setPublish_count(doc.getPublish_count());
		article.setPublish_time(AppUtils.toTimeString(doc.getPublishDate()));
		article.setTitle(doc.getName());
		article.setToken(doc.getToken());
		article.setView_count(doc.getLookNum());
		article.setStatus(doc.getStatus());
		article.setType(doc.getType());
		article.setTemplateType(doc.getTemplateType());
		article.setTemplateTypeSpeed(doc.getTemplateTypeSpeed());
		return article;
	}
	
	/**
	 * Reverses toArticle for the server fields and parses the time strings back into dates. It
	 * also copies topic id and owner count, which toArticle does not. Remote music URL and publish
	 * count are left unset.
	 */
	public Document fromArticle(Article article) {
		Document doc=new Document();
		doc.setArticleId(article.getId());
		doc.setAuther(article.getAuthor());
		doc.setAutherId(article.getAuthor_id());
		doc.setAvatar(article.getAvatar());
		doc.setName(article.getTitle());
		doc.setRemoteImagePath(article.getImage());
		doc.setType(article.getType());
		doc.setLookNum(article.getView_count());
		doc.setThemeId(article.getTopic_id());
		doc.setStatus(article.getStatus());
		doc.setPublishDate(AppUtils.toDate(article.getPublish_time()));
		doc.setCreateDate(AppUtils.toDate(article.getCreate_time()));
		doc.setCommentNum(article.getComment_count());
		doc.setFavNum(article.getLike_count());
		// Every converted document is marked published, whatever the article's status says.
		doc.setPublish(true);
		doc.setToken(article.getToken());
		doc.setTemplateType(article.getTemplateType());
		doc.setTemplateTypeSpeed(article.getTemplateTypeSpeed());
		doc.setMusic_author(article.getMusic_author());
		doc.setMusic_title(article.getMusic_title());
		doc.setMusic_type(article.getMusic_type());
		doc.setOwner_count(article.getOwner_count());
		return doc;
	}

	public void fetchShareCode(Context context,int articleId,
			ResultCallback<ApiSharecode> callback) {
		ShareCodeApi shareApi = new ShareCodeApi(context);
		// The context itself serves as the request tag here, since this method takes no tag
		// parameter.
		shareApi.setTag(context);
		shareApi.loadShareCode(articleId + "", callback);
	}

	public void exportPdf(Context context,int articleId,
			ResultCallback<ExportPdf> callback,Object tag){
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		request.exportPdf(articleId, callback);
	}
	
	/**
	 * Uploads the image and returns true only when a temp image path exists and the server returns
	 * a non-empty URL. On success, only the in-memory document gets the remote path and the
	 * image-published flag.
	 */
	public boolean uploadImage(Context context,Document doc) {
		boolean success = false;
		String temppath = FileUtils.getTempImagePath(doc.getImagePath());
		if (!TextUtils.isEmpty(temppath)) {
			ArticleRequest request = new ArticleRequest(context);
			String finalUrl = request.uploadPhoto(temppath);
			if (!TextUtils.isEmpty(finalUrl)) {
				doc.setRemoteImagePath(finalUrl);
				doc.setImagePublish(true);
				success = true;
			}
		}
		return success;
	}

	/**
	 * On success, stores the returned music URL in the in-memory document. The local path must
	 * contain a dot: the suffix keeps the dot, so song.mp3 gives .mp3, and without a dot
	 * lastIndexOf returns -1 and substring throws.
	 */
	public boolean uploadLocalMusic(Context context,Document doc) {
		boolean success = false;
		final String local_music=doc.getLocalMusic();
		if (!TextUtils.isEmpty(local_music)) {
			String suffix = local_music.substring(local_music.lastIndexOf("."));
			ArticleRequest request = new ArticleRequest(context);
			// The upload reads the copy at the MusicCachePaths location, not the local path
			// itself.
			String finalUrl = request.uploadMusic(MusicCachePaths.copyPath(local_music), suffix);
			if (!TextUtils.isEmpty(finalUrl)) {
				doc.setRemoteMusic(finalUrl);
				success = true;
			}
		}
		return success;
	}
	
	/**
	 * Publishes the document. When no user is in the session, the device id goes as uuid;
	 * otherwise uuid is empty and the user object identifies the caller.
	 */
	public void uploadDocument(Context context,Document doc,String content,
			ResultCallback<Document> callback,Object tag){
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		UserInfo user=AppSession.userInfo;
		String uuid=user==null?DeviceUtils.getDeviceId(context):"";
		request.publishArticle(user, uuid, doc, content, buildTemplateSpeedJson(doc), callback);
	}
	
	/**
	 * Uses the same identity rule as uploadDocument but calls saveArticle instead of
	 * publishArticle.
	 */
	public void updateRemoteDocument(Context context,Document doc,String content,
			ResultCallback<Document> callback,Object tag){
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		UserInfo user=AppSession.userInfo;
		String uuid=user==null?DeviceUtils.getDeviceId(context):"";
		request.saveArticle(user, uuid, doc, content, buildTemplateSpeedJson(doc), callback);
	}
	
	public void backupArticle(Context context,int articleId,
			ResultCallback<ApiResponse> callback,Object tag){
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		request.backupArticle(articleId+"", callback);
	}
	
	public void importByShareCode(Context context,String shareCode,
			ResultCallback<ApiResponse> callback){
		ShareCodeApi shareApi = new ShareCodeApi(context);
		shareApi.setTag(context);
		// Exactly one identity value is set: the session user's id when logged in, otherwise the
		// device id, and the other argument is null.
		shareApi.verifyShareCode(shareCode, 
				AppSession.userInfo==null?null:AppSession.userInfo.getId()+"", 
				AppSession.userInfo==null?DeviceUtils.getDeviceId(context):null, 
				callback);
	}
	
	public void recoverArticle(Context context,int articleId,
			ResultCallback<ApiResponse> callback,Object tag){
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		request.recoverArticle(articleId+"", callback);
	}
	
	/**
	 * "Delete local only" keeps the server copy as a backup (seen only in the user's own list), so
	 * the record can be restored from the cloud.
	 */
	public void deleteArticle(Context context,int articleId,
			ResultCallback<ApiResponse> callback,Object tag){
		// Sends the same backupArticle request as the backupArticle method; no delete call is made
		// here.
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		request.backupArticle(articleId+"", callback);
	}
	
	public void deleteArticleForUser(Context context,int articleId,int userId,String uuid,
			ResultCallback<Document> callback,Object tag){
		ArticleRequest request=new ArticleRequest(context);
		request.setTag(tag);
		// userId and uuid are forwarded exactly as given.
		request.deleteArticleForUser(articleId, userId, uuid, callback);
	}
	
	public void saveDocument(Document doc) {
		try {
			db.save(doc);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null column list makes xUtils update every column of the row matched by the document's id.
	 */
	public void updateAll(Document doc) {
		try {
			db.update(doc, null);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes only the named columns, so each entry in props must be a Document column name.
	 */
	public void updateFields(Document doc, String... props) {
		try {
			db.update(doc, props);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes only isCreateUpload, to the row whose _id equals the document's.
	 */
	public void updateCreateUploadFlag(Document doc) {
		try {
			db.update(doc,
					WhereBuilder.b("_id", "=", doc.get_id()),
					"isCreateUpload");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes only localToken, to the row whose _id equals the document's.
	 */
	public void updateLocalToken(Document doc) {
		try {
			db.update(doc,
					WhereBuilder.b("_id", "=", doc.get_id()),
					"localToken");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same as updateAll and rewrites every column of the row.
	 */
	public void saveChanges(Document doc) {
		try {
			db.update(doc, null);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When several documents share the name, returns the last row the query yields; no order is
	 * requested. A null name, no match or a DbException gives null.
	 */
	public Document findLatestByName(String name) {
		Document doc=null;
		if(name!=null){
			try {
				List<Document> oldDocs=db.findAll(
						Selector.from(Document.class)
						.where("name", "=", name));
				if(oldDocs!=null && oldDocs.size()>0){
					doc=oldDocs.get(oldDocs.size()-1);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return doc;
	}

	/**
	 * Deleting an id that does not exist is not reported, and errors are only printed.
	 */
	public void deleteById(int id) {
		try {
			db.deleteById(Document.class, id);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
