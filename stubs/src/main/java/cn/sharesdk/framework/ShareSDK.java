// A stand-in for ShareSDK's entry point: hands out the named platform, which is not available.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static Platform getPlatform(Context context, String platformName) {
		return new Platform(context, platformName);
	}
}
