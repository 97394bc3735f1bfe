/*
 * Works with TimeLineApi to fetch the paged timeline and to report local documents to the server.
 * syncDocumentTokens builds a JSON array by hand from each document's create date and local token,
 * then uploads it for the user.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.Document;
import com.galravia.android.meet.models.TimeLine;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.TimeLineApi;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;

import java.util.List;

public class TimeLineRepository {

	/**
	 * Loads the timeline.
	 */
	public void fetchTimeLine(Context context,int userId,int page,int pageSize,
			ResultCallback<TimeLine> callback,Object tag) {
		TimeLineApi timeLineApi = new TimeLineApi(context);
		timeLineApi.setTag(tag);
		timeLineApi.getTimeline(userId, page, pageSize, callback);
	}

	public void syncDocumentTokens(Context context,int userId,List<Document> list,
			ResultCallback<ApiResponse> callback,Object tag) {
		// Each element becomes {"date":"yyyy-MM-dd","token":"<localToken>"}, and an empty list
		// sends []. Values are not escaped, so a token must not contain quotes.
		StringBuilder sb = new StringBuilder();
		sb.append('[');
		for (int i = 0, size = list.size(); i < size; i++) {
			// A comma goes before every element except the first, which keeps the array valid.
			if (i != 0)
				sb.append(',');
			sb.append('{');
			sb.append("\"date\"").append(':');
			sb.append("\"")
					.append(AppUtils
							.formatDate(list.get(i).getCreateDate(), "yyyy-MM-dd"))
					.append("\"");
			sb.append(',');
			sb.append("\"token\"").append(':');
			sb.append("\"").append(list.get(i).getLocalToken()).append("\"");
			sb.append('}');
		}
		sb.append("]");
		TimeLineApi timeLineApi = new TimeLineApi(context);
		timeLineApi.setTag(tag);
		timeLineApi.uploadLocalArticles(userId, sb.toString(), callback);
	}

}
