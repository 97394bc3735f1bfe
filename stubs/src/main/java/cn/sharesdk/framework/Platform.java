// A stand-in for ShareSDK's Platform: no third-party platform is available, so sharing and sign-in answer onError.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;

	public static class ShareParams {
		public String text;
		public String imagePath;
		public String title;
		public String titleUrl;
		public String url;
		public int shareType;
	}

	private static final int ACTION_SHARE = 1;
	private static final int ACTION_USER_INFO = 2;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The empty body ignores the flag, whereas ShareSDK's SSOSetting(true) turns off single
	 * sign-on through the platform's own app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void share(ShareParams params) {
		unavailable(ACTION_SHARE);
	}

	public void showUser(String account) {
		unavailable(ACTION_USER_INFO);
	}

	private void unavailable(int action) {
		if (listener != null) {
			listener.onError(this, action, new IllegalStateException(name + " is not available"));
		}
	}
}
