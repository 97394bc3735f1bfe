/*
 * Fetches the music list and runs music searches through sendRequest, and downloads a music file
 * with xUtils HttpUtils. The download bypasses sendRequest and reports only to a logging callback.
 */
package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.models.api.ApiMusic;
import com.galravia.android.meet.models.api.ApiMusicSearch;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.lidroid.xutils.HttpUtils;

public class MusicApi extends BaseRequest {

	private Context context;

	public MusicApi(Context context) {
		this.context = context;
	}

	public void loadMusicList(ResultCallback<ApiMusic> listener) {
		String url = API_URL + "music2";
		// No query string is built here; MusicSuccessListener gives the caller the whole ApiMusic
		// reply.
		sendRequest(Request.Method.GET, url, ApiMusic.class, params, new MusicSuccessListener(this, listener), new MusicErrorListener(this,
				listener), this.context);
	}

	public void searchMusic(String word, ResultCallback<MusicSearch> listener) {
		// The word goes into params and the query string as given; this method does no encoding of
		// its own.
		params.put("word", word);
		String param = buildQuery(params);
		String url = API_URL + "musicSearch" + param;
		sendRequest(Request.Method.GET, url, ApiMusicSearch.class, params, new MusicSearchSuccessListener(this, listener),
				new MusicSearchErrorListener(this, listener), this.context);
	}

	// download
	public void downloadMusic(String url, String path) {
		// A new HttpUtils is made for each call; the caller gets nothing back, and the outcome
		// shows only in the log.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, path, new MusicDownloadCallback(this));
	}

}
