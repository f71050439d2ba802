/*
 * Receives the download result on the thread that built it and rewrites the service's notification
 * 100: 601 turns it into a tap-to-install entry for the downloaded APK, 609 marks it failed, and
 * every case stops the service.
 */
package com.norrovio.fmcarapp.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * 根据下载结果更新通知栏
 * 
 * 
 */
class UpdateHandler extends Handler {

	final UpdateService serv;
	
	UpdateHandler(UpdateService service) {

		serv = service;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 601:
			Uri uri = Uri.fromFile(serv.apkFile);
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			// Replaces the login-screen pending intent so a tap opens the package installer on
			// apkFile.
			serv.pendingIntent = PendingIntent.getActivity(serv, 0, installIntent, 0);
			serv.notification.setLatestEventInfo(serv, "有我", "下载成功，点击安装",
					serv.pendingIntent);
			serv.notificationManager.notify(100, serv.notification);
			serv.stopSelf();
			break;
		case 609:
			// Failure keeps the pending intent from showDownloadNotification, so a tap still opens
			// LoginActivity.
			serv.notification.setLatestEventInfo(serv, "有我", "下载失败",
					serv.pendingIntent);
			serv.notificationManager.notify(100, serv.notification);
			serv.stopSelf();
			break;
		default:
			serv.stopSelf();
		}
	}
}
