/*
 * Click listener for rows of the nearby list; its onItemClick has an empty body, so tapping a row
 * does nothing here.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.AdapterView;

class NearbyItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyFriendsListActivity activity;

    NearbyItemClickListener(NearbyFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
