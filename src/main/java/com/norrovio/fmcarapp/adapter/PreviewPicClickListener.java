/*
 * Opens the picture preview screen at the tapped picture. The view's tag holds the picture's
 * original path, and that path's index in the shared path list is sent along with the whole list.
 * A path that is not in the list gives index -1.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrovio.fmcarapp.activity.PreviewPicActivity;

import java.util.ArrayList;

class PreviewPicClickListener implements OnClickListener {
    final FeedDetailAdapter adapter;

    private final ArrayList picPaths;

    PreviewPicClickListener(FeedDetailAdapter adapter, ArrayList picPaths) {
        this.adapter = adapter;
        this.picPaths = picPaths;
    }

    @Override
    public void onClick(View v) {
        String path = (String) v.getTag();
        int index = picPaths.indexOf(path);
        Intent intent = new Intent(adapter.context, PreviewPicActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("picpath", picPaths);
        adapter.context.startActivity(intent);
    }
}
