/*
 * Opens PhotoalbumItemsActivity for the album tapped in PhotoalbumActivity.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PhotoalbumItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoalbumActivity activity;

    PhotoalbumItemClickListener(PhotoalbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PhotoalbumItemsActivity.class);
        // The tapped row index selects the album from activity.albums. The "position" extra
        // carries the activity's own position field, not the tapped index, and the mode is sent
        // under "selectOrChange".
        intent.putExtra("album", (com.norrovio.fmcarapp.domain.ItemGroup)activity.albums.get(position));
        intent.putExtra("selectOrChange", activity.mode);
        intent.putExtra("position", activity.position);
        activity.startActivity(intent);
    }
}
