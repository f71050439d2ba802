/*
 * Binds a JSON array of appointment objects to list rows. Each position gets a freshly inflated
 * allappoint_item layout filled with the car number, chosen date and type from that object. Each
 * row's change button gets an AppointChangeClickListener holding the row's appId and position.
 * That listener reads this adapter's package-visible handler field directly, so the handler must
 * be set before any button is tapped.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class AllAppointsAdapter extends BaseAdapter {
	protected static final String TAG = "AllappointsAdapter";
	private JSONArray appointments;
	private Context context;
	Handler handler;
	public AllAppointsAdapter(Context context, Handler handler,
			JSONArray appointments) {
		super();
		this.context = context;
		this.handler = handler;
		this.appointments = appointments;
	}
	@Override
	public int getCount() {
		// A null array yields zero rows instead of throwing, so getView is never asked for a
		// position.
		int count = 0;
		if(appointments!=null){
			count = appointments.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not the appointment object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// convertView is ignored, so every call inflates a new row.
		view = View.inflate(context, R.layout.allappoint_item, null);
		TextView tvCarnum = (TextView) view.findViewById(R.id.tv_carnum_allappointitem);
		TextView tvEnterdate = (TextView) view.findViewById(R.id.tv_enterdate_allappointitem);
		TextView tvCartype = (TextView) view.findViewById(R.id.tv_cartype_allappointitem);
		Button btnChangecar = (Button) view.findViewById(R.id.tv_changecar_allappointitem);
		View view_divide = view.findViewById(R.id.divide_allappointitem);
		final JSONObject appointment = appointments.getJSONObject(position);
		// 获取信息字段并设置显示
		String carnum = appointment.getString("carNumber");
		String enterDate = appointment.getString("choiceDate");
		String carType = appointment.getString("type");
		final String appointmentId = appointment.getString("appId");
		// Null and empty values both show as blank text.
		if(TextUtils.isEmpty(carnum)){
			tvCarnum.setText("");
		}
		else{
			tvCarnum.setText(carnum);
		}
		if(TextUtils.isEmpty(enterDate)){
			tvEnterdate.setText("");
		}
		else{
			tvEnterdate.setText(enterDate);
		}
		if(TextUtils.isEmpty(carType)){
			tvCartype.setText("");
		}
		else{
			tvCartype.setText(carType);
		}
		// Only the last row hides its divider; for example, with 3 appointments, position 2 is
		// GONE and positions 0 and 1 are VISIBLE.
		if(position==appointments.size()-1){
			view_divide.setVisibility(View.GONE);
		}
		else{
			view_divide.setVisibility(View.VISIBLE);
		}
		// The id and position are captured now, at bind time, and travel with the click.
		btnChangecar.setOnClickListener(new AppointChangeClickListener(this, appointmentId, position));
		return view;
	}

}
