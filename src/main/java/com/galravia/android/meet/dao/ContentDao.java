/*
 * Converts article content between Content rows, RecordContent objects and JSON array strings, and
 * reads a document's Content rows from the local xUtils database, optionally in linked-list order.
 * The serializers build the JSON by hand, one object per item with uuid, type, detail and image
 * keys. serializeContents and serializeRecordsWithLocal also add publish and localImage, and
 * parseRecords reads back objects that carry all six keys. uploadLocalImage sends a record's local
 * picture through ArticleRequest; on success it stores the returned url and marks the record
 * published.
 */
package com.galravia.android.meet.dao;

import android.content.Context;
import android.text.TextUtils;

import com.galravia.android.meet.models.Content;
import com.galravia.android.meet.models.RecordContent;
import com.galravia.android.meet.request.ArticleRequest;
import com.galravia.android.meet.services.ServiceMarker;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.Logger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentDao implements ServiceMarker {

	private DbUtils db;

	public ContentDao() {
		this.db = AppUtils.getDbUtils();
	}

	/**
	 * Writes each record as an object with uuid, type, detail and image but no publish or
	 * localImage keys, so ContentDao.parseRecords would stop at the first object, while
	 * ArticleDao.parseRecords can read it. A null or empty image or detail becomes an empty
	 * string, and type is written as a quoted string.
	 */
	private String toJsonArray(List<RecordContent> records) {
		StringBuilder json = new StringBuilder(records.size());
		json.append('[');
		for (int i = 0; i < records.size(); i++) {
			RecordContent record = records.get(i);
			String img = "";
			String detail = "";
			if (!TextUtils.isEmpty(record.getImage())) {
				img = record.getImage();
			}
			if (!TextUtils.isEmpty(record.getDetail())) {
				detail = record.getDetail();
			}
			// A comma goes before every object except the first, so an empty list gives "[]".
			if (i != 0) {
				json.append(',');
			}
			if(i==25){
				Logger.log("25...."+img);
			}
			json.append('{');
			json.append("\"uuid\"");
			json.append(':');
			json.append("\"" + record.getUuid() + "\"");
			json.append(',');

			json.append("\"type\"");
			json.append(':');
			json.append("\"" + record.getType() + "\"");
			json.append(',');

			json.append("\"detail\"");
			json.append(':');
			// The typed detail is quoted and escaped; the other values go between quotes as they are.
			json.append(JSONObject.quote(detail));
			json.append(',');

			json.append("\"image\"");
			json.append(':');
			json.append("\"" + img + "\"");

			json.append('}');

		}
		json.append(']');

		return json.toString();
	}

	public String serializeRecords(List<RecordContent> records) {
		return toJsonArray(records);
	}
	
	public List<Content> getContents(int articleId,boolean orderByNextId){
		List<Content> result = null;
		try {
			// Rows belong to a document through the documentId column, which is matched against
			// articleId.
			result = db.findAll(Selector.from(Content.class).where("documentId","=",articleId));
			if(result != null && result.size() > 0 
					&&orderByNextId){
				// Each row points to the row after it by nextId, and the walk below treats the row
				// with nextId -1 as the last one. The map goes from a nextId to the index of the
				// row that holds it.
				Map<Integer,Integer> idIndex
					= new HashMap<Integer, Integer>();
				List<Content> ordered = new ArrayList<>();
				for (int i = 0; i < result.size(); i++) {
					Content current = result.get(i);
					idIndex.put(current.getNextId(), i);
				}
				// Walks the chain backwards from the tail and puts each found row in front.
				// Example: A (id 1, nextId 2) and B (id 2, nextId -1) give the map {2: A, -1: B};
				// -1 finds B, giving [B], then B's id 2 finds A, giving [A, B].
				Integer nextId = -1;
				while(ordered.size() < result.size()){
					Integer contentIndex = idIndex.get(nextId);
					ordered.add(0, result.get(contentIndex));
					nextId = result.get(contentIndex).getId();
				}
				return ordered;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Without ordering, or when the list is empty, rows come back in query order; a null query
		// result or a DbException gives an empty list.
		if(result == null){
			result = new ArrayList<>();
		}
		return result;
	}
	//把记录内容解析
		public List<RecordContent> parseRecords(String contentJsonArray){
			// Each object must hold detail, image, localImage, publish, type and uuid. The first
			// missing key or bad value ends the loop through the caught JSONException and leaves
			// only the records already parsed. publish and type are read with getBoolean and
			// getInt, which also accept the quoted strings such as "true" and "3" that the
			// serializers here write.
			List<RecordContent> result = new ArrayList<>();
			if(!TextUtils.isEmpty(contentJsonArray)){
				try {
					JSONArray contentArray = new JSONArray(contentJsonArray);
					for (int i = 0; i < contentArray.length(); i++) {
						JSONObject contentObj = contentArray.getJSONObject(i);
						RecordContent cont = new RecordContent();
						cont.setDetail(contentObj.getString("detail"));
						cont.setImage(contentObj.getString("image"));
						cont.setLocalImage(contentObj.getString("localImage"));
						cont.setPublish(contentObj.getBoolean("publish"));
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
		/**
		 * 上传本身的图片
		 * **/
		public boolean uploadLocalImage(Context context,RecordContent local){
			// The url is taken from the return value of uploadPhoto. With no local path, or with
			// an empty url, the record is left as it is and false is returned.
			boolean success = false;
			String path = local.getLocalImage();
			if(!TextUtils.isEmpty(path)){
				ArticleRequest request = new ArticleRequest(context);
				String url = request.uploadPhoto(path);
				if(!TextUtils.isEmpty(url)){
					local.setImage(url);
					local.setPublish(true);
					success = true;
				}
			}
			return success;
		}

		/**
		 * Maps Content fields to the record keys: cotentMark to uuid, contentType to type,
		 * contentDesc to detail, imagePath to localImage and remoteImagePath to image, so
		 * ContentDao.parseRecords can read the result back as RecordContent. A null list gives the
		 * empty string and an empty list gives "[]".
		 */
		public String serializeContents(List<Content> articleContent) {
			if(articleContent != null){
				StringBuilder ret = new StringBuilder();
				ret.append('[');
				for (int i = 0; i < articleContent.size(); i++) {
					Content cont = articleContent.get(i);
					String img = "";
					String contentDesc = "";
					String imagePath = "";
					if (!TextUtils.isEmpty(cont.getRemoteImagePath())) {
						img = cont.getRemoteImagePath();
					}
					if (!TextUtils.isEmpty(cont.getContentDesc())) {
						contentDesc = cont.getContentDesc();
					}
					if (!TextUtils.isEmpty(cont.getImagePath())) {
						imagePath = cont.getImagePath();
					}
					if (i != 0) {
						ret.append(',');
					}
					ret.append('{');
					ret.append("\"publish\"");
					ret.append(':');
					ret.append("\""+cont.isPublish()+"\"");
					ret.append(',');
					ret.append("\"localImage\"");
					ret.append(':');
					ret.append("\""+imagePath+"\"");
					ret.append(',');
					ret.append("\"uuid\"");
					ret.append(':');
					ret.append("\""+cont.getCotentMark()+"\"");
					ret.append(',');
					ret.append("\"type\"");
					ret.append(':');
					ret.append("\"" + cont.getContentType() + "\"");
					ret.append(',');
					ret.append("\"detail\"");
					ret.append(':');
					ret.append(JSONObject.quote(contentDesc));
					ret.append(',');
					ret.append("\"image\"");
					ret.append(':');
					ret.append("\"" + img + "\"");
					ret.append('}');
				}
				ret.append(']');
				return ret.toString();
			}
			return "";
		}
		
		/**
		 * 编码拥有本地图片的记录内容
		 * **/
		public String serializeRecordsWithLocal(List<RecordContent> records){
			// Same layout as serializeContents but built from RecordContent. It keeps localImage,
			// so after parseRecords reads a record back, uploadLocalImage can still find its path.
			// A null list gives the empty string.
			if(records != null){
				StringBuilder ret = new StringBuilder();
				ret.append('[');
				for (int i = 0; i < records.size(); i++) {
					RecordContent record = records.get(i);
					String img = "";
					String contentDesc = "";
					String localIMg = "";
					if (!TextUtils.isEmpty(record.getImage())) {
						img = record.getImage();
					}
					if (!TextUtils.isEmpty(record.getDetail())) {
						contentDesc = record.getDetail();
					}
					if (!TextUtils.isEmpty(record.getLocalImage())) {
						localIMg = record.getLocalImage();
					}
					if (i != 0) {
						ret.append(',');
					}
					ret.append('{');
					ret.append("\"publish\"");
					ret.append(':');
					ret.append("\""+record.isPublish()+"\"");
					ret.append(',');
					ret.append("\"localImage\"");
					ret.append(':');
					ret.append("\""+localIMg+"\"");
					ret.append(',');
					ret.append("\"uuid\"");
					ret.append(':');
					ret.append("\""+record.getUuid()+"\"");
					ret.append(',');
					ret.append("\"type\"");
					ret.append(':');
					ret.append("\"" + record.getType() + "\"");
					ret.append(',');
					ret.append("\"detail\"");
					ret.append(':');
					ret.append(JSONObject.quote(contentDesc));
					ret.append(',');
					ret.append("\"image\"");
					ret.append(':');
					ret.append("\"" + img + "\"");
					ret.append('}');
				}
				ret.append(']');
				return ret.toString();
			}
			return "";
		}
}
