/*
 * Handles message 100 for SearchSbmActivity. The message's obj becomes the chosen keyword, which
 * is returned under extra "sbm" with result code 101 before the activity finishes. Other message
 * codes are ignored.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

class SearchSbmHandler extends Handler
{
    final SearchSbmActivity activity;

    SearchSbmHandler(SearchSbmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (message.what == 100)
        {
            Object object = message.obj;
            // Senders of code 100 must put a String in obj, since it is cast directly.
            activity.searchKeyword = (String) object;
            activity.intent.putExtra("sbm", activity.searchKeyword);
            activity.setResult(101, activity.intent);
            activity.finish();
        }
    }
}
