/*
 * Wraps android.util.Log so every message goes under the single tag LogUtils, with the caller's
 * tag as a prefix. For example, d("Home", "ok") logs "Home-->ok" at debug level.
 */
package com.driver.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
	private static final boolean LOGGER = true;
	private static final String TAG = "LogUtils";

	public static void v(String tag, String msg) {
		Log.v(TAG, tag + "-->" + msg);
	}

	public static void d(String tag, String msg) {
		Log.d(TAG, tag + "-->" + msg);
	}

	public static void i(String tag, String msg) {
		Log.i(TAG, tag + "-->" + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(TAG, tag + "-->" + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(TAG, tag + "-->" + msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(TAG, tag + "-->" + msg, tr);
	}

}
