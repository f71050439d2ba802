/*
 * Reports a long press on a favorites row by sending what code 101, with the row position in arg1,
 * to the adapter's handler. Returning false leaves the event unconsumed.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Message;
import android.view.View;
import android.view.View.OnLongClickListener;

class ItemLongClickListener implements OnLongClickListener {
    final FavoritesAdapter adapter;

    private final int position;

    ItemLongClickListener(FavoritesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        Message message = Message.obtain();
        message.what = 101;
        message.arg1 = position;
        adapter.handler.sendMessage(message);
        return false;
    }

}
