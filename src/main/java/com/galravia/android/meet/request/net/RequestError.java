/*
 * Checked exception; the Throwable constructor wraps lower-level errors, as BitmapRequest does
 * with Volley's.
 */
package com.galravia.android.meet.request.net;

/**
 * 请求失败：网络、HTTP 状态或解析错误
 */
public class RequestError extends Exception {

	public RequestError(String message) {
		super(message);
	}

	public RequestError(Throwable cause) {
		super(cause);
	}
}
