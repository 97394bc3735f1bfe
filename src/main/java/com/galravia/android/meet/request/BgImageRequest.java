package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.BgImage;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

/**
 * 启动背景图：最新的在前，memo 为其版本号
 */
public class BgImageRequest extends BaseRequest {

	private Context context;

	public BgImageRequest(Context context) {
		this.context = context;
	}

	public void loadBgImages(ResultCallback<BgImage> callback) {
		// All images come from the reply's data key as one list.
		setParser(new DataListParser("data", BgImage.class));
		// A GET to which no query is added; params is passed along as it stands.
		sendRequest(Request.Method.GET, API_URL + "bgimage", BgImage.class, params, new ResponseListCallback(this, callback),
				new ErrorForwardListener(this, callback), context);
	}
}
