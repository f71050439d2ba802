/*
 * Shows a JSON array of staff entries as ServiceRadioView rows with an avatar, name and gender,
 * and tracks a single selection. getView builds a new row each time and marks it selected when its
 * sa_id equals selectedSaId. Each row's SaItemClickListener updates selectedSaId and selectedView
 * and reports the pick through the handler. The getSa* helpers read fields straight from the array
 * by index.
 */
package com.norrovio.fmcarapp.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.view.ServiceRadioView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SelectSaAdapter2 extends BaseAdapter {
	/**
	 * These three fields are package-visible so SaItemClickListener can read and replace them.
	 */
	Handler handler;
	ServiceRadioView selectedView;
	String selectedSaId;
	  // JsonArray of SA
	private JSONArray data;
	private Activity activity;
	private static final String TAG = "SelectSaAdapterService";
	DisplayImageOptions imageOptions;
	public SelectSaAdapter2(JSONArray data, Activity activity, Handler handler){
		this.activity = activity;
		this.handler = handler;
		this.data = data;
		// The options cache images in memory and on disc and honour EXIF orientation, and they are
		// shared by every avatar load.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 启用内存缓存
		.cacheOnDisc(true)// 启用外存缓存
		.considerExifParams(true)
		.build();
	}
	@Override
	public int getCount() {
		// data must not be null here, since size() is called on it without a check.
		return data.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON entry.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call, so convertView is never reused.
		ServiceRadioView serviceRadioView = new ServiceRadioView(activity);
		JSONObject jsonObj = data.getJSONObject(position);
		String staffId = jsonObj.getString("sa_id");
		String staffName = jsonObj.getString("sa_name");
		String staffCellnumber = jsonObj.getString("sa_cellnumber");
		String staffGender = jsonObj.getString("sa_gender");
		String staffAvantaImageUrl = jsonObj.getString("sa_avantaImageUrl");

		// show sa header image
		if(!TextUtils.isEmpty(staffAvantaImageUrl)){
			ImageLoader.getInstance().displayImage(staffAvantaImageUrl, serviceRadioView.headImage, imageOptions, new AvatarLoadingListener(this));
		}
		serviceRadioView.setSex(staffGender);
		// sa name
		if(!TextUtils.isEmpty(staffName)){
			serviceRadioView.setName(staffName);
		}
		// show sa sex
		if(!TextUtils.isEmpty(staffGender)){
			serviceRadioView.setSex(staffGender);
		}
		
		// This re-applies the selection after notifyDataSetChanged rebuilds rows; a null
		// selectedSaId marks no row.
		if(selectedSaId!=null&&selectedSaId.equals(staffId)){
			serviceRadioView.select();
		}
		// add onclick listener
		serviceRadioView.rootLayout.setOnClickListener(new SaItemClickListener(this,staffId, serviceRadioView, staffName));
		return serviceRadioView;
	}
	/**
	 * i must lie within 0..getCount()-1; the same holds for the two helpers below.
	 */
	public String getSaId(int i){
		return data.getJSONObject(i).getString("sa_id");
	}
	public String getSaName(int i){
		return data.getJSONObject(i).getString("sa_name");
	}
	public String getSaAvantaImageUrl(int i){
		return data.getJSONObject(i).getString("sa_avantaImageUrl");
	}
	
}
