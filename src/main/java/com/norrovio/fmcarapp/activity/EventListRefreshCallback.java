/*
 * Handles the first or refreshed page of events for EventList: it hides the loading indicator,
 * then on ret "0" builds a fresh EventListAdapter from the returned activities and attaches it to
 * listView2. Paging state (isLoading, pull-to-load, lastTimestamp) is set the same way as in
 * EventListLoadMoreCallback, which later appends to the adapter made here. ret "1" toasts msg and
 * "2" calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class EventListRefreshCallback implements BaseActivity.ResultCallback<Object>{
	protected final EventList list;
	EventListRefreshCallback(EventList list){
		this.list=list;
	}
	@Override
	public void onResult(Object response, boolean isCache) {
		// Dismissed before any parsing, so the indicator also goes away for a null or non-object
		// reply.
		list.dismissLoading();
		if (response==null) {
		}
		else{
			JSONObject jsonObject=null;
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
						list.isLoading=data.getBoolean("isMore");
						if(list.isLoading){
							list.listView2.setPullLoadEnable(true);
						}else{
							list.listView2.setPullLoadEnable(false);
						}
						list.lastTimestamp=data.getString("timestamp");
						com.alibaba.fastjson.JSONArray activities=data.getJSONArray("activities");
						// A new adapter replaces earlier rows rather than adding to them.
						list.adapter=new com.norrovio.fmcarapp.adapter.EventListAdapter(list,activities, new  Handler());
						list.listView2.setAdapter(list.adapter);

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
