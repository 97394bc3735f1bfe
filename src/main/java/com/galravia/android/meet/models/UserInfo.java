/*
 * Maps a user record to the xUtils database table "user", one column per field, and implements
 * Serializable so the same object also goes through Java serialization. Fields are set and read
 * only through plain getters and setters, with no checks on any value.
 */
package com.galravia.android.meet.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "user")
public class UserInfo implements Serializable {
	@Id(column = "id")
	@NoAutoIncrement
	private int id;

	@Column(column = "userId")
	private int userId;

	@Column(column = "oId")
	private int oId;

	@Column(column = "name")
	private String name;

	@Column(column = "email")
	private String email;

	@Column(column = "sig")
	private String sig;

	@Column(column = "avatarUrl")
	private String avatarUrl;

	@Column(column = "openId")
	private String openId;

	@Column(column = "provider")
	private String provider;

	@Column(column = "sessionId")
	private int sessionId;

	public UserInfo() {
		super();
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getEmail() {
		return email;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOpenId() {
		return openId;
	}

	public String getProvider() {
		return provider;
	}

	public int getSessionId() {
		return sessionId;
	}

	public String getSig() {
		return sig;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * Accessor names keep the field's lowercase first letter, getoId rather than getOId.
	 */
	public int getoId() {
		return oId;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setoId(int oId) {
		this.oId = oId;
	}

}
