/*
 * Maps one locally stored record to a database row through xUtils annotations, with a plain getter
 * and setter per field. contents alone is not a column: it lives in memory beside recordContent,
 * and callers keep the two in step. Being Serializable, with contents not marked Java-transient, a
 * serialized Document carries its contents list along. makeUniqueToken derives a token from the
 * device, the row id and the creation time, so it depends on both fields being set first.
 */
package com.galravia.android.meet.models;

import android.content.Context;

import com.galravia.android.meet.util.CryptoUtils;
import com.galravia.android.meet.util.DeviceUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * A record made on this device, stored in table "document". recordContent is the stored JSON form
 * of contents; articleId, token and the counts belong to its published copy on the server (0 and
 * null while it has none). Dates are milliseconds, 0 meaning none.
 */
@Table(name = "document")
public class Document implements Serializable {
	/**
	 * Row key of the table, and part of makeUniqueToken's input, so the token changes when the id
	 * does.
	 */
	@Id(column = "_id")
	private int _id;
	@Column(column = "articleId")
	private int articleId;
	@Column(column = "name")
	private String name;
	@Column(column = "imagePath")
	private String imagePath;
	@Column(column = "remoteImagePath")
	private String remoteImagePath;
	/**
	 * Stored text form of contents; setContents leaves it alone and setRecordContent leaves
	 * contents alone, so whoever changes one must rewrite the other before saving or after
	 * loading.
	 */
	@Column(column = "recordContent")
	private String recordContent;
	/**
	 * The xUtils Transient mark keeps it out of the table, so a Document read from the database
	 * has null contents until the caller fills it from recordContent.
	 */
	@Transient
	private List<RecordContent> contents;
	/**
	 * Also part of makeUniqueToken's input, so changing it after a token is made yields a
	 * different token.
	 */
	@Column(column = "createDate")
	private long createDate;
	@Column(column = "publishDate")
	private long publishDate;
	@Column(column = "remotePublishDate")
	private long remotePublishDate;
	@Column(column = "localStatus")
	private int localStatus;
	@Column(column = "autherId")
	private int autherId;
	@Column(column = "auther")
	private String auther;
	@Column(column = "avatar")
	private String avatar;
	/**
	 * lookNum, favNum and commentNum are plain ints; their setters accept any value, negative
	 * included.
	 */
	@Column(column = "lookNum")
	private int lookNum;
	@Column(column = "favNum")
	private int favNum;
	@Column(column = "commentNum")
	private int commentNum;
	/**
	 * These two columns keep underscores like their fields while the other counts use camel case;
	 * each string must match the column already in the table.
	 */
	@Column(column = "publish_count")
	private int publish_count;
	@Column(column = "owner_count")
	private int owner_count;
	@Column(column = "status")
	private int status;
	@Column(column = "type")
	private int type;
	@Column(column = "themeId")
	private int themeId;
	@Column(column = "token")
	private String token;
	@Column(column = "localToken")
	private String localToken;
	/**
	 * The boolean columns carry an "is" prefix the fields lack; the annotation's string, not the
	 * field name, is what the table uses.
	 */
	@Column(column = "isCreateUpload")
	private boolean createUpload;
	@Column(column = "isPublish")
	private boolean publish;
	@Column(column = "isUpdate")
	private boolean update;
	@Column(column = "isComplete")
	private boolean complete;
	@Column(column = "isImagePublish")
	private boolean imagePublish;
	@Column(column = "localMusic")
	private String localMusic;
	@Column(column = "remoteMusic")
	private String remoteMusic;
	@Column(column = "music_title")
	private String music_title;
	@Column(column = "music_author")
	private String music_author;
	@Column(column = "music_type")
	private String music_type;
	@Column(column = "templateType")
	private int templateType;
	/**
	 * Stored apart from templateType; neither setter checks its value.
	 */
	@Column(column = "templateTypeSpeed")
	private int templateTypeSpeed;

	/**
	 * A token for this record that is unique across devices: the device id, the row id and the
	 * creation time, hashed.
	 */
	public String makeUniqueToken(Context context) {
		// Joins device id, row id and creation time with underscores, e.g. id 7 and time 1000 give
		// "<device>_7_1000", then hashes that with CryptoUtils.md5; the same three values always
		// give the same token.
		return CryptoUtils.md5(DeviceUtils.getDeviceId(context) + "_" + _id + "_" + createDate);
	}

