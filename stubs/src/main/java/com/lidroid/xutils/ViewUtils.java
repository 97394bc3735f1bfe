// A stand-in for xUtils 2's ViewUtils: fills @ViewInject fields and binds @OnClick/@OnItemClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

public class ViewUtils {

	public static void inject(Activity activity) {
		throw new UnsupportedOperationException("not yet");
	}

	public static void inject(Object handler, View root) {
		throw new UnsupportedOperationException("not yet");
	}
}
