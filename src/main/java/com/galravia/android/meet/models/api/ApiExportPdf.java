/*
 * Holds a single ExportPdf in data and extends no base class; it is null until set.
 */
package com.galravia.android.meet.models.api;

import com.galravia.android.meet.models.ExportPdf;

public class ApiExportPdf 
{
	private ExportPdf data;

	public ExportPdf getData() {
		return data;
	}

	public void setData(ExportPdf data) {
		this.data = data;
	}
}
