/*
 * Holds the metadata of one cached response and moves it between a CacheResponse and a byte
 * stream. writeTo lays the fields out in a fixed order behind a marker int, and readFrom must read
 * them back in that same order. The response body is not part of this record, so toCacheResponse
 * takes it as a separate argument.
 */
package com.galravia.android.meet.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import com.galravia.android.meet.request.core.CacheResponse;
import com.galravia.android.meet.request.core.DebugLog;

class CacheEntry {
	public String key;
	/**
	 * Set only from the response body length in the constructor. writeTo does not store it, so an
	 * entry built by readFrom keeps 0 here.
	 */
	public long size;
	public String etag;
	public long lastModified;
	public long expires;
	
	public long ttl;
	public Map<String, String> headers;
	
	private CacheEntry() {
	}
	
	public CacheEntry(String key, CacheResponse response) {
		this.key = key;
		this.size = response.data.length;
		this.etag = response.etag;
		this.lastModified = response.lastModified;
		
		this.expires = response.expires;
		this.ttl = response.ttl;
		this.headers = response.headers;
	}
	
	/**
	 * Reads the layout written by writeTo: marker, key, etag, lastModified, expires, ttl, headers.
	 * A wrong marker throws IOException before any field is read.
	 */
	public static CacheEntry readFrom(InputStream is) throws IOException {
		CacheEntry e = new CacheEntry();
		// Every stored header starts with this marker value
		int magic = StreamCodec.readInt(is);
		if (magic != 538183203) {
			throw new IOException();
		}
		
		e.key = StreamCodec.readString(is);
		// A missing etag is stored as an empty string
		e.etag = StreamCodec.readString(is);
		if (e.etag.equals("")) {
			e.etag = null;
		}
		e.lastModified = StreamCodec.readLong(is);
		e.expires = StreamCodec.readLong(is);
		e.ttl = StreamCodec.readLong(is);
		e.headers = StreamCodec.readMap(is);
		return e;
	}
	
	/**
	 * The new response gets the same headers map reference as this entry, not a new map.
	 */
	public CacheResponse toCacheResponse(byte[] data) {
		CacheResponse res = new CacheResponse();
		res.data = data;
		res.etag = etag;
		res.lastModified = lastModified;
		
		res.expires = expires;
		res.ttl = ttl;
		res.headers = headers;
		return res;
	}
	
	/**
	 * Returns false and logs the exception instead of throwing when any write or the flush fails.
	 */
	public boolean writeTo(OutputStream os) {
		try {
			StreamCodec.writeInt(os, 538183203);
			StreamCodec.writeString(os, key);
			StreamCodec.writeString(os, etag == null ? "" : etag);
			
			StreamCodec.writeLong(os, lastModified);
			StreamCodec.writeLong(os, this.expires);
			StreamCodec.writeLong(os, ttl);
			StreamCodec.writeMap(headers, os);
			os.flush();
			return true;
		} catch(IOException e) {
			DebugLog.print("%s", e.toString());
		}
		return false;
	}
}
