package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.Comment;
import com.galravia.android.meet.models.api.ApiReturnValue;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

/**
 * 评论请求：分页列出、发表（1 评论，3 回复）、改状态（"4" 删除）、删除一条消息
 */
public class CommentRequest extends BaseRequest {

	private Context context;

	public CommentRequest(Context context) {
		this.context = context;
	}

	/**
	 * Page size and number are passed as strings; the list is read from the reply's data key.
	 */
	public void listComments(String goalId, String pageSize, String pageNo, String uuid,
			ResultCallback<Comment> callback) {
		params.put("goalId", goalId);
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		// Without a uuid the key is left out rather than sent empty.
		if (uuid != null) {
			params.put("uuid", uuid);
		}
		setParser(new DataListParser("data", Comment.class));
		sendRequest(Request.Method.GET, API_URL + "comment" + buildQuery(params), Comment.class, params, new ResponseListCallback(
				this, callback), new ErrorForwardListener(this, callback), context);
	}

	public void sendStatus(String commentId, String status, ResultCallback<ApiReturnValue> callback) {
		params.put("id", commentId);
		params.put("status", status);
		// The reply is an ApiReturnValue: only code and message, no data.
		sendRequest(Request.Method.POST, API_URL + "comment/status", ApiReturnValue.class, params, new ResponseListCallback(this,
				callback), new ErrorForwardListener(this, callback), context);
	}

	public void deleteMessage(String messageId, String userId, ResultCallback<ApiReturnValue> callback) {
		params.put("messageId", messageId);
		params.put("userId", userId);
		// Deletes one event message through event/delete, not through a comment path.
		sendRequest(Request.Method.POST, API_URL + "event/delete", ApiReturnValue.class, params, new ResponseListCallback(this,
				callback), new ErrorForwardListener(this, callback), context);
	}

	public void sendComment(String goalId, String userId, String content, String uuid, String otherId, String type,
			ResultCallback<ApiReturnValue> callback) {
		params.put("goalId", goalId);
		params.put("userId", userId);
		params.put("content", content);
		if (uuid != null) {
			params.put("uuid", uuid);
		}
		params.put("otherId", otherId);
		params.put("type", type);
		// The reply is an ApiReturnValue, like sendStatus, so only code and message come back.
		sendRequest(Request.Method.POST, API_URL + "comment", ApiReturnValue.class, params, new ResponseListCallback(this, callback),
				new ErrorForwardListener(this, callback), context);
	}
}
