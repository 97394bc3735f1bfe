package com.galravia.android.meet.models.api;

/**
 * A like or collection of one goal by one user. Status 0 means liked, 4 cancelled.
 */
public class Like {
	/**
	 * LikeToggleCallback changes the id and status only while this id is positive.
	 */
	private int id;
	private int userId;
	private int goalId;
	private int type;
	/**
	 * Only 0 and 4 are acted on; every other value is left alone and shows no message.
	 */
	private int status;
	private String updateTime;

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public void setGoalId(int goalId) {
		this.goalId = goalId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
