/*
 * Takes location fixes posted as what 101 and reports them. It stops HomeActivity's static
 * locationHelper, saves a city code looked up from the province name when one is found, and posts
 * lat and lng to the account location endpoint, with HomeActivity.msgCallback handling the reply.
 * It depends on the statics instance, locationHelper and msgCallback in HomeActivity being set
 * before a fix is delivered.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.CityCodeUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.SettingUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

class LocationHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle=msg.getData();;
		switch(msg.what) {
			case 101:
				double lng = bundle.getDouble("lng");
				double lat = bundle.getDouble("lat");
				String province = bundle.getString("adminArea");
				// A coordinate of exactly 0 counts as no fix: the message is dropped and location
				// updates keep running.
				if(lng==0||lat==0){
					return;
				}
				HomeActivity.locationHelper.stopLocation();
				// The city code is saved only when both the province and its looked-up code are
				// non-empty; the request is sent either way.
				if(province!=null&&!"".equals(province)){
					String cityCode= CityCodeUtil.getCityCodeByName(province);
					if(cityCode!=null&&!"".equals(cityCode)){
						HomeActivity.locationHelper.stopLocation();
						SettingUtil.saveCurrentCityCode( HomeActivity.instance,cityCode);
					}
				}
				MultipartEntity entity=new MultipartEntity();
				try {
					// Coordinates are sent as decimal strings made by concatenation, e.g. 31.23
					// becomes "31.23".
					entity.addPart("lat", new StringBody(lat + "",Charset.forName("utf-8")));
					entity.addPart("lng", new StringBody(lng + "",Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpRequest request=new HttpRequest(HomeActivity.instance, entity, HomeActivity.instance.getString(R.string.account_location),"post");
				HttpUtil.sendRequest(HomeActivity.instance, request, HomeActivity.msgCallback);
				break;
		}
	}
}
