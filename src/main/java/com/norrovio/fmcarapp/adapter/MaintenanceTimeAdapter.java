/*
 * Backs a list of bookable time slots, each row showing start time, discount and maxNum next to a
 * selection icon. Taps on the icon go to MaintenanceTimeClickListener, which toggles the row
 * through updateSelection, records selectedIndex, redraws the list and notifies the handler. Taps
 * on the discount label go to MaintenanceDiscountClickListener. haveFlag is set only by the
 * four-argument constructor, and a value of "yes" makes every icon unclickable.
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

/**
 * 首保预约可预约时段列表Adapter
 * */
public class MaintenanceTimeAdapter extends BaseAdapter {
	private static final String TAG = "MaintenanceTimeAdapter";

	private Context context;
	private JSONArray items;
	String haveFlag;// 为"yes"时时段不可再选择
	/**
	 * Holds one entry per item, where 0 means selected and 1 means not. Every entry starts at 1.
	 */
	private List<Integer> selectionStates = new ArrayList<Integer>();
	Handler handler;// 接收选择结果的Handler
	int selectedIndex;// 当前选中的位置下标

	/**
	 * Leaves haveFlag null, so every selection icon stays clickable.
	 */
	public MaintenanceTimeAdapter(Context context, JSONArray items,
			Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		for (int i = 0; i < items.size(); i++) {
			selectionStates.add(1);
		}

	}

	public MaintenanceTimeAdapter(Context context, JSONArray items,
			Handler handler, String isHave) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.haveFlag = isHave;
		for (int i = 0; i < items.size(); i++) {
			selectionStates.add(1);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject object = items.getJSONObject(position);
		MaintenanceTimeViewHolder viewHolder = null;
		// Rows are recycled through the view holder, so each per-row setting below has to be
		// reapplied on every call.
		if (convertView == null) {
			viewHolder = new MaintenanceTimeViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_maintenance_time, null);
			viewHolder.startTimeView = (TextView) convertView
					.findViewById(R.id.tv_time_item_maintenance);
			viewHolder.discountView = (TextView) convertView
					.findViewById(R.id.tv_discount_item_maintenance);
			viewHolder.workersView = (TextView) convertView
					.findViewById(R.id.tv_workersize_item_maintenance);
			viewHolder.selectView = (ImageView) convertView
					.findViewById(R.id.img_select_item_maintenance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MaintenanceTimeViewHolder) convertView.getTag();
		}
		// 处于被选中状态时
		if (selectionStates.get(position) == 0) {
			viewHolder.selectView.setImageResource(R.drawable.icon_selected_blue);
		} else {
			viewHolder.selectView.setImageResource(R.drawable.icon_unselected_blue);
		}
		String startTime = object.getString("startTime");
		int discount = object.getIntValue("discount");
		String maxNum = object.getString("maxNum");
		final String isHave = object.getString("isHave");// 当前时段是否被预约
		// A new listener is bound on every call, so the position and startTime it captures match
		// the row currently shown.
		viewHolder.selectView
				.setOnClickListener(new MaintenanceTimeClickListener(this,
						position, startTime));
		// Only the exact string "yes" disables clicks. Null or any other value enables them.
		if ("yes".equals(haveFlag)) {
			viewHolder.selectView.setClickable(false);
		} else {
			viewHolder.selectView.setClickable(true);
		}
		// An empty startTime leaves the text unchanged, which on a recycled row is the previous
		// row's time.
		if (!TextUtils.isEmpty(startTime)) {
			viewHolder.startTimeView.setText(startTime);
		}
		// A slot whose own isHave is "yes" shows the selected icon whatever its entry in
		// selectionStates.
		if ("yes".equals(isHave)) {
			viewHolder.selectView.setImageResource(R.drawable.icon_selected_blue);
		}
		viewHolder.discountView.setText(discount + "折");
		if (!TextUtils.isEmpty(maxNum)) {
			viewHolder.workersView.setText(maxNum);
		}
		viewHolder.discountView
				.setOnClickListener(new MaintenanceDiscountClickListener(this,
						discount, startTime, isHave));
		return convertView;
	}

	/** 设置选中状态 */
	public void updateSelection(int position) {
		// Toggles the tapped row and clears all others. For example, [1,1,1] becomes [1,0,1] after
		// tapping 1, goes back to [1,1,1] on a second tap of 1, and becomes [1,1,0] after tapping
		// 2.
		for (int i = 0; i < items.size(); i++) {
			if (position == i) {
				if (selectionStates.get(position) == 1) {
					selectionStates.set(position, 0);
				} else {
					selectionStates.set(position, 1);
				}
			} else {
				selectionStates.set(i, 1);
			}
		}
	}

	/**
	 * Reads the commentId field of the item at position. getNickName below does the same for
	 * nickName.
	 */
	public String getCommentId(int position) {
		JSONObject object = items.getJSONObject(position);
		return object.getString("commentId");
	}

	public String getNickName(int position) {
		JSONObject object = items.getJSONObject(position);
		return object.getString("nickName");
	}

	class MaintenanceTimeViewHolder {
		public TextView startTimeView;
		public TextView discountView;
		public TextView workersView;
		public ImageView selectView;
	}

}
