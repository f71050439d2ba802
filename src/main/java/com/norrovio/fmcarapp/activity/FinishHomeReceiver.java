/*
 * Closes the held HomeActivity whenever a broadcast it is registered for arrives; the intent's
 * contents are never read.
 */
package com.norrovio.fmcarapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishHomeReceiver extends BroadcastReceiver{
    
    final HomeActivity activity;
    FinishHomeReceiver(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
    
}
