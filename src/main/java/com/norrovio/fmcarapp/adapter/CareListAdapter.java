/*
 * Binds a fastjson array of rescue records to list rows, one row per array element. getView
 * inflates a row, or reuses the recycled one it is given, and caches the row's child views in a
 * CareViewHolder stored as the row's tag. It then copies six string fields from the record at that
 * position into the row. getItem and getItemId both return the position rather than the record.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CareListAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "CareListAdapter";
	private Context context;
	private JSONArray data;
	private Handler handler;

	/**
	 * The array is kept by reference, so the rows reflect later changes to it once the list is
	 * refreshed with notifyDataSetChanged.
	 */
	public CareListAdapter(JSONArray data,Context context,Handler handler) {
		this.data = data;
		this.context = context;
		this.handler = handler;
		
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		CareViewHolder vHolder;
		// A null convertView means there is no recycled row. The new row gets a holder tag so that
		// later binds of this row skip the findViewById lookups.
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.lv_sarescue_item, null);
			vHolder = new CareViewHolder();
			vHolder.rescueNameLayout = arg1.findViewById(R.id.tv_rescueNamelayout_rescuefirstitem);
			vHolder.timeText = (TextView) arg1
					.findViewById(R.id.tv_time_rescuefirstitem);
			vHolder.nameText = (TextView) arg1
					.findViewById(R.id.tv_name_rescuefirstitem);
			vHolder.phoneText = (TextView) arg1
					.findViewById(R.id.tv_phone_rescuefirstitem);
			vHolder.carTypeText = (TextView) arg1
					.findViewById(R.id.tv_cartype_rescuefirstitem);
			vHolder.carNumText = (TextView) arg1
					.findViewById(R.id.tv_carnum_rescuefirstitem);
			vHolder.rescueNameText = (TextView) arg1
					.findViewById(R.id.tv_rescueName_rescuefirstitem);
			arg1.setTag(vHolder);
		} else {
			vHolder = (CareViewHolder) arg1.getTag();
		}
		// getCount keeps arg0 below data.size(). fastjson's getString returns null for a key the
		// record lacks, and the checks below handle that.
		JSONObject o = data.getJSONObject(arg0);
		String name = o.getString("name");
		String carNumber = o.getString("carLicense");
		String carType = o.getString("carModel");
		String phone = o.getString("carMasterPhone");
		String rescueName = o.getString("helpPersonName");
		String time = o.getString("createDate");
		// Every field is written on every bind, even with an empty string, because a recycled row
		// still shows the text of the record it held before.
		if(name == null || "".equals(name)){
			vHolder.nameText.setText("");
		} else {
			vHolder.nameText.setText(name);
		}
		if(carNumber == null || "".equals(carNumber)){
			vHolder.carNumText.setText("");
		} else {
			vHolder.carNumText.setText(carNumber);
		}
		if(carType == null || "".equals(carType)){
			vHolder.carTypeText.setText("");
		} else {
			vHolder.carTypeText.setText(carType);
		}
		if(phone == null || "".equals(phone)){
			vHolder.phoneText.setText("");
		} else {
			vHolder.phoneText.setText(phone);
		}
		// The rescuer block is hidden with GONE rather than just emptied, so it takes no space.
		// The else branch must set VISIBLE again for rows recycled from records that had no helper
		// name.
		if(rescueName == null || "".equals(rescueName)){
			vHolder.rescueNameText.setText("");
			vHolder.rescueNameLayout.setVisibility(View.GONE);
		} else {
			vHolder.rescueNameText.setText(rescueName);
			vHolder.rescueNameLayout.setVisibility(View.VISIBLE);
		}
		if(time == null || "".equals(time)){
			vHolder.timeText.setText("");
		} else {
			vHolder.timeText.setText(time);
		}
		return arg1;
	}
	
	/**
	 * The holder is stored as the row's tag. rescueNameLayout is typed as a plain View because
	 * only its visibility is changed.
	 */
	class CareViewHolder{
		TextView timeText;
		TextView phoneText;
		TextView nameText;
		TextView carNumText;
		TextView carTypeText;
		TextView rescueNameText;
		View rescueNameLayout;
	}
}
