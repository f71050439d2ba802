/*
 * Lists bookable repair time slots from a fastjson array and lets the user pick one.
 * selectedStates holds one flag per slot. TimeClickListener calls toggleSelection, records
 * selectedPosition and calls notifyDataSetChanged, and getView then redraws each row's icon from
 * the flags. A lockFlag of "yes" makes the select icons ignore taps. Each tap posts the slot's
 * start time to the Handler.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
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

import java.util.ArrayList;
import java.util.List;

public class RepairTimeAdapter extends BaseAdapter {
	private static final String TAG = "MaintenanceTimeAdapter";
	private Context context;
	private JSONArray data;
	/**
	 * Set by TimeClickListener to the position of the last tapped slot.
	 */
	int selectedPosition;
	/**
	 * Only the exact value "yes" locks selection. The three-argument constructor leaves this null,
	 * so the icons stay clickable.
	 */
	private String lockFlag;
	// 0 marks the selected slot, 1 an unselected one
	private List<Integer> selectedStates = new ArrayList<Integer>();
	Handler handler;
	
	public RepairTimeAdapter(Context con, JSONArray data,Handler handler){
		this.context = con;
		this.data = data;
		this.handler = handler;
		// The flags list is sized once here. It must stay as long as the array, because getView
		// and toggleSelection index it by position.
		for (int i = 0; i < data.size(); i++) 
		{
			selectedStates.add(1);
		}
	}
	public RepairTimeAdapter(Context con, JSONArray data,Handler handler,String lockFlag){
		this.context = con;
		this.data = data;
		this.handler = handler;
		this.lockFlag = lockFlag;
		for (int i = 0; i < data.size(); i++) 
		{
			selectedStates.add(1);
		}
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.getJSONObject(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		TimeViewHolder vHolder;
		JSONObject o = data.getJSONObject(arg0);
		if(arg1 == null){
			vHolder = new TimeViewHolder();
			arg1 = LayoutInflater.from(context).inflate(R.layout.item_repair_time,null);
			vHolder.timeText = (TextView) arg1.findViewById(R.id.tv_time_itemrepairtime);
			vHolder.workNumText = (TextView) arg1.findViewById(R.id.tv_worknum_itemrepairtime);
			vHolder.selectImage = (ImageView) arg1.findViewById(R.id.img_select_itemrepairtime);
			arg1.setTag(vHolder);
			
		}else{
			vHolder	 = (TimeViewHolder) arg1.getTag();
		}
		
		// Both branches set the icon, so a recycled row never keeps the icon of the slot it showed
		// before.
		if(selectedStates.get(arg0) == 0) {
			vHolder.selectImage.setImageResource(R.drawable.icon_selected_blue);
		} else {
			vHolder.selectImage.setImageResource(R.drawable.icon_unselected_blue);
		}
		String startTime = o.getString("startTime");
		String maxNum = o.getString("maxNum");
		String isHave = o.getString("isHave");
		
		// Order matters here: setOnClickListener makes the view clickable again, so
		// setClickable(false) must run after it for the lock to hold.
		vHolder.selectImage.setOnClickListener(new TimeClickListener(this,arg0,startTime));
		if("yes".equals(lockFlag)) {
			vHolder.selectImage.setClickable(false);
		}else {
			vHolder.selectImage.setClickable(true);
		}
		if(!TextUtils.isEmpty(startTime)) {
			vHolder.timeText.setText(startTime);
		}
		
		// An isHave of "yes" shows the selected icon whatever selectedStates says, replacing the
		// icon set above.
		if("yes".equals(isHave)) {
			vHolder.selectImage.setImageResource(R.drawable.icon_selected_blue);
		}
		if(!TextUtils.isEmpty(maxNum)){
			vHolder.workNumText.setText(maxNum);
		}
		
		return arg1;
	}
	
	/**
	 * Keeps at most one slot selected: the given position flips between 0 and 1, and every other
	 * position is reset to 1. For example, with three slots at [1,1,1], toggling 1 gives [1,0,1],
	 * and toggling 1 again gives [1,1,1]. Toggling 2 from [1,0,1] gives [1,1,0]. A position
	 * outside 0..size-1 matches no index, so every flag becomes 1.
	 */
	public void toggleSelection(int position) {
		
		for (int i = 0; i < data.size(); i++) {
			if (position == i) {
				if (selectedStates.get(position) == 1) {
					selectedStates.set(position, 0);
				} else {
					selectedStates.set(position, 1);
				}
			} else {
				selectedStates.set(i, 1);
			}
		}
	}
	
	class TimeViewHolder {
		public TextView timeText;
		public TextView workNumText;
		public ImageView selectImage;
		
	}
}
