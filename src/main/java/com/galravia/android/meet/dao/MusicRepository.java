/*
 * Keeps the local music table and passes list, search and download requests to MusicApi.
 * getAllMusic reads the table and never returns null, while replaceAllMusic clears it and saves a
 * new list. Every remote call builds a fresh MusicApi.
 */
package com.galravia.android.meet.dao;

import android.content.Context;

import com.galravia.android.meet.models.Music;
import com.galravia.android.meet.models.MusicSearch;
import com.galravia.android.meet.models.api.ApiMusic;
import com.galravia.android.meet.request.MusicApi;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.util.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MusicRepository {
	private DbUtils db = AppUtils.getDbUtils();

	public List<Music> getAllMusic() { 
		List<Music> musics = null;
		try { 
			musics = db.findAll(Music.class);
		} catch (DbException e) { 
			e.printStackTrace();
		}
		// A null result, including one after a DbException, becomes an empty list.
		if (musics == null)
			musics = new ArrayList<Music>();
		return musics;
	}
	
	public void fetchMusicList(Context context,ResultCallback<ApiMusic> callback,Object tag){
		MusicApi musicApi = new MusicApi(context);
		musicApi.setTag(tag);
		musicApi.loadMusicList(callback);
	}
	
	/**
	 * 搜索音乐.
	 */
	public void searchMusic(Context context,
			String keywords,ResultCallback<MusicSearch> callback,Object tag){
		MusicApi musicApi = new MusicApi(context);
		musicApi.setTag(tag);
		try {
			// Keywords are URL-encoded as UTF-8 before sending; if encoding throws, the unencoded
			// keywords are sent. Null keywords throw here.
			keywords=URLEncoder.encode(new String(keywords
					.getBytes("UTF-8")),
			"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		musicApi.searchMusic(keywords, callback);
	}

	public void downloadMusic(Context context, String musicUrl, String filePath) {
		MusicApi musicApi = new MusicApi(context);
		// No tag is set on this request, unlike the other remote calls in this class.
		musicApi.downloadMusic(musicUrl,filePath);
	}

	public void replaceAllMusic(List<Music> musics) {
		try {
			// Delete and save are separate calls: if saveAll throws after deleteAll succeeds, the
			// table stays empty and the error is only printed.
			db.deleteAll(Music.class);
			db.saveAll(musics);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
