/*
 * Runs on the handler's thread to drive the cache-clear UI of SystemInfoSettingActivity. Message 3
 * opens a progress dialog and stores it in the activity's progressDialog2. Messages 1 and 2 show a
 * success or failure toast and close that dialog, and message 4 only closes it.
 */
package com.norrovio.fmcarapp.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CacheClearHandler extends Handler {
	final SystemInfoSettingActivity activity;

	CacheClearHandler(SystemInfoSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// Every dismiss is null-guarded, so a result that arrives without an earlier message 3
		// does not throw.
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "成功删除缓存文件", Toast.LENGTH_SHORT).show();
			if (activity.progressDialog2 != null) {
				activity.progressDialog2.dismiss();
			}
			break;

		case 2:
			Toast.makeText(activity, "删除缓存文件失败", Toast.LENGTH_SHORT).show();
			if (activity.progressDialog2 != null) {
				activity.progressDialog2.dismiss();
			}
			break;

		case 3:
			activity.progressDialog2 = ProgressDialog.show(activity, "请稍后", "正在处理中，请稍后..");
			break;

		case 4:
			if (activity.progressDialog2 != null) {
				activity.progressDialog2.dismiss();

			}
			break;
		}

	}
}
