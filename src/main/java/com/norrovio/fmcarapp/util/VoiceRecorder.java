/*
 * Records AMR narrowband voice to a file under the app's external storage voice folder, with the
 * path fixed at construction. startRecording builds a configured MediaRecorder, checks that
 * storage is mounted, creates the folder, then prepares and starts it. stopRecording stops and
 * releases it, and getAmplitude polls it in between.
 */
package com.norrovio.fmcarapp.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder
{
	final String filePath;
	MediaRecorder recorder;

	public VoiceRecorder(String filename)
	{
		filePath = buildFilePath(filename);
	}

	private String buildFilePath(String filename)
	{
		// A name without a dot gets ".amr", so "note" becomes ".../yiqunren/voice/note.amr"; a
		// name containing any dot is kept as given.
		if (!filename.contains(".")) filename = filename + ".amr";
		return AppConfig.externalStoragePath + "/yiqunren/voice/"
				+ filename;

	}

	private static int sampleRate = 8000; 

	public void startRecording() throws IOException
	{
		recorder = createRecorder(filePath);

		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED))
		{
			throw new IOException("SD Card is not mounted,It is  " + state
					+ ".");
		}

		// make sure the directory we plan to store the recording in exists
		File directory = new File(filePath).getParentFile();
		if (!directory.exists() && !directory.mkdirs())
		{
			throw new IOException("Path to file could not be created");
		}
		recorder.prepare();
		recorder.start();

	}

	public void stopRecording() throws IOException
	{
		if (recorder != null)
		{
			try
			{
				recorder.stop();
			}
			catch (RuntimeException e)
			{
				// never started, or stopped before any audio arrived; nothing to keep
			}
			finally
			{
				recorder.release();
				// Clearing the field makes a second stop do nothing and makes getAmplitude return
				// 0.
				recorder = null;
			}
		}
	}

	public double getAmplitude()
	{
		if (recorder != null) return recorder.getMaxAmplitude();
		else
			return 0;

	}

	public MediaRecorder createRecorder(String filePath)
	{

		MediaRecorder recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setOutputFile(filePath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		return recorder;
	}

}
