/*
 * Failure-only counterpart to SuccessListener, with the same method as ResultCallback.onError.
 */
package com.galravia.android.meet.request.net;

/**
 * 请求失败监听
 */
public interface ErrorListener {
	void onError(RequestError error);
}
