package com.galravia.android.meet.setting;

import android.webkit.WebView;

import com.galravia.android.meet.R;
import com.galravia.android.meet.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Shows the web page whose address the starting intent carries as its data; links open in the
 * same view.
 */
public class WebViewActivity extends BaseActivity {
	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	protected void setupBeforeInject() {
		super.setupBeforeInject();
		setContentView(R.layout.il_web);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Without this client the WebView hands clicked links to another app instead of loading
		// them in this view.
		webView.setWebViewClient(new WebViewUrlClient(this));
		webView.loadUrl(getIntent().getDataString());
	}
}
