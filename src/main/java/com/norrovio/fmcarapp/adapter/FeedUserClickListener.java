/*
 * Opens a personal center page for the user behind a clicked feed item. The page is chosen by
 * comparing the stored id with the static YouwoApplication.userId.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;

class FeedUserClickListener implements View.OnClickListener {
    private final String userId;
    final MessageDynamicAdapter adapter;

    FeedUserClickListener(MessageDynamicAdapter messagedynamicadapter,
            String userId) {
        adapter = messagedynamicadapter;
        this.userId = userId;
    }

    public void onClick(View view) {
        // A null userId makes the click do nothing.
        if (userId != null) {
            Intent intent;
            // A match opens MyPersonalCenterActivity with no extras. Any other id opens
            // OtherPersonalCenterActivity and passes the id as "userId".
            if (userId.equals(YouwoApplication.userId)) {
                intent = new Intent(adapter.context,
                        MyPersonalCenterActivity.class);
            } else {
                intent = new Intent(adapter.context,
                        OtherPersonalCenterActivity.class);
                intent.putExtra("userId", userId);
            }
            adapter.context.startActivity(intent);
        }
    }
}
