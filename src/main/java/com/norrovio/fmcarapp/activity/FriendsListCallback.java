/*
 * Loads the friend list shown on the second tab of Friends: after hiding loading, a ret "0" reply
 * replaces friends.adapter with a new FriendListAdapter over data, but only while currentTab is 2.
 * Unlike FriendsAllListCallback, the list is not stored in friendsData. ret "1" toasts msg and "2"
 * calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.FriendListAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class FriendsListCallback implements BaseActivity.ResultCallback<Object>{
	protected final Friends friends;
	FriendsListCallback(Friends friends){
		this.friends=friends;
	}
	@Override
	public void onResult(Object response, boolean isCache) {
		friends.dismissLoading();
		if (response==null) {
		}
		else{
			JSONObject jsonObject=null;
			if(response.toString().startsWith("{")){
				jsonObject=(JSONObject)response;
			}else if(response.toString().startsWith("[")){
				return;
			}
			if(jsonObject!=null){
				String ret=jsonObject.getString("ret");
				String msg=jsonObject.getString("msg");
				if (ret==null) {
					//exit
				}else {
					if ("0".equals(ret)) {
						// A reply landing while another tab is current is dropped, so it cannot
						// replace that tab's rows.
						if(friends.currentTab==2){
							JSONArray array=jsonObject.getJSONArray("data");
							friends.adapter=new FriendListAdapter(friends, array, friends.imageLoader, friends.displayOptions, friends.handler);
							friends.listView.setAdapter(friends.adapter);
						}
					}else if (ret.equals("1")) {
						Toast.makeText(friends, msg, Toast.LENGTH_SHORT).show();
					}else if (ret.equals("2")) {
						friends.handleTokenExpired();
					}
				}
			}
		}

	}

}
