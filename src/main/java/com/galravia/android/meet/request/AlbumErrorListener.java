/*
 * Relays failures of AlbumApi.loadUserAlbums to the caller's ResultCallback, then logs the error
 * text with xUtils LogUtils.
 */
package com.galravia.android.meet.request;

import com.lidroid.xutils.util.LogUtils;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.ErrorListener;
import com.galravia.android.meet.request.net.RequestError;

@SuppressWarnings("hiding")
class AlbumErrorListener implements ErrorListener {
	  final AlbumApi api;

	  /** 失败回调监听 */
	  private final ResultCallback listener;

	  /**
	   * 
	   * @param listener
	   *          - 请求结果回调监听
	   */
	  AlbumErrorListener(AlbumApi api, ResultCallback listener) {
	    this.api = api;
	    this.listener = listener;
	  }

	  /**
	   * The callback runs before the log line, so a null error is still delivered and only then
	   * throws at toString.
	   */
	  @Override
	  public void onError(RequestError error) {
	    listener.onError(error);
	    LogUtils.i("error:" + error.toString());
	  }
}
