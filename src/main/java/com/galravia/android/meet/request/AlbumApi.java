/*
 * Builds GET requests on the DOUBAN_URL base for the albums a user created and for the photos of
 * one album. Each request goes to the inherited sendRequest with a success listener that unwraps
 * the list from the parsed reply and an error listener that forwards the failure to the caller's
 * ResultCallback.
 */
package com.galravia.android.meet.request;

import android.content.Context;

import com.android.volley.Request;
import com.galravia.android.meet.models.DoubanAlbum;
import com.galravia.android.meet.models.DoubanPhoto;
import com.galravia.android.meet.models.api.ApiDoubanAlbum;
import com.galravia.android.meet.models.api.ApiDoubanPhoto;
import com.galravia.android.meet.request.base.BaseRequest;
import com.galravia.android.meet.request.callback.ResultCallback;

public class AlbumApi extends BaseRequest {
	/**
	 * Set once at construction and passed to sendRequest by both load methods.
	 */
	private Context context;

	public AlbumApi(Context context) {
		this.context = context;
	}

	public void loadUserAlbums(String userid, ResultCallback<DoubanAlbum> listener) {
		String url = DOUBAN_URL + "album/user_created/" + userid;
		sendRequest(Request.Method.GET, url, ApiDoubanAlbum.class, params, new AlbumSuccessListener(this, listener),
				new AlbumErrorListener(this, listener), this.context);
	}

	public void loadAlbumPhotos(String albumid, String count, ResultCallback<DoubanPhoto> listener) {
		// count is stored in the inherited params map, which feeds both the query string built on
		// the next line and the params argument of sendRequest.
		params.put("count", count);
		String url = DOUBAN_URL + "album/" + albumid + "/photos" + buildQuery(params);
		sendRequest(Request.Method.GET, url, ApiDoubanPhoto.class,params, new PhotoSuccessListener(this, listener), new PhotoErrorListener(
				this, listener),this.context);
	}
}
