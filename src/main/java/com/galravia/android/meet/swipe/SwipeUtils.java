package com.galravia.android.meet.swipe;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Switches an activity's window between translucent, so the screen beneath shows while its
 * content is swiped away, and opaque.
 */
public class SwipeUtils {

	public static void convertToTranslucent(Activity activity) {
		setTranslucent(activity, true);
	}

	public static void convertFromTranslucent(Activity activity) {
		setTranslucent(activity, false);
	}

	/**
	 * Activity.setTranslucent is public from API 30; older platforms have the same switch as
	 * hidden methods.
	 */
	private static void setTranslucent(Activity activity, boolean translucent) {
		if (Build.VERSION.SDK_INT >= 30) {
			activity.setTranslucent(translucent);
			return;
		}
		try {
			for (Method method : Activity.class.getDeclaredMethods()) {
				if (method.getName().equals(translucent ? "convertToTranslucent" : "convertFromTranslucent")) {
					method.setAccessible(true);
					// Every argument is null, and the count comes from the found method, because
					// the hidden methods take different parameters on different platform levels.
					method.invoke(activity, new Object[method.getParameterTypes().length]);
					return;
				}
			}
		} catch (Exception e) {
			// A failure leaves the window as it was.
			e.printStackTrace();
		}
	}
}
