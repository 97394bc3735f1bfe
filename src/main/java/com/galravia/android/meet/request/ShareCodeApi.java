/*
 * Requests a share code for an article and verifies a share code, both as POSTs to the sharecode
 * path of SERVICE_URL, with their values carried in the inherited params map and no query string.
 * The reply to loadShareCode is delivered as a one-element list by ShareCodeSuccessListener.
 */
package com.galravia.android.meet.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.models.api.ApiSharecode;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

public class ShareCodeApi extends BaseRequest {

	private Context context;
	
	public ShareCodeApi(Context context){
		this.context = context;
	}

	

	/**
	 * 读取分享码
	 * 
	 * @param articleId
	 * @param listener
	 */
	public void loadShareCode(String articleId, ResultCallback<ApiSharecode> listener) {
		params.put("articleId", articleId);
		// A POST with the article id sent in the params, not in the URL.
		sendRequest(Request.Method.POST, SERVICE_URL + "sharecode", ApiSharecode.class, params, new ShareCodeSuccessListener(this, listener),
				new ShareCodeErrorListener(this, listener),this.context);
	}

	public void verifyShareCode(String code, String userId, String uuid, ResultCallback<ApiResponse> listener) {
		params.put("code", code);
		// A null or empty userId or uuid is left out entirely here, whereas LikeApi sends an empty
		// userId as "0".
		if(!TextUtils.isEmpty(userId)){
			params.put("userId", userId);
		}

		if(!TextUtils.isEmpty(uuid)){
			params.put("uuid", uuid);
		}

		// The verify endpoint is the sharecode path plus "/verify", and its reply is parsed as a
		// plain ApiResponse.
		sendRequest(Request.Method.POST, SERVICE_URL + "sharecode" + "/verify", ApiResponse.class, params, new ResponseListCallback(
				this, listener),
				new ErrorForwardListener(this, listener),this.context);
	}
}
