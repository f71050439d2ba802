/*
 * Handles taps on a record's delete label: it reads the record JSON stored as the view's tag and
 * asks the adapter to show the delete confirmation dialog.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONObject;

class DeleteClickListener implements OnClickListener {
    final FeedDetailAdapter adapter;

    DeleteClickListener(FeedDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        JSONObject item_record = (JSONObject) v.getTag();
        adapter.showConfirmDialog(R.layout.reminddialog3, item_record, "确定删除该条记录?", "确定",
                "取消");
    }

}
