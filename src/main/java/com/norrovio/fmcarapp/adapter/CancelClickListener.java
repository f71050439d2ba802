/*
 * Handles the cancel button of the delete confirmation dialog by dismissing the dialog instance it
 * was given when it was created.
 */
package com.norrovio.fmcarapp.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
    final FeedDetailAdapter adapter;

    private final Dialog dialog;

    CancelClickListener(FeedDetailAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
