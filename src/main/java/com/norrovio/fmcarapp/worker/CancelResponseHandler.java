/*
 * Handles the server reply to the cancel action on a CallbackDetailX screen. After the loading
 * state is dismissed, an object reply is stored in detail.detailObject. When "ret" is "0", it
 * shows a done toast, sets CallbackListFragment.needRefresh so the list reloads on resume, and
 * closes the detail screen. Any other non-null ret shows "msg" and clears the flag.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class CancelResponseHandler implements BaseActivity.ResultCallback<Object> {

    final CallbackDetailX detail;

    CancelResponseHandler(CallbackDetailX detail) {
        this.detail = detail;
    }


    @Override
    public void onResult(Object response, boolean isCacheData) {
        detail.dismissLoading();
        if (response == null) {
            return;
        }
        if (response.toString().startsWith("{")) {
            detail.detailObject = (JSONObject) response;

        } else if (response.toString().startsWith("[")) {
            detail.detailArray = (JSONArray) response;

        } else {
            return;
        }

        if (detail.detailObject != null) {
            String ret = detail.detailObject.getString("ret");
            String msg = detail.detailObject.getString("msg");
            // A null ret does nothing: the screen stays open and needRefresh keeps its value.
            if (ret != null) {
                if (ret.equals("0")) {
                    Toast.makeText(detail, "已完成", Toast.LENGTH_SHORT).show();
                    CallbackListFragment.needRefresh = true;
                    detail.finish();
                } else {
                    CallbackListFragment.needRefresh = false;
                    Toast.makeText(detail, msg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
