/*
 * Handles the confirm click of the email dialog for a PDF export. It checks the typed address,
 * stores it, and sends the PDF link by mail.
 */
package com.galravia.android.meet.userRecord;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;

import com.galravia.android.meet.models.ExportPdf;
import com.galravia.android.meet.util.AppUtils;
import com.galravia.android.meet.util.ToastUtils;

class EmailDialogClickListener implements
		android.content.DialogInterface.OnClickListener {
	final DocumentShareHelper owner;
	private final EditText input;
	private final ExportPdf pdf;

	EmailDialogClickListener(DocumentShareHelper owner,
			EditText editText, ExportPdf exportPdf) {
		this.owner = owner;
		this.input = editText;
		this.pdf = exportPdf;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String email = this.input.getText().toString();
		// Empty or invalid input only shows a toast; nothing is saved or sent.
		if (TextUtils.isEmpty(email))
			ToastUtils.showToast(owner.context, "请输入邮箱地址");
		else if (!AppUtils.isValidEmail(email))
			ToastUtils.showToast(owner.context, "请输入有效邮箱地址");
		else {
			// The address is saved under pdfMail before sending. commit writes it synchronously on
			// the calling thread.
			SharedPreferences.Editor editor = owner.prefs.edit();
			editor.putString("pdfMail", email);
			editor.commit();
			dialog.dismiss();
			owner.sendPdfMail(owner.document.getName(), this.pdf.getUrl(), email);
		}
	}
}
