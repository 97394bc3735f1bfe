// A stand-in for ShareSDK's QZone platform (QZone), which is not available here.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public static class ShareParams extends Platform.ShareParams {
	}

	public QZone(Context context) {
		super(context, NAME);
	}
}
