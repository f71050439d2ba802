/*
 * Sends the handler a message when a row's picture is tapped. The message carries the row
 * position, releaseItemTag "top" and the number of selected pictures, all in its data bundle.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.norrovio.fmcarapp.application.YouwoApplication;

class ReleaseTopAddListener implements View.OnClickListener {
    final ReleaseAdapter adapter;

    private final int position;

    ReleaseTopAddListener(ReleaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // The count is read at click time, so it reflects pictures added after the row was bound.
        int existingCount = YouwoApplication.selectedPaths.size();// 已经保存的帖子图片数量。
        bundle.putInt("position", this.position);
        bundle.putInt("count", existingCount);
        bundle.putString("releaseItemTag", "top");
        message.setData(bundle);
        adapter.handler.sendMessage(message);
    }
}
