/*
 * Handles a tap on a voice row: it records the row in AppConfig.clickedVoicePosition, toggles that
 * row's play state, and invalidates the list so every row rebinds.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;

import com.norrovio.fmcarapp.util.AppConfig;

class LetterItemClickListener implements View.OnClickListener {
    final LetterOtherAdapter adapter;

    private final int position;

    LetterItemClickListener(LetterOtherAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppConfig.clickedVoicePosition = position;
        adapter.toggleItemPlay(position);
        adapter.notifyDataSetInvalidated();
    }
}
