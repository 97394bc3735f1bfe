/*
 * Success-only callback that receives one parsed value, unlike ResultCallback's list.
 */
package com.galravia.android.meet.request.net;

/**
 * 请求成功监听，收到解析后的结果
 */
public interface SuccessListener<T> {
	void onSuccess(T response);
}
