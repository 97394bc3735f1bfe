/*
 * Loads a user's event messages page by page and the dialog attached to one goal, each as a GET
 * whose query string is built from the inherited params map. Unlike the other API classes here it
 * keeps no Context field; the caller passes one to each method.
 */
package com.galravia.android.meet.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.galravia.android.meet.models.UserDialog;
import com.galravia.android.meet.models.UserMessage;
import com.galravia.android.meet.models.api.ApiDialog;
import com.galravia.android.meet.models.api.ApiUserMessage;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

public class UserApi extends BaseRequest {

	/**
	 * Dialog URLs are built under the article path of the service URL, followed by the record's id.
	 */
	private static String baseUrl = BaseRequest.SERVICE_URL + "article/";
	

	public void loadUserMessages(Context context, String userId, String pageNo, ResultCallback<UserMessage> listener) {
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		// The page size is fixed at 10 for every call, and pageNo is sent as the caller's string
		// without checks.
		params.put("pageSize", 10 + "");
		String param = this.buildQuery(params);
		String url = BaseRequest.API_URL + "event" + param;
		sendRequest(Request.Method.GET, url, ApiUserMessage.class, params, new MessageSuccessListener(this, listener),
				new MessageErrorListener(this, listener), context);
	}
	
	public void loadUserDialog(Context context, String goalId, String fromUserId, String toUserId, ResultCallback<UserDialog> listener) {
		params.put("fromUserId", fromUserId);
		// toUserId is dropped when null, empty or "0", so toUserId "0" sends only fromUserId of
		// the two user ids.
		if(!TextUtils.isEmpty(toUserId) && !TextUtils.equals(toUserId, "0")) {
			params.put("toUserId", toUserId);
		}
		String param = this.buildQuery(params);
		// goalId goes into the path, so goalId "42" gives baseUrl + "42/dialog" followed by the
		// query string.
		String url = baseUrl + goalId + "/dialog" + param;
		sendRequest(Request.Method.GET, url, ApiDialog.class, params, new DialogSuccessListener(this, listener),
				new DialogErrorListener(this, listener), context);	
	}
	
	
}
