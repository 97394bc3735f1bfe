/*
 * Writes a debug message to the Android log under the tag "meet", formatting it first with
 * String.format and the given arguments.
 */
package com.galravia.android.meet.request.core;

import android.util.Log;

public class DebugLog {
	public static void print(String format, Object... args) {
		Log.d("meet", String.format(format, args));
	}
}
