/*
 * The OK tap shows a loading toast and sends the trimmed code to
 * DocumentRepository.importByShareCode, and the answer comes back through this activity as a
 * ResultCallback. Code 1 in the first response finishes with RESULT_OK. Any other answer keeps the
 * screen open with an invalid-code toast, and a request error shows the network-error toast.
 */
package com.galravia.android.meet.setting;

import android.view.View;
import android.widget.EditText;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.galravia.android.meet.dao.DocumentRepository;
import com.galravia.android.meet.models.api.ApiResponse;
import com.galravia.android.meet.request.callback.ResultCallback;
import com.galravia.android.meet.request.net.RequestError;
import com.galravia.android.meet.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Takes a share code; the server adds the record it was made for to this user's (or device's)
 * records, and the screen returns RESULT_OK.
 */
public class InputShareCodeActivity extends BaseActivity implements ResultCallback<ApiResponse> {
	@ViewInject(R.id.share_code_input)
	private EditText codeInput;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_input_share_code);
	}

	@OnClick(R.id.share_code_ok)
	public void clickOk(View view) {
		ToastUtils.showLoading(this, "正在加载，请稍候...");
		// No check on the client: an empty code is sent as well.
		new DocumentRepository().importByShareCode(this, codeInput.getText().toString().trim(), this);
	}

	@Override
	public void onSuccess(List<ApiResponse> datas) {
		ToastUtils.hideLoading();
		// An empty list counts as an invalid code.
		if (datas.size() > 0 && datas.get(0).getCode() == 1) {
			// No data intent; the caller only learns that an import succeeded.
			setResult(RESULT_OK);
			finish();
		} else {
			ToastUtils.showToast(this, "分享码无效");
		}
	}

	@Override
	public void onError(RequestError error) {
		ToastUtils.hideLoading();
		ToastUtils.showToast(this, R.string.toast_net_error);
	}
}
