/*
 * Wraps a stream and keeps a running total in count of the bytes delivered by both read methods;
 * end-of-stream results of -1 are not added.
 */
package com.galravia.android.meet.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class CountingInputStream extends FilterInputStream {
	int count = 0;

	CountingInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		int result = super.read();
		if (result != -1) {
			count++;
		}
		return result;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int result = super.read(buffer, offset, count);
		if (result != -1) {
			this.count += result;
		}
		return result;
	}
}
