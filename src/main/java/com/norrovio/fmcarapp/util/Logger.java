/*
 * Thin gates over android.util.Log: each level logs only while the shared static enabled flag is
 * true, and any caller may flip that flag.
 */
package com.norrovio.fmcarapp.util;

import android.util.Log;

public class Logger {
	public static boolean enabled = true;

	public static void debug(String tag, String msg) {
		if (enabled) Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) Log.i(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) Log.e(tag, msg);
	}
}
