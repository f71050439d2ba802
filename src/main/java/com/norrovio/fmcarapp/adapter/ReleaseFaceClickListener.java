/*
 * Passes the row's position to the ReleaseCallback's onPageSelected when the row's face button is
 * clicked.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;

class ReleaseFaceClickListener implements View.OnClickListener {
    final ReleaseAdapter adapter;

    private final int position;

    ReleaseFaceClickListener(ReleaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.releaseCallback.onPageSelected(position);
    }
}
