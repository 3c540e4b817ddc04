/*
 * Log wrappers: i takes the caller's tag, and e always uses the fixed one.
 */
package com.nordetix.livewp.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "livewp";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
