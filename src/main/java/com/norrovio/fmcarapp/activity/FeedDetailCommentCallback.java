/*
 * Handles a comments request for FeedDetail: on ret "0" it hides tipText and, only when no history
 * is loaded yet, stores the returned data array as historyList and puts it at the front of the
 * comment adapter. Pull-to-refresh on listView3 is then turned off. ret "1" toasts msg; "2" calls
 * handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class FeedDetailCommentCallback implements BaseActivity.ResultCallback<Object>{
	protected final FeedDetail detail;
	FeedDetailCommentCallback(FeedDetail detail){
		this.detail=detail;
	}
	@Override
	public void onResult(Object response, boolean isCache) {
		detail.dismissLoading();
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
						detail.tipText.setVisibility(View.GONE);
						// Once historyList has items, later successful replies add nothing, so
						// history is never prepended twice.
						if(detail.historyList==null||detail.historyList.size()==0){
							detail.historyList=jsonObject.getJSONArray("data");
							detail.commentAdapter.addItemsToFront(detail.historyList);
						}
                        // Turned off on every successful reply, even when the guard above skipped
                        // the insert.
                        detail.listView3.setPullRefreshEnable(false);

					}else if (ret.equals("1")) {
						Toast.makeText(detail, msg, Toast.LENGTH_SHORT).show();
					}else if (ret.equals("2")) {
						detail.handleTokenExpired();
					}
				}
			}
		}

	}

}
