/*
 * Fills appointment list rows from a fastjson array. Each row reads string fields of the record at
 * its position and shows the registration time, a type label and icon chosen from the "type" code,
 * the license, name, car series and phone.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AppointmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private JSONArray data;
	
	public AppointmentAdapter(Context context, JSONArray data){
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null array shows an empty list, and getItem likewise returns null instead of indexing
		// it.
		return data==null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data==null ? null : data.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A recycled row is reused without inflating again, but its child views are still
			// looked up on every call.
			convertView = inflater.inflate(R.layout.appointment_list_itemx, null);
		}		
		LinearLayout view = (LinearLayout) convertView.findViewById(R.id.ll_appointment);
		TextView dateTextView = (TextView) convertView.findViewById(R.id.tv_time);
		TextView typeTextView = (TextView) convertView.findViewById(R.id.tv_type);		
		TextView carNoTextView = (TextView) convertView.findViewById(R.id.tv_carno);
		TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView carTypeTextView = (TextView) convertView.findViewById(R.id.tv_cartype);
		TextView phoneTextView = (TextView) convertView.findViewById(R.id.tv_phoen);
		JSONObject obj = data.getJSONObject(position);
		
		final String typeStr = obj.getString("type");
		final String carLicenseStr = obj.getString("carLicense");
		final String nameStr = obj.getString("name");
		final String carSeriesStr = obj.getString("carSeries");
		final String cellNumberStr = obj.getString("cellNumber");
		final String createDateStr = obj.getString("createDate");
		final String startTimeStr = obj.getString("startTime");
		final String timePartStr = obj.getString("timePart");
		if(typeStr.equals("3")){
			
		}
		// Only a non-empty createDate updates the time line; otherwise the view keeps the text it
		// already had.
		if(!TextUtils.isEmpty(createDateStr)){
			dateTextView.setText("登记时间："+createDateStr);
		}
		final ImageView itemImageView = (ImageView) convertView.findViewById(R.id.iv_type);
		// Codes "1", "2" and "3" pick the repair, maintenance and inspection labels with their
		// icons. Any other code hides the icon and leaves the type text as it was.
		if(typeStr.equals("1")){
			typeTextView.setText("车辆维修");
			itemImageView.setBackgroundResource(R.drawable.weixiu_new);
		}else if(typeStr.equals("2")){			
			typeTextView.setText("车辆保养");
			itemImageView.setBackgroundResource(R.drawable.baoyang_new);
		}else if(typeStr.equals("3")){
			typeTextView.setText("车辆验车");
			itemImageView.setBackgroundResource(R.drawable.nianjian_new);
		}else{
			itemImageView.setVisibility(View.GONE);
		}
		// These four are set unconditionally, so a missing field shows as empty text.
		carNoTextView.setText(carLicenseStr);
		nameTextView.setText(nameStr);
		carTypeTextView.setText(carSeriesStr);
		phoneTextView.setText(cellNumberStr);
		return convertView;
	}
}
