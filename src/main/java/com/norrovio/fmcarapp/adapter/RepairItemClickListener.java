/*
 * Row click handler for RepairProjectAdapter: it flips its fixed position's selection, stores that
 * position as clickedPosition and calls notifyDataSetChanged so every row redraws its check icon.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;

class RepairItemClickListener implements View.OnClickListener {
    final RepairProjectAdapter adapter;

    private final int position;

    RepairItemClickListener(RepairProjectAdapter adapter,  int position) {
        this.adapter = adapter;
        this.position=position;
    }

    public void onClick(View view) {
        adapter.toggleSelection(position);
        adapter.clickedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
