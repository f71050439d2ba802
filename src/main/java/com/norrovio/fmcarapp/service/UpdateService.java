/*
 * Downloads an app update from the URL in the updateurl extra to a fixed APK path on external
 * storage while showing a custom progress notification. onStartCommand prepares the directory and
 * file, and showDownloadNotification must run before startDownload because downloadFile updates
 * the notificationViews and notification it creates. The transfer runs on a new thread through
 * DownloadTask, and UpdateHandler receives the result, replaces the notification and stops the
 * service. The package-private fields are the state those two helper classes read and write.
 */
package com.norrovio.fmcarapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.LoginActivity;
import com.norrovio.fmcarapp.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private static final String TAG = "UpdateService";
	File apkFile;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	RemoteViews notificationViews;
	Notification notification;

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent carries no URL, so nothing starts.
		if (intent == null) {

			return super.onStartCommand(intent, flags, startId);
		}
		String updateUrl = intent.getStringExtra("updateurl");
		Logger.debug(TAG, updateUrl);
		// A missing or empty URL only shows a toast; no notification or download is started.
		if (updateUrl != null && !"".equals(updateUrl)) {

			String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String path = sdcardPath + "/yiqunren/";
			String apkPath = path + "my4s.apk";

			File dir = new File(path);
			if (!dir.exists()) {

				dir.mkdirs();
			}
			// Every start reuses this one path, and downloadFile opens it without append, so an
			// earlier APK is overwritten.
			apkFile = new File(apkPath);

			showDownloadNotification();
			startDownload(updateUrl);
		} else {

			Toast.makeText(this, "网络错误...稍后更新...", Toast.LENGTH_SHORT).show();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
	
		return super.onUnbind(intent);
	}

	public void showDownloadNotification() {

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.statusicon;
		notification.tickerText = "开始下载";
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_INSISTENT;
		notification.iconLevel = R.drawable.ic_launcher;
		notificationViews = new RemoteViews(getPackageName(),
				R.layout.downloadnotification);
		notificationViews.setTextViewText(R.id.downloadname, "My4S.apk 正在下载.....");
		notificationViews.setTextViewText(R.id.download_progress, "0%");
		notificationViews.setProgressBar(R.id.downloadprogressbar, 100, 0,
				false);
		notification.contentView = notificationViews;
		Intent notificationIntent = new Intent(UpdateService.this,
				LoginActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
				notificationIntent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(100, notification);
	}

	public long downloadFile(String url, File file) throws Exception {

		int total = 0;
		int temp = 0;
		int filesize;
		HttpURLConnection conn = null;
		URL httpurl = new URL(url);
		conn = (HttpURLConnection) httpurl.openConnection();

		conn.setConnectTimeout(1000 * 50);
		conn.setReadTimeout(1000 * 50);

		// The header's byte count is the denominator for the percent progress below.
		filesize = conn.getContentLength();

		// Only a 404 is turned into an exception here; DownloadTask reports any exception as 609.
		if (conn.getResponseCode() == 404) {

			throw new Exception("fail!");
		}
		InputStream inputStream = conn.getInputStream();
		OutputStream outputStream = new FileOutputStream(file, false);
		byte[] buffer = new byte[1024];

		int readLenght = 0;
		while ((readLenght = inputStream.read(buffer)) != -1) {

			outputStream.write(buffer, 0, readLenght);
			total += readLenght;

			// 每增加5%刷新一次通知栏进度
			if (temp == 0 || ((total * 100 / filesize) - 5) >= temp) {

				// temp moves in 5-point steps and the first chunk always lifts it to 5; with
				// filesize 1000 and total 120, 120*100/1000 is 12, 12-5=7 is at least 5, so temp
				// becomes 10, and the bar advances at most one step per read.
				temp += 5;
				notificationViews.setTextViewText(R.id.download_progress,
						temp + "%");
				notificationViews.setProgressBar(R.id.downloadprogressbar, 100,
						temp, false);
				notificationManager.notify(100, notification);
			}
		}
		if (conn != null) {

			conn.disconnect();
		}
		inputStream.close();
		outputStream.close();

		// Returns the bytes written; DownloadTask treats only a positive count as success.
		return total;
	}

	public void startDownload(String url) {

		// startDownload runs from onStartCommand on the main thread, so the handler delivers
		// results back to it.
		UpdateHandler handler = new UpdateHandler(UpdateService.this);
		// This one Message goes to the task, which sets its what code before sending it.
		Message message = new Message();
		new Thread(new DownloadTask(UpdateService.this, url, message, handler))
				.start();
	}

}
