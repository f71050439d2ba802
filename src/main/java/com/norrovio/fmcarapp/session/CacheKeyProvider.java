package com.norrovio.fmcarapp.session;

import java.io.File;

import android.os.Environment;

/**
 * The directory of downloaded voice files, emptied on exit and by the cache clearing.
 */
public class CacheKeyProvider {
	/** Ends with a separator: FileUtils appends the file name to it. */
	public static String getCachePath() {
		// Built from the external storage root each call; for a root of /sdcard it gives
		// /sdcard/yiqunren/voicecache/.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "yiqunren" + File.separator + "voicecache" + File.separator;
	}
}
