/*
 * Shows a number received by message on the red counter in PhotoalbumItemsActivity.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class PhotoalbumItemsHandler extends Handler {
    final PhotoalbumItemsActivity activity;

    PhotoalbumItemsHandler(PhotoalbumItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // The number travels in message.what, so a message with what 3 shows "3".
        activity.redNumText.setText(String.valueOf(message.what));
    }
}
