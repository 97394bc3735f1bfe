package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

/**
 * 用户的时间线，以及本地纪录的创建日期同步
 */
public class TimeLineApi extends BaseRequest {

	private Context context;

	public TimeLineApi(Context context) {
		this.context = context;
	}

	public void getTimeline(int userId, int pageNo, int pageSize, ResultCallback<TimeLine> callback) {
		params.put("userId", userId + "");
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		// The parser reads the "data" key into a list of TimeLine. The TimeLine.class passed to
		// sendRequest is not used for this reply.
		setParser(new DataListParser("data", TimeLine.class));
		sendRequest(Request.Method.GET, API_URL + "timeline" + buildQuery(params), TimeLine.class, params, new ResponseListCallback(
				this, callback), new ErrorForwardListener(this, callback), context);
	}

	/** json: [{"date":"yyyy-MM-dd","token":"..."}] */
	public void uploadLocalArticles(int userId, String json, ResultCallback<ApiResponse> callback) {
		params.put("userId", userId + "");
		// The whole JSON array is sent as one form value, not split into separate params.
		params.put("articles", json);
		sendRequest(Request.Method.POST, API_URL + "timeline", ApiResponse.class, params, new ResponseListCallback(this, callback),
				new ErrorForwardListener(this, callback), context);
	}
}
