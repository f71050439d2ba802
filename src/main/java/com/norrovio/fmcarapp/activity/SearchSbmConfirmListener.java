/*
 * When its checkbox becomes checked, returns a fixed keyword to the caller of SearchSbmActivity
 * under extra "sbm" with result code 101 and finishes; unchecking does nothing.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;

import com.norrovio.fmcarapp.adapter.CheckChangeListener;

class SearchSbmConfirmListener implements CheckChangeListener
{
    final SearchSbmActivity activity;

    SearchSbmConfirmListener(SearchSbmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(boolean isChecked, View view)
    {
        boolean b = isChecked;
        if (b)
        {
            // The keyword is a constant here, not read from any view; it is stored on the activity
            // and then put into the result intent.
            activity.searchKeyword = "01012345678";
            activity.intent.putExtra("sbm", activity.searchKeyword);
            activity.setResult(101, activity.intent);
            activity.finish();
        }
    }
}
