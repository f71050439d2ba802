/*
 * Loads the full friend list for the Friends screen: it hides loading and, on ret "0", installs a
 * new FriendListAdapter over the returned data, but only while currentTab is 1.
 * FriendsListCallback does the same for tab 2, so both write the same friends.adapter and
 * listView. ret "1" toasts msg and "2" calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.FriendListAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class FriendsAllListCallback implements BaseActivity.ResultCallback<Object>{
	protected final Friends friends;
	FriendsAllListCallback(Friends friends){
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
						// A reply arriving while currentTab is not 1 is dropped, so it cannot
						// replace the list shown for another tab.
						if(friends.currentTab==1){
							JSONArray array=jsonObject.getJSONArray("data");
							// Unlike the tab-2 callback, the array is also kept in friendsData.
							friends.friendsData=jsonObject.getJSONArray("data");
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
