/*
 * Encodes cache header fields on byte streams: ints and longs little-endian, strings as an
 * eight-byte length then UTF-8, and maps as an int count of key/value string pairs. Nothing in the
 * stream marks field boundaries, so reads must follow the exact order of the writes.
 */
package com.galravia.android.meet.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Little-endian ints and longs, and strings as a length followed by UTF-8 bytes, for cache entry
 * headers.
 */
class StreamCodec
{
	private static int read(InputStream is) throws IOException
	{
		int b = is.read();
		// A stream that ends mid-field throws EOFException instead of folding -1 into the value.
		if (b == -1)
			throw new EOFException();
		return b;
	}

	static void writeInt(OutputStream os, int n) throws IOException
	{
		// Low byte first: 0x01020304 is written as 04 03 02 01.
		for (int i = 0; i < 32; i += 8)
			os.write((n >> i) & 0xff);
	}

	static int readInt(InputStream is) throws IOException
	{
		int n = 0;
		for (int i = 0; i < 32; i += 8)
			n |= read(is) << i;
		return n;
	}

	static void writeLong(OutputStream os, long n) throws IOException
	{
		for (int i = 0; i < 64; i += 8)
			os.write((int) (n >>> i) & 0xff);
	}

	static long readLong(InputStream is) throws IOException
	{
		long n = 0;
		for (int i = 0; i < 64; i += 8)
			n |= ((long) read(is)) << i;
		return n;
	}

	static void writeString(OutputStream os, String s) throws IOException
	{
		byte[] b = s.getBytes("UTF-8");
		writeLong(os, b.length);
		os.write(b);
	}

	static String readString(InputStream is) throws IOException
	{
		byte[] b = new byte[(int) readLong(is)];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) read(is);
		return new String(b, "UTF-8");
	}

	static void writeMap(Map<String, String> map, OutputStream os) throws IOException
	{
		// A null map is written as size 0 and reads back as an empty map.
		writeInt(os, map == null ? 0 : map.size());
		if (map != null)
		{
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				writeString(os, entry.getKey());
				writeString(os, entry.getValue());
			}
		}
	}

	static Map<String, String> readMap(InputStream is) throws IOException
	{
		int size = readInt(is);
		Map<String, String> map = new HashMap<String, String>(size);
		for (int i = 0; i < size; i++)
			map.put(readString(is), readString(is));
		return map;
	}
}
