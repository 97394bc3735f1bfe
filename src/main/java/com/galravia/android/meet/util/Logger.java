/*
 * Writes to logcat under the tag "meet": log and debug use debug priority, and info uses info
 * priority.
 */
package com.galravia.android.meet.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger
{
	private static final String TAG = "meet";

	public static void log(String message)
	{
		Log.d(TAG, message);
	}

	public static void debug(String message)
	{
		Log.d(TAG, message);
	}

	public static void info(String message)
	{
		Log.i(TAG, message);
	}
}
