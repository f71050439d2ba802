/*
 * Long-click listener for ReleasePageActivity views that returns false, so the long press is
 * reported as not consumed.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;

class ReleaseLongClickListener implements View.OnLongClickListener
{
    final ReleasePageActivity activity;

    ReleaseLongClickListener(ReleasePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v)
    {
        v.getId();
        return false;
    }
}
