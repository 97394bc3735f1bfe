// A stand-in for xUtils 2's LogUtils: writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void i(String content) {
		// The tag is fixed here, unlike xUtils, which tags by the calling class and method.
		Log.i("LogUtils", content);
	}
}
