/*
 * Plays voice clips by URL, downloading each once into the cache and playing the cached file
 * afterwards. play() looks the URL up in localPaths. On a miss, download() fetches the file,
 * records its path and posts message 101, and DownloadHandler answers that message by starting a
 * PlayTask. pendingPlay ties these steps together: play() sets it, stop() clears it, and PlayTask
 * starts audio only while it is still 1. One static MediaPlayer serves every instance.
 */
package com.norrovio.fmcarapp.session;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrovio.fmcarapp.adapter.Refreshable;
import com.norrovio.fmcarapp.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class VoicePlayer {

	/**
	 * Notified through CompletionListener when a clip finishes.
	 */
	Refreshable listener;
	Handler handler = new DownloadHandler(this);
	private FileUtils fileHelper ;
	/**
	 * Static, so each new VoicePlayer releases the previous player before replacing it.
	 */
	private static MediaPlayer mediaPlayer;
	private static final String TAG = "VoiceLoader";
	/**
	 * 1 while a requested clip may still start, and 0 once it has started or stop() was called.
	 */
	int pendingPlay;

	/**
	 * Maps each remote URL to its local cache path. Entries are added only after a download
	 * completes, and the map is shared by all instances.
	 */
	public static Map<String, String> localPaths = new HashMap<String, String>();

	public VoicePlayer(Context context, Refreshable listener) {
		this.listener = listener;
		fileHelper = new FileUtils();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * Lets the caller receive message 101 itself instead of the built-in DownloadHandler.
	 */
	public VoicePlayer(Context context, Refreshable listener, Handler h) {
		this.listener = listener;
		this.handler = h;
		fileHelper = new FileUtils();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
	}

	public void play(String url) {
		pendingPlay = 1;
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		try {

			String recordLocUrl = localPaths.get(url);
			Logger.debug(TAG, "recordLocUrl" + recordLocUrl);
			// A missing or empty entry means the clip is not cached yet.
			if (!TextUtils.isEmpty(recordLocUrl)) {
				// reset() returns the player to the idle state that setDataSource requires, and
				// prepare() finishes before start() runs.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.setDataSource(recordLocUrl);
					mediaPlayer.prepare();
					mediaPlayer.start();

				} else {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(recordLocUrl);
					mediaPlayer.prepare();
					mediaPlayer.start();
				}
			} else {
				// download() writes the cache entry, so a later play() of the same URL takes the
				// branch above.
				download(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void stop() {
		// Clearing the flag also cancels playback for a download that has not finished yet.
		pendingPlay = 0;
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	/**
	 * copy stream
	 */
	private void copyStream(InputStream is, OutputStream os) {
		// Copies in 1024-byte chunks until read returns -1. A failure is logged and rethrown, so a
		// partial file is never recorded as cached.
		final int bufferSize = 1024;
		try {
			byte[] bytes = new byte[bufferSize];
			for (;;) {
				int count = is.read(bytes, 0, bufferSize);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			Logger.error(TAG, "CopyStream catch Exception...");
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * download voice
	 */
	public void download(String urlstr) {
		try {
			URL url = new URL(urlstr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("GET");
			InputStream is = conn.getInputStream();
			// The file name comes from FileUtils, so it matches the path stored in localPaths
			// below.
			OutputStream os = new FileOutputStream(fileHelper.getVoiceFile(urlstr));
			try {
				copyStream(is, os);
			} finally {
				os.close();
			}
			Logger.debug(TAG, "下载完毕");
			fileHelper.getVoiceFile(urlstr);
			// Registers the cache path so that later play() calls skip the network.
			localPaths.put(urlstr, fileHelper.getVoicePath(urlstr));
			Message message = Message.obtain();
			message.obj = urlstr;
			message.what = 101;
			// 101 is the code DownloadHandler checks, and obj carries urlstr.
			handler.sendMessage(message);
		} catch (IOException | IllegalStateException e) {
			e.printStackTrace();
		}
	}

	class PlayTask implements Runnable {
		String path;

		public PlayTask(String path) {
			this.path = path;
		}

		@Override
		public void run() {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
					// Checked here because stop() may have run during the download or prepare.
					// Clearing the flag afterwards means a second message cannot restart the clip.
					if (pendingPlay == 1) {
						mediaPlayer.start();
						pendingPlay = 0;
					}
				} else {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
					if (pendingPlay == 1) {
						mediaPlayer.start();
						pendingPlay = 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
