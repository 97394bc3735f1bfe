/*
 * Keeps link navigation inside the activity's WebView. Each requested URL is loaded into the same
 * view, and returning true stops the system from handing it to another app.
 */
package com.galravia.android.meet.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient{
	
	final WebViewActivity activity;
	
	WebViewUrlClient(WebViewActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
