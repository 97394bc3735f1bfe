package com.galravia.android.meet.models;

/**
 * Result of a PDF export: the address where the exported file can be fetched.
 */
public class ExportPdf {
	/**
	 * Null if the reply carries no url.
	 */
	private String url;

	public String getUrl() {
		return url;
	}
}
