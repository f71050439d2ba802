/*
 * Shows friend-search results from a fastjson array, one row per user with nickname, car series,
 * gender icon and avatar, and opens that user's personal page when the row is tapped. getView
 * reuses a recycled row if it is given one, but looks its child views up again on every call.
 * Avatars load through the caller's ImageLoader and display options. Each row's click listener
 * carries the userId to FriendSearchPersonalCenterClickListener, which starts the activity through
 * this adapter's context.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendSearchAdapter extends BaseAdapter {
	
	/**
	 * The field is package-private so that FriendSearchPersonalCenterClickListener can start
	 * activities with it.
	 */
	Context context;
	private JSONArray data;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private TextView nameText;
	private TextView carTypeText;
	private ImageView headImage;
	private ImageView genderImage;
	private String cachedUrl;
		
	public FriendSearchAdapter(Context  context, JSONArray data, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the record itself, while getItemId returns only the position.
		return data.getJSONObject(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		JSONObject json = data.getJSONObject(arg0);
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.item_searchfriend, null);
		}
		// look the views up on the row being bound, recycled or not
		nameText= (TextView) arg1.findViewById(R.id.tv_name_itemsearchfriend);
		carTypeText = (TextView) arg1.findViewById(R.id.tv_cartype_itemsearchfriend);
		headImage = (ImageView) arg1.findViewById(R.id.img_head_itemsearchfriend);
		genderImage = (ImageView) arg1.findViewById(R.id.img_gender_itemsearchfriend);
		
		final String userId = json.getString("userId");
		String name = json.getString("nickName");
		final String headUrl = json.getString("avantaImageUrl");
		String carType = json.getString("carSeries");
		String gender = json.getString("gender");
		// Only "M" selects the first drawable. Any other non-empty value selects the second, and
		// an empty or null gender sets neither.
		if(!TextUtils.isEmpty(gender)){
			if("M".equals(gender)){
				genderImage.setImageResource(R.drawable.radio_gg_focus);
			}else{
				genderImage.setImageResource(R.drawable.radio_mm_focus);
			}
		}
		if(!TextUtils.isEmpty(name)){
			nameText.setText(name);
		}else{
			nameText.setText("");
		}
		if(!TextUtils.isEmpty(carType)){
			carTypeText.setText(carType);
		}else{
			carTypeText.setText("");
		}
		// With no URL the default head drawable is set directly. Otherwise the image loader fills
		// headImage asynchronously and reports progress to AvatarLoadingListener.
		if(!TextUtils.isEmpty(headUrl)) {
			imageLoader.displayImage(headUrl, headImage, displayOptions, new AvatarLoadingListener(this));
		}else{
			headImage.setImageResource(R.drawable.default_userhead);
		}
		
		// A new listener is attached on every bind, so a recycled row opens the user it now shows
		// rather than the one it was first created for.
		arg1.setOnClickListener(new FriendSearchPersonalCenterClickListener(this,userId));
		return arg1;
	}

}
