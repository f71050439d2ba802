/*
 * Lists service advisors from a fastjson array and builds a new ContactRadioView per row, showing
 * name, phone, gender and an avatar loaded through the global ImageLoader. The row whose sa_id
 * equals selectedId is drawn selected. Its radio gets a SaClickListener, which updates selectedId
 * and saItemView here and posts the choice to the Handler. The getSa accessors read the same keys
 * by position for callers outside the list.
 */
package com.norrovio.fmcarapp.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.domain.FourS;
import com.norrovio.fmcarapp.view.ContactRadioView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SelectSaAdapter extends BaseAdapter {
	private static final String TAG = "SelectSaAdapter";
	private Activity activity;
	private JSONArray data;
	private ArrayList<FourS> fourSList;
	private TextView saNameText;
	private TextView saPhoneText;
	private TextView saGenderText;
	String selectedId;
	ContactRadioView saItemView;
	Handler handler;
	DisplayImageOptions imageOptions;

	public SelectSaAdapter(JSONArray data, Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		this.data = data;
		// One options object is shared by every row. It caches avatars in memory and on disc and
		// applies the EXIF orientation.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This local shadows the saItemView field. The field holds the currently selected view and
		// is set only by SaClickListener.
		final ContactRadioView saItemView = new ContactRadioView(activity);
		JSONObject o = data.getJSONObject(position);
		String id = o.getString("sa_id");
		String name = o.getString("sa_name");
		String phone = o.getString("sa_cellnumber");
		String sex = o.getString("sa_gender");
		String imageUrl = o.getString("sa_avantaImageUrl");
		// With an empty URL no load is started, and headImage is left as the new view created it.
		if(!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl,
					saItemView.headImage, imageOptions, new AvatarLoadingListener(this));
		}
		saItemView.setSex(sex);
		if (name != null && !"".equals(name)) {
			saItemView.setName(name);
		}
		// selectedId starts out null, so no row is selected until the first tap.
		if (selectedId != null && selectedId.equals(id)) {
			saItemView.select();
		}
		saItemView.setPhoneNumber(phone);
		// Only the radio reacts to taps; the rest of the row has no listener here.
		saItemView.getRadio().setOnClickListener(
				new SaClickListener(this, id, saItemView, name, imageUrl));
		return saItemView;
	}

	/**
	 * 得到服务专员ID
	 */
	public String getSaId(int position) {
		// Reads the key "sa_id", as getView does.
		JSONObject o = data.getJSONObject(position);
		return o.getString("sa_id");
	}

	/**
	 * 得到服务专员的姓名
	 */
	public String getSaName(int position) {
		// Reads the key "sa_name", as getView does.
		JSONObject o = data.getJSONObject(position);
		return o.getString("sa_name");
	}
	/**
	 * Returns null when the record has no avatar key. A position outside the array throws.
	 */
	public String getSaAvatarUrl(int position){
		JSONObject o = data.getJSONObject(position);
		return o.getString("sa_avantaImageUrl");
	}
}
