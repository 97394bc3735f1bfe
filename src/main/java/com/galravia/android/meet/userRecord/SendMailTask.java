/*
 * Background task that mails a PDF download link. doInBackground builds and sends the message with
 * Mail. onPostExecute closes the loading indicator and shows a sent or failed toast.
 */
package com.galravia.android.meet.userRecord;

import android.os.AsyncTask;

import com.galravia.android.meet.models.Mail;
import com.galravia.android.meet.util.ToastUtils;

class SendMailTask extends AsyncTask<String, Void, Boolean> {
	final DocumentShareHelper owner;

	SendMailTask(DocumentShareHelper owner) {
		this.owner = owner;
	}

	// params: document name, PDF url, recipient address
	protected Boolean sendPdfMail(String[] params) {
		boolean _success = false;
		String name = params[0];
		String url = params[1];
		String email = params[2];

		Mail m = new Mail("sender@mail.example", System.getProperty("mail.smtp.password", "YOUR_MAIL_PASSWORD"));

		String[] toArr = { email };
		m.set_to(toArr);
		m.set_from("sender@mail.example");
		// The subject wraps the document name in corner brackets, and the body puts the URL first.
		m.set_subject("「" + name + "」PDF 下载地址-来自生活纪录片");
		m.set_body("PDF 下载地址: " + url
				+ "\n\n\n___________\n 请关注微信公众号「生活纪录片」,获取更多帮助和活动信息");
		// Any exception from send is printed and leaves the result false, so the failure toast is
		// shown.
		try {
			_success = m.send();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _success;
	}

	protected void onMailSent(Boolean success) {
		ToastUtils.dismissLoading();
		ToastUtils.showToast(owner.context, success ? "已发送" : "发送失败，请重试！");
	}

	@Override
	protected Boolean doInBackground(String[] params) {
		return sendPdfMail(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onMailSent(result);
	}
}
