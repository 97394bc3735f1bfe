// A stand-in for xUtils 2's HttpUtils: downloads a URL to a file on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

	public void download(String url, String target, RequestCallBack<File> callBack) {
		throw new UnsupportedOperationException("not yet");
	}
}
