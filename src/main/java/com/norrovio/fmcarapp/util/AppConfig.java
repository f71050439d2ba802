package com.norrovio.fmcarapp.util;

import android.os.Environment;

/**
 * Settings and state shared by all screens; being static, they last only as long as the process.
 */
public class AppConfig {
	/** Type of the last push message, choosing the tab to land on; 0 when none. */
	public static int pushMessageType;
	/** Which picture is being replaced: 1 the avatar, 2 the background. */
	public static int pictureTarget;
	/** Voice recording: 1 recording, 2 stopped, 0 reset. */
	public static int recordState;
	/** Longest voice recording, in seconds. */
	public static int maxRecordSeconds = 60;
	/** Position of the voice row last clicked to play or stop; refresh stops that row. */
	public static int clickedVoicePosition = -1;
	/**
	 * Read once, when the class is first loaded.
	 */
	public static String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
	/** The rescue numbers and their names, and the rescue clause, as the shop sends them. */
	public static String rescuePhone1Name;
	public static String rescuePhone1;
	public static String rescuePhone2Name;
	public static String rescuePhone2;
	public static String rescueClause;
}
