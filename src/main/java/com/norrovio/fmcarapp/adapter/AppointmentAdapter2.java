/*
 * Binds a JSON array of appointment records to list rows. getView inflates a row or reuses a
 * recycled one, reads string fields from the record at the given position, and fills the time,
 * type, plate, name, model and phone views. getCount and getItem treat a null array as empty. The
 * adapter keeps the caller's array itself rather than a copy.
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

public class AppointmentAdapter2 extends BaseAdapter {
	private JSONArray items;
	private LayoutInflater inflater;
	private Context context;// 运行上下文

	public AppointmentAdapter2(Context context, JSONArray items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list offers no recycled view; a recycled row still shows
		// the previous record, which is why the text fields below are rewritten on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appointment_list_itemx,
					null);
		}

		LinearLayout ll_appointment = (LinearLayout) convertView
				.findViewById(R.id.ll_appointment);

		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		TextView tv_carno = (TextView) convertView.findViewById(R.id.tv_carno);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_cartype = (TextView) convertView
				.findViewById(R.id.tv_cartype);
		TextView tv_phoen = (TextView) convertView.findViewById(R.id.tv_phoen);

		// Position comes from the list and stays below getCount, so the lookup is in range for the
		// array as it was when the list last counted it.
		JSONObject jsonObject = items.getJSONObject(position);

		String type = jsonObject.getString("type");
		String carLicense = jsonObject.getString("carLicense");
		String name = jsonObject.getString("name");
		String carSeries = jsonObject.getString("carSeries");
		String carModel = jsonObject.getString("carModel");
		String cellNumber = jsonObject.getString("cellNumber");
		String createDate = jsonObject.getString("createDate");
		String startTime = jsonObject.getString("startTime");
		String timePart = jsonObject.getString("timePart");
		String toStoreDates = jsonObject.getString("toStoreDates");
		// For type "3" the time-of-day part is blanked before the fallback text is built, so only
		// the creation date and start time appear.
		if (type.equals("3")) {
			timePart = "";// 如果是验车这个不显示
		}
		// Example: createDate "d1", startTime "t1", timePart "p1" gives "于d1预约t1 p1"; with a null
		// or blanked timePart the text ends in "t1 " with a trailing space.
		String momdan = "于" + createDate + "预约" + startTime + " "
				+ (timePart == null ? "" : timePart);

		// A non-empty store-arrival date takes priority; momdan is shown only when toStoreDates is
		// null or empty.
		if (!TextUtils.isEmpty(toStoreDates)) {
			tv_time.setText("到店时间：" + toStoreDates);
		} else {
			tv_time.setText(momdan);
		}

		ImageView iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
		// Codes "1", "2" and "3" each pick a label and an icon; any other code hides the icon.
		if (type.equals("1")) {
			tv_type.setText("车辆维修");
			iv_type.setBackgroundResource(R.drawable.weixiu_new);// 维修预约
		} else if (type.equals("2")) {
			tv_type.setText("车辆保养");
			iv_type.setBackgroundResource(R.drawable.baoyang_new);// 保养预约
		} else if (type.equals("3")) {
			tv_type.setText("车辆验车");
			iv_type.setBackgroundResource(R.drawable.nianjian_new);// 检车预约
		} else {
			iv_type.setVisibility(View.GONE);
		}

		// Null or empty values become an empty string so a recycled row does not keep the previous
		// record's text.
		if (!TextUtils.isEmpty(carLicense)) {
			tv_carno.setText(carLicense);
		} else {
			tv_carno.setText("");
		}

		if (!TextUtils.isEmpty(name)) {
			tv_name.setText(name);
		} else {
			tv_name.setText("");
		}

		if (!TextUtils.isEmpty(carModel)) {
			tv_cartype.setText(carModel);
		} else {
			tv_cartype.setText("");
		}

		if (!TextUtils.isEmpty(cellNumber)) {
			tv_phoen.setText(cellNumber);
		} else {
			tv_phoen.setText("");
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows, so the list shows nothing instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
}
