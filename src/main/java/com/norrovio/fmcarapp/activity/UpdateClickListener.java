/*
 * Dialog button listener that starts UpdateService with the given url under the "updateurl" extra,
 * using the activity held by AboutUsVersionCallback as the Context. The index of the clicked
 * button is not examined.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.norrovio.fmcarapp.service.UpdateService;

class UpdateClickListener implements DialogInterface.OnClickListener {
	 final AboutUsVersionCallback callback;
	 private final String url;
	
	 UpdateClickListener(AboutUsVersionCallback callback, String url) {
		 this.callback = callback;
		 this.url = url;
	 }
	
	 @Override
	 public void onClick(DialogInterface dialog, int which) {
		 Intent updateIntent = new Intent(callback.activity, UpdateService.class);
		 updateIntent.putExtra("updateurl", url);
		 callback.activity.startService(updateIntent);
	 }
	
}
