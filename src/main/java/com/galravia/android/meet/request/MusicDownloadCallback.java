/*
 * Receives the outcome of a MusicApi.downloadMusic file download and only writes a log line on
 * failure or success; the HttpException, the message and the downloaded File are not passed on.
 */
package com.galravia.android.meet.request;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.galravia.android.meet.util.Logger;

import java.io.File;

class MusicDownloadCallback extends RequestCallBack<File> {

	final MusicApi api;

	MusicDownloadCallback(MusicApi api) {
		this.api = api;
	}

	@Override
	public void onFailure(HttpException error, String message) {
		Logger.log("load music error...");
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		Logger.log("load music success...");
	}
}
