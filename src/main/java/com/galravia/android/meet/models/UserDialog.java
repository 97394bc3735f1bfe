/*
 * Plain holder for one message between two users: the sender and the recipient each carry an id, a
 * name and an avatar, alongside the text, an update time and a record id. State changes only
 * through the setters, and nothing here is validated, persisted or made serializable.
 */
package com.galravia.android.meet.models;

public class UserDialog {
	/**
	 * Sender fields: the ids read 0 until set, and the strings read null.
	 */
	private int fromUserId;
	private String fromUserName;
	private String fromUserAvatar;
	/**
	 * Recipient fields, mirroring the sender group.
	 */
	private int toUserId;
	private String toUserName;
	private String toUserAvatar;
	/**
	 * The text of this one message of the dialog.
	 */
	private String content;
	/**
	 * Kept as a raw string, with no parsing or format check here.
	 */
	private String updateTime;
	private int id;

	public UserDialog() {
		super();
	}

	public String getContent() {
		return content;
	}

	public String getFromUserAvatar() {
		return fromUserAvatar;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public String getFromUserName() {
		return fromUserName;
	}

	public int getId() {
		return id;
	}

	public String getToUserAvatar() {
		return toUserAvatar;
	}

	public int getToUserId() {
		return toUserId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFromUserAvatar(String fromUserAvatar) {
		this.fromUserAvatar = fromUserAvatar;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setToUserAvatar(String toUserAvatar) {
		this.toUserAvatar = toUserAvatar;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

}
