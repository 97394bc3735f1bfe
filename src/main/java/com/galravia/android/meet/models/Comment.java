/*
 * Models one comment as a row of the xUtils-mapped comment table, with getters and setters only.
 * MessageViewHolder.buildComment fills every field except id before the comment is posted through
 * the repository. The user_ fields describe the commenter, and the other_ fields describe the user
 * being answered.
 */
package com.galravia.android.meet.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "comment")
public class Comment {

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

	public int getOther_id() {
		return other_id;
	}

	public String getOther_name() {
		return other_name;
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

	public void setOther_id(int other_id) {
		this.other_id = other_id;
	}

	public void setOther_name(String other_name) {
		this.other_name = other_name;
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

	@Column(column = "id")
	@NoAutoIncrement
	private int id;
	@Column(column = "content")
	private String content;
	@Column(column = "userId")
	private int user_id;
	@Column(column = "userName")
	private String user_name;
	@Column(column = "avatarUrl")
	private String avatar_url;
	@Column(column = "otherId")
	private int other_id;
	@Column(column = "otherName")
	private String other_name;
	/**
	 * 1 a comment on the record, 3 a reply to other_id.
	 */
	@Column(column = "type")
	private int type;
	/**
	 * Kept as preformatted text, not a number; buildComment fills it from AppUtils.formatTime.
	 */
	@Column(column = "updateTime")
	private String update_time;
	/**
	 * In buildComment, uuid and goal_id are copied from the message being answered.
	 */
	@Column(column = "uuid")
	private String uuid;
	@Column(column = "goalId")
	private int goal_id;
}
