/*
 * Handles the PDF export reply. The loading indicator is closed first on every success path. A
 * null or empty list then shows a failure toast; otherwise the first export result opens the mail
 * dialog.
 */
package com.galravia.android.meet.userRecord;

import com.galravia.android.meet.models.ExportPdf;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ExportPdfCallback implements ResultCallback<ExportPdf> {
	final DocumentShareHelper owner;

	ExportPdfCallback(DocumentShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(owner.context, "失败，请重试...");
		ToastUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<ExportPdf> exportPdfs) {
		ToastUtils.dismissLoading();

		if ((exportPdfs == null) || (exportPdfs.size() < 1)) {
			ToastUtils.showToast(owner.context, "失败，请重试...");
			return;
		}
		owner.showMailDialog(exportPdfs.get(0));
	}
}
