/*
 * Maps one message record to the xUtils table "message" and implements Serializable. Java field
 * names and column names often differ, so queries against the table must use the column names in
 * the annotations, while code uses the accessors, which follow the field names. All members are
 * plain getters and setters with no checks.
 */
package com.galravia.android.meet.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "message")
public class UserMessage implements Serializable {

	@Id(column = "id")
	private int _id;
	@Column(column = "articleId")
	private int articleId;
	/**
	 * Snake-case fields map to camel-case columns, for example avatar_url to "avatarUrl" and
	 * goal_id to "goalId".
	 */
	@Column(column = "avatarUrl")
	private String avatar_url;
	@Column(column = "content")
	private String content;
	@Column(column = "goalId")
	private int goal_id;
	/**
	 * Field id is written to column "messageId", while field messageId below goes to "msgId", so
	 * getId and getMessageId read columns other than their names suggest.
	 */
	@Column(column = "messageId")
	private int id;
	@Column(column = "image")
	private String image;
	@Column(column = "msgId")
	private int messageId;

	@Column(column = "otherId")
	private int other_id;
	@Column(column = "otherName")
	private String other_name;

	@Column(column = "title")
	private String title;

	/**
	 * Stored as a plain int, and no set of allowed values is enforced here.
	 */
	@Column(column = "type")
	private int type;

	/**
	 * Kept as a string column, so ordering by it sorts as text.
	 */
	@Column(column = "updateTime")
	private String update_time;

	@Column(column = "userId")
	private int user_id;
	@Column(column = "userName")
	private String user_name;

	@Column(column = "uuid")
	private String uuid;

	public UserMessage() {
		super();
	}

	public int getArticleId() {
		return articleId;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public String getContent() {
		return content;
	}

	public int getGoal_id() {
		return goal_id;
	}

	public int getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public int getMessageId() {
		return messageId;
	}

	public int getOther_id() {
		return other_id;
	}

	public String getOther_name() {
		return other_name;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUuid() {
		return uuid;
	}

	public int get_id() {
		return _id;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGoal_id(int goal_id) {
		this.goal_id = goal_id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public void setOther_id(int other_id) {
		this.other_id = other_id;
	}

	public void setOther_name(String other_name) {
		this.other_name = other_name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

}
