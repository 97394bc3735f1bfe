/*
 * Reads, creates and updates likes. Each method fills the inherited params map, installs a
 * ResultParser that turns the raw reply into one Like, and calls sendRequest with a listener pair
 * that either wraps that Like in a list or forwards the error. Status lookups are a GET with a
 * query string parsed by LikeStatusParser. Creating and updating are POSTs to the same like path,
 * both parsed through parseLike here.
 */
package com.galravia.android.meet.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.galravia.android.meet.models.api.Like;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeApi extends BaseRequest {

	private Context context;
	
	public LikeApi(Context context){
		this.context = context;
	}


	/**
	 * Reads data.likeId, so {"data":{"likeId":5}} yields a Like with id 5. If data or likeId is
	 * missing, or the text is not JSON, the stack trace is printed and a Like with no id set is
	 * still returned.
	 */
	Like parseLike(String response) {
		Like like = new Like();
		JSONObject sourceObject;
		try {
			sourceObject = new JSONObject(response);
			JSONObject object = sourceObject.getJSONObject("data");
			like.setId(object.getInt("likeId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return like;
	}

	public void loadLikeStatus(String userId, String uuid, String goalId, String type,
			final ResultCallback<Like> listener) {
		// TextUtils.isEmpty is true for both null and "", so an absent user is sent as userId "0",
		// while an empty uuid is left out of params altogether.
		if(!TextUtils.isEmpty(userId)){
			params.put("userId", userId);
		}else{
			params.put("userId", "0");
		}
		
		if(!TextUtils.isEmpty(uuid)){
		params.put("uuid", uuid);
		}
		// goalId and type are added even when null or empty; only uuid is filtered.
		params.put("goalId", goalId);
		params.put("type", type);
		String param = this.buildQuery(params);
		String url = BaseRequest.API_URL + "like" + param;
		// The parser must be set before sendRequest so that the response is read as the data
		// list of a like-status reply.
		this.setParser(new LikeStatusParser(this));
		this.sendRequest(Request.Method.GET, url, Like.class,params,
				new LikeStatusSuccessListener(this, listener),
				new LikeStatusErrorListener(this, listener),this.context);
	}

	public void updateLike(String likeId, String userId, String uuid,
			String goalId, String type, String status,
			final ResultCallback<Like> listener) {
		// The update is sent as a POST with no query string; the parser is shared with
		// sendLike.
		params.put("likeId", likeId);
		if(!TextUtils.isEmpty(userId)){
			params.put("userId", userId);
		}else{
			params.put("userId", "0");
		}
		
		if(!TextUtils.isEmpty(uuid)){
		params.put("uuid", uuid);
		}
		params.put("goalId", goalId);
		params.put("type", type);
		params.put("status", status);
		this.setParser(new UpdateLikeParser(this));
		this.sendRequest(Request.Method.POST, BaseRequest.API_URL + "like", Like.class,params,
				new UpdateLikeSuccessListener(this, listener),
				new UpdateLikeErrorListener(this, listener),this.context);
	}
	
	public void sendLike(String userId, String uuid, String goalId,
			String type, final ResultCallback<Like> listener) {
		// The same userId fallback to "0" as in the other two methods applies here.
		if(!TextUtils.isEmpty(userId)){
			params.put("userId", userId);
		}else{
			params.put("userId", "0");
		}
		
		if(!TextUtils.isEmpty(uuid)){
		params.put("uuid", uuid);
		}
		params.put("goalId", goalId);
		params.put("type", type);
		// The parser reuses parseLike, which reads only the like id.
		this.setParser(new SendLikeParser(this));
		this.sendRequest(Request.Method.POST, BaseRequest.API_URL + "like", Like.class,params,
				new SendLikeSuccessListener(this, listener),
				new SendLikeErrorListener(this, listener),this.context);
	}

}
