/*
 * Plain data holder with public fields and no methods or checks, so any field stays null or zero
 * until something sets it.
 */
package com.galravia.android.meet.request.core;

import java.util.Map;

/**
 * 一条缓存的返回：内容与 HTTP 缓存头
 */
public class CacheResponse {
	public byte[] data;
	public String etag;
	public long lastModified;
	public long expires;
	public long ttl;
	public Map<String, String> headers;
}
