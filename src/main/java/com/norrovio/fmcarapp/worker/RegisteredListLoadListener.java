/*
 * Connects MListView pull events to RegisteredAlreadyActivity.loadRecords. A refresh loads with an
 * empty timestamp, while load-more sets pageNo to 1 and passes the last saved timestamp.
 */
package com.norrovio.fmcarapp.worker;

import com.norrovio.fmcarapp.view.MListView;

class RegisteredListLoadListener implements MListView.OnLoadListener {
    final RegisteredAlreadyActivity activity;

    RegisteredListLoadListener(RegisteredAlreadyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.loadRecords("");
    }

    @Override
    public void onLoadMore() {
        this.activity.pageNo = 1;
        this.activity.loadRecords(this.activity.timestamp);
    }
}
