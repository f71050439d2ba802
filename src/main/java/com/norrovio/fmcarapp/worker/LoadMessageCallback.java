/*
 * Loads a saved message draft into the PushSystemMessage screen. For a JSON object reply with ret
 * "0", it takes data.content and stores it as the activity's draft. It then puts the draft in the
 * edit field and moves the cursor to its end. A ret of "1" shows the server message, "2" runs
 * token-expiry handling, and replies that are not objects are ignored.
 */
package com.norrovio.fmcarapp.worker;

import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONObject;

class LoadMessageCallback implements BaseActivity.ResultCallback<Object> {
	final PushSystemMessage messageActivity;
	LoadMessageCallback(PushSystemMessage messageActivity) {
		this.messageActivity = messageActivity;
	}

	@SuppressWarnings("unused")
	@Override
	public void onResult(Object result, boolean fromCache) {
		messageActivity.dismissLoading();
		if (result != null) {
			JSONObject jsonObject = null;
			if (result.toString().startsWith("{")) {
				jsonObject = (JSONObject) result;
			} else {
				return;
			}

			// 处理非列表项数据
			if (jsonObject != null) {
				String ret = jsonObject.getString("ret");
				String msg = jsonObject.getString("msg");
				if (ret != null) {
					if (ret.equals("0")) {
						Log.i("xxx", "request myattention ret : " + ret);
						// A ret of "0" is expected to carry a "data" object; if its content is
						// null, setText shows an empty field.
						JSONObject encoded = jsonObject.getJSONObject("data");
						messageActivity.draft = encoded.getString("content");
						messageActivity.editText.setText(messageActivity.draft);
						CharSequence etext = messageActivity.editText.getText();
						// 光标移到文本末尾
						if (etext instanceof Spannable) {
							Spannable sp = (Spannable) etext;
							Selection.setSelection(sp, etext.length());
						}
					} else if (ret.equals("1")) {
						Toast.makeText(messageActivity, msg,
								Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						messageActivity.handleTokenExpired();
					}
				}
			}
		}

	}
}
