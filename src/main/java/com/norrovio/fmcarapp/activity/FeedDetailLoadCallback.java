/*
 * Fills the FeedDetail screen once the feed content arrives. It hides the loading indicator, and
 * on ret "0" shows the header, loads the avatar, and copies title, nickname, time, car series,
 * driving age and tag, already held by FeedDetail, into their views. It then builds a
 * FeedDetailAdapter from the data array and attaches it to listView3. The activity is set as the
 * adapter's listener and shareHandler is passed in, so adapter events flow back to FeedDetail and
 * FeedDetailShareHandler. ret "1" toasts msg; "2" calls handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.FeedDetailAdapter;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class FeedDetailLoadCallback implements BaseActivity.ResultCallback<Object>{
	protected final FeedDetail detail;
	FeedDetailLoadCallback(FeedDetail detail){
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
						detail.headContainer.setVisibility(View.VISIBLE);
						// The image load is skipped for a null or empty URL, leaving userHeadImage
						// as it was.
						if(!TextUtils.isEmpty(detail.avatarImageUrl)){
							ImageLoader.getInstance().displayImage(detail.avatarImageUrl, detail.userHeadImage, detail.displayOptions,new ImageLoadingListener(){
								@Override
								public void onLoadingCancelled(String imageUri, View view) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
															  View view, Bitmap loadedImage) {
									// The view is tagged with the URI only on a successful load;
									// the other listener callbacks do nothing.
									view.setTag(imageUri);

								}

								@Override
								public void onLoadingFailed(String imageUri, View view,
															FailReason failReason) {

								}

								@Override
								public void onLoadingStarted(String imageUri, View view) {

								}

							});
						}
						detail.feedTitleText.setText(detail.title);
						detail.nameText.setText(detail.nickName);
						detail.timeText.setText(detail.time);
						detail.typeText.setText(detail.carSeries);
						// An empty driving value clears the text rather than showing the label
						// with nothing after it.
						if(!"".equals(detail.driving)){
							detail.carAgeText.setText("驾龄 : "+detail.driving);
						}else{
							detail.carAgeText.setText("");
						}
						detail.tagText.setText(detail.tagName);
						Log.i("FeedDetail", "request feedshow ret : "+jsonObject.toJSONString());
						com.alibaba.fastjson.JSONArray data=jsonObject.getJSONArray("data");
						// feedFaceId is put only into the first element, and only when data has at
						// least one element, so the adapter gets it with the first row.
						if(data!=null&&data.size()>0){
							JSONObject firstItem=data.getJSONObject(0);
							firstItem.put("feedFaceId", detail.feedFaceId);
						}
						detail.commentAdapter=new FeedDetailAdapter(detail,data,detail.shareHandler);
						detail.commentAdapter.setListener(detail);
						detail.listView3.setAdapter(detail.commentAdapter);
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
