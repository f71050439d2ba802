/*
 * Handles a page of events fetched to extend the EventList: on success it appends the returned
 * events to the current adapter and updates the paging state held by the activity. The reply's ret
 * picks the path: "0" appends, "1" shows msg as a toast, and "2" goes to handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class EventListLoadMoreCallback implements BaseActivity.ResultCallback<Object>{
	protected final EventList list;
	EventListLoadMoreCallback(EventList list){
		this.list=list;
	}
	@Override
	public void onResult(Object response, boolean isCache) {
		if (response==null) {
		}
		else{
			JSONObject jsonObject=null;
			// Only an object-shaped reply is processed; any other shape, such as an array, ends
			// the callback with no change.
			if(response.toString().startsWith("{")){
				jsonObject=(JSONObject)response;
			}else{
				return;
			}

			if(jsonObject!=null){
				String ret=jsonObject.getString("ret");
				String msg=jsonObject.getString("msg");
				if (ret==null) {
					//exit
				}else {
					if (ret.equals("0")) {
						JSONObject data=jsonObject.getJSONObject("data");
						// isLoading mirrors isMore, and pull-to-load stays enabled only while it
						// is true.
						list.isLoading=data.getBoolean("isMore");
						if(list.isLoading){
							list.listView2.setPullLoadEnable(true);
						}else{
							list.listView2.setPullLoadEnable(false);
						}
						list.lastTimestamp=data.getString("timestamp");
						com.alibaba.fastjson.JSONArray activities=data.getJSONArray("activities");
						// Appending relies on list.adapter already existing, which
						// EventListRefreshCallback creates.
						list.adapter.appendEvents(activities);
					}else if (ret.equals("1")) {
						Toast.makeText(list, msg, Toast.LENGTH_SHORT).show();
					}else if (ret.equals("2")) {
						list.handleTokenExpired();
					}
				}
			}
		}

	}

}
