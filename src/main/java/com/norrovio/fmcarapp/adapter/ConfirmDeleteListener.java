/*
 * Handles the confirm button of the delete dialog. It shows a loading indicator, reads the
 * record's number and face id from its JSON, and passes them with the record to the adapter's
 * delete request.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONObject;

class ConfirmDeleteListener implements OnClickListener {
    final FeedDetailAdapter adapter;

    private final JSONObject item;

    ConfirmDeleteListener(FeedDetailAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DateUtil.showLoading(adapter.context, "删除中....");
        // getIntValue yields 0 for a missing key, so such a record is sent with no "0".
        int no = item.getIntValue("no");
        String feedFaceId = item.getString("feedFaceId");
        adapter.deleteFeed(String.valueOf(no), item, feedFaceId);
    }
}