	public int getArticleId() {
		return articleId;
	}

	public String getAuther() {
		return auther;
	}

	public int getAutherId() {
		return autherId;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getCommentNum() {
		return commentNum;
	}

	/**
	 * Returns the held list itself, so changes made through it show here but not in recordContent.
	 */
	public List<RecordContent> getContents() {
		return contents;
	}

	public long getCreateDate() {
		return createDate;
	}

	public int getFavNum() {
		return favNum;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getLocalMusic() {
		return localMusic;
	}

	public int getLocalStatus() {
		return localStatus;
	}

	public String getLocalToken() {
		return localToken;
	}

	public int getLookNum() {
		return lookNum;
	}

	public String getMusic_author() {
		return music_author;
	}

	public String getMusic_title() {
		return music_title;
	}

	public String getMusic_type() {
		return music_type;
	}

	public String getName() {
		return name;
	}

	public int getOwner_count() {
		return owner_count;
	}

	public long getPublishDate() {
		return publishDate;
	}

	public int getPublish_count() {
		return publish_count;
	}

	public String getRecordContent() {
		return recordContent;
	}

	public String getRemoteImagePath() {
		return remoteImagePath;
	}

	public String getRemoteMusic() {
		return remoteMusic;
	}

	public long getRemotePublishDate() {
		return remotePublishDate;
	}

	public int getStatus() {
		return status;
	}

	public int getTemplateType() {
		return templateType;
	}

	public int getTemplateTypeSpeed() {
		return templateTypeSpeed;
	}

	public String getToken() {
		return token;
	}

	public int getType() {
		return type;
	}

	public int get_id() {
		return _id;
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isCreateUpload() {
		return createUpload;
	}

	public boolean isImagePublish() {
		return imagePublish;
	}

	public boolean isPublish() {
		return publish;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public void setAuther(String auther) {
		this.auther = auther;
	}

	public void setAutherId(int autherId) {
		this.autherId = autherId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/**
	 * Keeps the caller's list as is, shared with the caller; recordContent stays as it was.
	 */
	public void setContents(List<RecordContent> contents) {
		this.contents = contents;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setCreateUpload(boolean createUpload) {
		this.createUpload = createUpload;
	}

	public void setFavNum(int favNum) {
		this.favNum = favNum;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImagePublish(boolean imagePublish) {
		this.imagePublish = imagePublish;
	}

	public void setLocalMusic(String localMusic) {
		this.localMusic = localMusic;
	}

	public void setLocalStatus(int localStatus) {
		this.localStatus = localStatus;
	}

	public void setLocalToken(String localToken) {
		this.localToken = localToken;
	}

	public void setLookNum(int lookNum) {
		this.lookNum = lookNum;
	}

	public void setMusic_author(String music_author) {
		this.music_author = music_author;
	}

	public void setMusic_title(String music_title) {
		this.music_title = music_title;
	}

	public void setMusic_type(String music_type) {
		this.music_type = music_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwner_count(int owner_count) {
		this.owner_count = owner_count;
	}

	public void setPublish(boolean publish) {
		this.publish = publish;
	}

	public void setPublishDate(long publishDate) {
		this.publishDate = publishDate;
	}

	public void setPublish_count(int publish_count) {
		this.publish_count = publish_count;
	}

	/**
	 * Replaces the stored text only; contents is left unchanged.
	 */
	public void setRecordContent(String recordContent) {
		this.recordContent = recordContent;
	}

	public void setRemoteImagePath(String remoteImagePath) {
		this.remoteImagePath = remoteImagePath;
	}

	public void setRemoteMusic(String remoteMusic) {
		this.remoteMusic = remoteMusic;
	}

	public void setRemotePublishDate(long remotePublishDate) {
		this.remotePublishDate = remotePublishDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public void setTemplateTypeSpeed(int templateTypeSpeed) {
		this.templateTypeSpeed = templateTypeSpeed;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	/**
	 * Changing the id also changes what makeUniqueToken returns afterwards.
	 */
	public void set_id(int _id) {
		this._id = _id;
	}
}
