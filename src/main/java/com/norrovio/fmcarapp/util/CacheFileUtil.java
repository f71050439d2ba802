/*
 * Every method reaches its file through file(), so the same key always names the same file for
 * writing, reading and deleting; I/O failures are logged and swallowed rather than thrown to the
 * caller.
 */
package com.norrovio.fmcarapp.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A string per key, one file each in the app's files directory (urls are keys, so names are md5).
 */
public class CacheFileUtil {
	private static final String TAG = "CacheFileUtil";

	private static File file(Context context, String key) {
		return new File(context.getFilesDir(), new Md5FileNameGenerator().generate(key));
	}

	public static void writeCache(Context context, String key, String data) {
		try {
			FileOutputStream out = new FileOutputStream(file(context, key));
			// The string is written as UTF-8 to match readCache's decoding, and an existing file
			// is replaced, not appended to.
			out.write(data.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			// A failed write is only logged, so the caller cannot tell it from success.
			Logger.error(TAG, key + ": " + e);
		}
	}

	public static String readCache(Context context, String key) {
		File file = file(context, key);
		// A missing file means nothing is cached under this key, reported as null, the same as a
		// read error.
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				data.write(buffer, 0, n);
			}
			in.close();
			// Decoding waits until all chunks are gathered, so a multi-byte character split across
			// two 4096-byte reads still decodes correctly.
			return data.toString("UTF-8");
		} catch (IOException e) {
			Logger.error(TAG, key + ": " + e);
			return null;
		}
	}

	public static void deleteCache(Context context, String key) {
		// The result of delete is ignored, so a key with no file is no error.
		file(context, key).delete();
	}
}
