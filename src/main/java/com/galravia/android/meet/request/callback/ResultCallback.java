/*
 * Generic two-outcome callback; the screens in this document implement it with T as ApiResponse
 * and read only the first list element.
 */
package com.galravia.android.meet.request.callback;

import com.galravia.android.meet.request.net.RequestError;

import java.util.List;

/**
 * 请求结果回调：成功时收到结果列表，失败时收到错误
 */
public interface ResultCallback<T> {
	void onSuccess(List<T> data);

	void onError(RequestError error);
}
