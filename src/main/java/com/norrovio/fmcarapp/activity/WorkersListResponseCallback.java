/*
 * Fills the workers list from the server reply. After hiding the loader, ret "0" wraps the "data"
 * array in a new WorkersListAdapter, passing the activity's image loader, display options and
 * handler, and sets it on the list. "1" shows the message, and "2" runs token-expired handling. A
 * reply starting with "[" returns at once, and other non-object replies fall through with nothing
 * done.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.WorkersListAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class WorkersListResponseCallback implements BaseActivity.ResultCallback<Object>{

	final WorkersListActivity activity;
	
	WorkersListResponseCallback(WorkersListActivity activity){
		this.activity = activity;
	}
	@Override
	public void onResult(Object response, boolean success) {
		activity.dismissLoading();
		if (response != null) {
			JSONObject object = null;
			if (response.toString().startsWith("{")) {
				object = (JSONObject) response;
			} else if(response.toString().startsWith("[")){
				return ;
			}
			
			if (object != null) {
				final String ret = object.getString("ret");
				final String msg = object.getString("msg");
				if (ret != null) {
					if ("0".equals(ret)) {
						// The adapter is rebuilt on each success, so a later reply replaces the
						// earlier list rather than adding to it.
						JSONArray mWorkersArray = object.getJSONArray("data");
						activity.workersAdapter = new WorkersListAdapter(activity, mWorkersArray,
								activity.imageLoader, activity.displayOptions, activity.handler);
						activity.workersListView.setAdapter(activity.workersAdapter);
					} else if (ret.equals("1")) {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					} else if (ret.equals("2")) {
						activity.handleTokenExpired();
					}
				}// if
			}// if

		}// if
		
	}
	
}
