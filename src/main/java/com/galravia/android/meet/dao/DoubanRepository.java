/*
 * Loads a user's photo albums and an album's photos through AlbumApi. Each call builds a fresh API
 * object tagged with the caller's tag and sends results to the callback.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.DoubanAlbum;
import com.galravia.android.meet.models.DoubanPhoto;
import com.galravia.android.meet.request.AlbumApi;
import com.galravia.android.meet.request.callback.ResultCallback;

public class DoubanRepository {

	public void fetchAlbum(Context context,String username,
			ResultCallback<DoubanAlbum> callback,Object tag){
		AlbumApi albumApi=new AlbumApi(context);
		albumApi.setTag(tag);
		albumApi.loadUserAlbums(username, callback);
	}
	
	public void fetchPhoto(Context context,String albumId,String count,
			ResultCallback<DoubanPhoto> callback,Object tag){
		AlbumApi albumApi=new AlbumApi(context);
		albumApi.setTag(tag);
		// count arrives as a string and is forwarded unchanged.
		albumApi.loadAlbumPhotos(albumId, count, callback);
	}
	
}
