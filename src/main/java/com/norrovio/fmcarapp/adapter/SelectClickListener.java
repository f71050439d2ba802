/*
 * Makes the tapped row the expanded one by storing its view and its Integer position tag, then
 * invalidating the adapter so that every row is rebuilt.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class SelectClickListener implements OnClickListener {
    final FeedDetailAdapter adapter;

    SelectClickListener(FeedDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedView = v;
        adapter.selectedPosition = (Integer) v.getTag();
        adapter.notifyDataSetInvalidated();
    }
}
