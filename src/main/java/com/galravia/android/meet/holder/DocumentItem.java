/*
 * Pairs a Document with its index and count, fixed at construction; page and timestamp stay zero
 * until their setters are called.
 */
package com.galravia.android.meet.holder;

import com.galravia.android.meet.models.Document;

public class DocumentItem {
	private Document document;
	private long timestamp;
	private int page;
	private int index;
	private int count;

	public int getCount() {
		return count;
	}

	public DocumentItem(Document document, int index, int count) {
		this.document = document;
		this.index = index;
		this.count = count;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Document getDocument() {
		return document;
	}

	public int getIndex() {
		return index;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
