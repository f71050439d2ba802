/*
 * Response callback for FeedDetail whose only effect is on token expiry: an object reply with ret
 * "2" calls handleTokenExpired. Any other ret, a null reply or a non-object reply leaves the
 * screen unchanged.
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

class FeedDetailErrorCallback implements BaseActivity.ResultCallback<Object>{
	protected final FeedDetail detail;
	FeedDetailErrorCallback(FeedDetail detail){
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
