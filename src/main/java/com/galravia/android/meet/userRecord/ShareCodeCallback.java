/*
 * Handles the share-code reply. A code of 0 shows a failure toast. Any other code fills the
 * rememeberCode text with the share code twice and opens an SMS composer with that text as the
 * body.
 */
package com.galravia.android.meet.userRecord;

import android.content.Intent;
import android.net.Uri;

import com.galravia.android.meet.R;
import com.galravia.android.meet.models.api.ApiSharecode;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;

import java.util.List;

class ShareCodeCallback implements ResultCallback<ApiSharecode> {
	final DocumentShareHelper owner;

	ShareCodeCallback(DocumentShareHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.showToast(owner.context, "创建共享密钥失败，请重试...");
		ToastUtils.dismissLoading();
	}

	@Override
	public void onSuccess(List<ApiSharecode> apiSharecodes) {
		ApiSharecode sharecode = apiSharecodes.get(0);
		if (sharecode.getCode() == 0) {
			ToastUtils.showToast(owner.context, "创建共享密钥失败，请重试...");
			ToastUtils.dismissLoading();
		} else {
			String smsBody = owner.context.getResources().getString(
					R.string.rememeberCode, sharecode.getSharecode(), sharecode
							.getSharecode());
			// The smsto: URI carries no number, so the user picks the recipient. sms_body is the
			// extra that SMS apps read as prefilled text.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					smsToUri);
			intent.putExtra("sms_body", smsBody);
			owner.context.startActivity(intent);

			// The loading indicator is closed only after the SMS activity has been started.
			ToastUtils.dismissLoading();
		}
	}
}
