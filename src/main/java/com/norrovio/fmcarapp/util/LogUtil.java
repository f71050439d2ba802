/*
 * Forwards debug messages to Logger, so they obey its enabled switch.
 */
package com.norrovio.fmcarapp.util;

public class LogUtil {
	public static void debug(String tag, String msg) {
		Logger.debug(tag, msg);
	}
}
