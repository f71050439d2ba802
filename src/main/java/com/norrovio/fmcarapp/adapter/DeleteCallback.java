/*
 * Handles the server reply to a delete request. It always closes the adapter's confirmation dialog
 * and the loading indicator first. A JSON reply with ret "0" then removes the record from the
 * adapter's list and refreshes it, and ret "1" shows the server's message.
 */
package com.norrovio.fmcarapp.adapter;

import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONObject;

class DeleteCallback implements BaseActivity.ResultCallback<Object> {
    final FeedDetailAdapter adapter;

    private final JSONObject item;

    DeleteCallback(FeedDetailAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onResult(Object result, boolean success) {
        adapter.dialog.dismiss();
        DateUtil.dismissLoading();
        if (result != null) {
            JSONObject json = null;
            // Only a result whose text starts with a brace is cast to a JSONObject; any other
            // result is ignored.
            if (result.toString().startsWith("{")) {
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        // Removal matches the same JSONObject that was passed to deleteFeed, so
                        // the row that was confirmed is the one that disappears.
                        adapter.items.remove(item);
                        adapter.notifyDataSetChanged();
                        // When the last record is deleted, the empty listener is told, if one has
                        // been set.
                        if (adapter.items.size() == 0) {
                            if (adapter.emptyListener != null) {
                                adapter.emptyListener.onListEmpty();
                            }
                        }
                    } else {
                        if (ret.equals("1")) {
                            Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

        }
    }

}
