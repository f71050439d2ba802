/*
 * Handles the server reply to a publish request. A null reply, or a ret of "1" or "2", puts the
 * copy held in draftInfo back into TrackRegistry.tracks and sends message 2 to MyAttention's
 * handler. A ret of "0" sends message 3 and deletes the compressed image files.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.util.CompressImage;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

class ReleasePageSubmitCallback implements BaseActivity.ResultCallback<Object> {

	final ReleasePageActivity activity;

	ReleasePageSubmitCallback(ReleasePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean flag) {
		// A null reply is handled as a failure: the draft is kept and the page closes.
		if (data == null) {

			if (activity.draftInfo != null) {
				TrackRegistry.tracks.add(activity.draftInfo);
			}
			MyAttention.instance.handler.sendEmptyMessage(2);
			activity.finish();
			activity.dismissLoading();
			return;
		}

		// A reply that does not print as a JSON object only ends the loading state.
		if (data.toString().startsWith("{")) {
			JSONObject jsonObj = (JSONObject) data;
			if (jsonObj != null) {
				String ret = jsonObj.getString("ret");
				String msg = jsonObj.getString("msg");
				if ("0".equals(ret)) {
					MyAttention.instance.handler.sendEmptyMessage(3);

					// Each temporary file in CompressImage.tempFiles that still exists is deleted;
					// the list itself is not emptied here.
					for (int i = 0; i < CompressImage.tempFiles.size(); i++) {
						File f = CompressImage.tempFiles.get(i);
						if (f.exists()) {
							f.delete();
						}
					}
				} else if (ret.equals("1")) {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
							.show();

					if (activity.draftInfo != null) {
						TrackRegistry.tracks.add(activity.draftInfo);
					}

					MyAttention.instance.handler.sendEmptyMessage(2);

				} else if (ret.equals("2")) {
					activity.handleTokenExpired();

					if (activity.draftInfo != null) {
						TrackRegistry.tracks.add(activity.draftInfo);
					}

					MyAttention.instance.handler.sendEmptyMessage(2);
				}
			} else {
				if (activity.draftInfo != null) {
					TrackRegistry.tracks.add(activity.draftInfo);
				}
				MyAttention.instance.handler.sendEmptyMessage(2);
			}
			activity.dismissLoading();
		} else {
			activity.dismissLoading();
		}

	}
}
