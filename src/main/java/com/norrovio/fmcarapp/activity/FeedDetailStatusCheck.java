/*
 * Response callback for FeedDetail that reads the ret code of an object reply and takes no action
 * for any value, so it changes no screen state.
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

class FeedDetailStatusCheck implements BaseActivity.ResultCallback<Object>{
	protected final FeedDetail detail;
	FeedDetailStatusCheck(FeedDetail detail){
		this.detail=detail;
	}
	@Override
	public void onResult(Object response, boolean isCache) {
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
				if (ret==null) {
					//exit
				}else {
					if (ret.equals("0")) {

					}else if (ret.equals("1")) {

					}else if (ret.equals("2")) {

					}
				}
			}
		}

	}

}
