/*
 * Sends the handler a message for a tap on a row's add-picture control, with the row position and
 * releaseItemTag "bottom" in its data bundle; what stays 0, so the receiver tells messages apart
 * by bundle keys.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class ReleaseBottomAddListener implements View.OnClickListener {
    final ReleaseAdapter adapter;

    private final int position;

    ReleaseBottomAddListener(ReleaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("position", this.position);
        bundle.putString("releaseItemTag", "bottom");
        message.setData(bundle);
        adapter.handler.sendMessage(message);
    }
}
