/*
 * Holds one article both as a Serializable value and as a row of the xUtils-mapped article table,
 * with plain getters and setters over its fields. The database key and the article id are
 * separate: _id is the row key in column id, while id is kept in column articleId. The list of
 * content blocks is not stored; only the text in column content is.
 */
package com.galravia.android.meet.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so an article can be put into Intent extras or bundles whole.
 */
@Table(name = "article")
public class Article implements Serializable {

	public String getAuthor() {
		return author;
	}

	public int getAuthor_id() {
		return author_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getComment_count() {
		return comment_count;
	}

	public List<RecordContent> getContents() {
		return contents;
	}

	public String getCreate_time() {
		return create_time;
	}

	/**
	 * Returns the article id from column articleId, not the table key; get_id returns that key.
	 */
	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getLike_count() {
		return like_count;
	}

	public int getLookMode() {
		return lookMode;
	}

	public int getLookedItem() {
		return lookedItem;
	}

	public String getMusic() {
		return music;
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

	public int getOwner_count() {
		return owner_count;
	}

	public int getPublish_count() {
		return publish_count;
	}

	public String getPublish_time() {
		return publish_time;
	}

	/**
	 * Returns the raw text stored in column content. getContents returns a separate list that is
	 * filled only by setContents, never loaded from the table.
	 */
	public String getRecordContent() {
		return recordContent;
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

	public String getTitle() {
		return title;
	}

	public String getToken() {
		return token;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public int getView_count() {
		return view_count;
	}

	/**
	 * Returns the table's primary key, stored in column id and separate from the article id.
	 */
	public int get_id() {
		return _id;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthor_id(int author_id) {
		this.author_id = author_id;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setContents(List<RecordContent> contents) {
		this.contents = contents;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public void setLookMode(int lookMode) {
		this.lookMode = lookMode;
	}

	public void setLookedItem(int lookedItem) {
		this.lookedItem = lookedItem;
	}

	public void setMusic(String music) {
		this.music = music;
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

	public void setOwner_count(int owner_count) {
		this.owner_count = owner_count;
	}

	public void setPublish_count(int publish_count) {
		this.publish_count = publish_count;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public void setRecordContent(String recordContent) {
		this.recordContent = recordContent;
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

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	/**
	 * Primary key of the article table. Its column is named id, although the article's own id is
	 * held in the field below.
	 */
	@Id(column = "id")
	private int _id;
	@Column(column = "articleId")
	private int id;
	@Column(column = "title")
	private String title;
	@Column(column = "value")
	private String value;
	@Column(column = "image")
	private String image;
	/**
	 * Field and column names differ: recordContent lives in column content.
	 */
	@Column(column = "content")
	private String recordContent;
	@Transient
	private List<RecordContent> contents;
	@Column(column = "createTime")
	private String create_time;
	@Column(column = "publishTime")
	private String publish_time;
	@Column(column = "topicId")
	private int topic_id;
	@Column(column = "authorId")
	private int author_id;
	@Column(column = "author")
	private String author;
	@Column(column = "avatar")
	private String avatar;
	@Column(column = "type")
	private int type;
	@Column(column = "token")
	private String token;
	@Column(column = "publishCount")
	private int publish_count;
	/**
	 * The music and owner_count columns keep snake-case names, unlike the camel-case columns such
	 * as viewCount. Queries by column must use the names given here.
	 */
	@Column(column = "music_title")
	private String music_title;
	@Column(column = "music_author")
	private String music_author;
	@Column(column = "music_type")
	private String music_type;
	@Column(column = "music")
	private String music;
	@Column(column = "viewCount")
	private int view_count;
	@Column(column = "likeCount")
	private int like_count;
	@Column(column = "commentCount")
	private int comment_count;
	@Column(column = "owner_count")
	private int owner_count;
	@Column(column = "status")
	private int status;
	@Column(column = "templateType")
	private int templateType;
	@Column(column = "templateTypeSpeed")
	private int templateTypeSpeed;
	@Column(column = "lookedItem")
	private int lookedItem;
	@Column(column = "lookMode")
	private int lookMode;
}
