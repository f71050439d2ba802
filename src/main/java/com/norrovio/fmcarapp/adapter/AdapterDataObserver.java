/*
 * Watches this adapter's data set: each change notification is logged, and an invalidation is
 * passed to the base observer with no further work.
 */
package com.norrovio.fmcarapp.adapter;

import android.database.DataSetObserver;
import android.util.Log;

class AdapterDataObserver extends DataSetObserver {
    final FeedDetailAdapter adapter;

    AdapterDataObserver(FeedDetailAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        Log.i("xxx", "onChanged");
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
    }
}
