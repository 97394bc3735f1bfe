/*
 * Converts the raw like-status reply into a single Like for loadLikeStatus, which installs this
 * parser just before calling sendRequest.
 */
package com.galravia.android.meet.request;

import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.base.ResultParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("hiding")
class LikeStatusParser implements ResultParser {
	final LikeApi api;

	LikeStatusParser(LikeApi api) {
		this.api = api;
	}

	/**
	 * Only the first entry of the data array is read, for example
	 * {"data":[{"id":3,"user_id":7,"goal_id":9,"type":1,"status":1,"update_time":"t"}]}. Fields
	 * are copied in order, so on a JSONException (an empty array or a missing key) the stack trace
	 * is printed and the Like is returned holding whatever was set before the failure.
	 */
	public Like parseLike(String response) {
		Like like = new Like();
		JSONObject sourceObject;
		try {
			sourceObject = new JSONObject(response);
			JSONArray array = sourceObject.getJSONArray("data");
			JSONObject object = array.getJSONObject(0);
			like.setId(object.getInt("id"));
			like.setUserId(object.getInt("user_id"));
			like.setGoalId(object.getInt("goal_id"));
			like.setType(object.getInt("type"));
			like.setStatus(object.getInt("status"));
			like.setUpdateTime(object.getString("update_time"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return like;
	}

	@Override
	public Object parse(String response) {
		return parseLike(response);
	}
}
