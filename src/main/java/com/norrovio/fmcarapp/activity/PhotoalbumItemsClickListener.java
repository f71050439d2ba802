/*
 * Click listener for photo rows in PhotoalbumItemsActivity; onItemClick has an empty body, so
 * tapping a row does nothing here.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.AdapterView;

class PhotoalbumItemsClickListener implements AdapterView.OnItemClickListener {
    final PhotoalbumItemsActivity activity;

    PhotoalbumItemsClickListener(PhotoalbumItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
