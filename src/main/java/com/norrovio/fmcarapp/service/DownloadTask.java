/*
 * Runs on a worker thread to download the update into the service's apkFile, then sends the
 * handler what 601 when more than zero bytes were written, or 609 when the download throws.
 */
package com.norrovio.fmcarapp.service;

import android.os.Handler;
import android.os.Message;

/**
 * 后台下载新版本
 * 
 */
class DownloadTask implements Runnable {

	final UpdateService serv;

	private final String url;
	private final Message message;
	private final Handler handler;

	DownloadTask(UpdateService serv, String url, Message message,
			Handler handler) {
		this.serv = serv;
		this.url = url;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {

		try {
			long downloadSize = serv.downloadFile(url, serv.apkFile);
			// A zero-byte result sends no message, so the handler hears nothing.
			if (downloadSize > 0) {
				message.what = 601;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 609;
			handler.sendMessage(message);
		}
	}
}
