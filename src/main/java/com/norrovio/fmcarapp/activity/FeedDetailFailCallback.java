/*
 * Response callback for FeedDetail that acts only when an object reply carries ret "2", calling
 * handleTokenExpired. All other ret values, null replies and non-object replies change nothing.
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

class FeedDetailFailCallback implements BaseActivity.ResultCallback<Object>{
	protected final FeedDetail detail;
	FeedDetailFailCallback(FeedDetail detail){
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
				String msg=jsonObject.getString("msg");
				if (ret==null) {
					//exit
				}else {
					if (ret.equals("0")) {

					}else if (ret.equals("1")) {

					}else if (ret.equals("2")) {
						detail.handleTokenExpired();
					}
				}
			}
		}

	}

}
