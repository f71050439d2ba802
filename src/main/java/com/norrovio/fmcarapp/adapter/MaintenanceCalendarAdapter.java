/*
 * Builds one cell per day for a maintenance booking calendar from a fastjson array of day objects.
 * Each cell's background comes from three inputs: a per-position state list (0 selected, 1 not),
 * the last clicked index selectedPosition, and the day's isHave flag. Clicks go to
 * MaintenanceCalendarClickListener, which calls updateSelection, sends the day's details to the
 * shared handler and then records selectedPosition.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**首保预约
 * 车辆保养日历——Adapter类
 * */
public class MaintenanceCalendarAdapter extends BaseAdapter {
	//日志
	private static final String TAG = "MaintenanceCalendarAdapter";

	private Context context;
	private JSONArray items;
	/**
	 * dateLayout and the three TextView fields are reassigned on every getView call, so between
	 * calls they refer only to the last cell built.
	 */
	private View dateLayout;
	//选中状态
	private List<Integer> selectionStates = new ArrayList<Integer>();
	/**
	 * Stays -1 until the first click. While it differs from 0, cell 0 is painted blue, and no day
	 * is exempt from the red isHave background.
	 */
	int selectedPosition = -1;
	private TextView weekTextView;
	private TextView numTextView;
	private TextView discountTextView;
	private int pendingIndex;
	Handler handler;

	public MaintenanceCalendarAdapter(Context context, Handler handler, JSONArray items) {
		this.context = context;
		this.handler = handler;
		this.items = items;
		// Every day starts unselected (1). An empty array gives an empty list and skips the
		// default selection.
		for (int i = 0; i < items.size(); i++) {
			// The next step writes index 1 only when the items array has at least two entries.
			selectionStates.add(1);
		}
		// 默认将下标为1的日期设为选中状态
		if (selectionStates.size() > 1) {
			selectionStates.set(1, 0);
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
		// A new view is inflated on each call and convertView is ignored, so nothing carries over
		// from recycled cells.
		View view = View.inflate(context, R.layout.item_maintenance_calendar, null);
		// Seven cells span the screen width. For example, a screenWidth of 1080 gives cells 154
		// wide and 240 tall.
		view.setLayoutParams(new LinearLayout.LayoutParams(YouwoApplication.screenWidth / 7,
				YouwoApplication.screenWidth * 2 / 9));
		weekTextView = (TextView) view.findViewById(R.id.tv_week_maintenance_calendar);
		numTextView = (TextView) view.findViewById(R.id.tv_num_maintenance_calendar);
		discountTextView = (TextView) view.findViewById(R.id.tv_discount_maintenance_calendar);
		dateLayout = view.findViewById(R.id.ll_date_itemmaintenance);
		long date = object.getLongValue("date");
		final JSONArray repairList = object.getJSONArray("repairList");
		final String monthday = object.getString("monthday");
		final String isHave=object.getString("isHave");
		final String appSetId = object.getString("appSetId");
		final String week = object.getString("week");
		final int surplusNum = object.getIntValue("surplusNum");
		final int discount = object.getIntValue("discount");
		final String mileage = object.getString("mileage");
		final String appId = object.getString("appId");
		String dateFlag = object.getString("dateFlag");
		// A zero date leaves the number text as the layout defines it.
		if (date != 0) {
			numTextView.setText(DateUtil.formatDate(date));
		}
		// 处于被选中状态的时候
		if (selectionStates.get(position) == 0) {
			dateLayout.setBackgroundResource(R.drawable.black_rect_box);
		} else {
			dateLayout.setBackgroundResource(R.drawable.gray_bg_rect);
		}
		// 设置第一个布局默认被选中
		if (position == 0 && selectedPosition != 0) {
			dateLayout.setBackgroundResource(R.drawable.blue_rect_box);
		}
		// This check runs last, so it overrides the black, gray or blue set above. A day with
		// isHave "yes" is red unless it is the last clicked cell, which keeps its earlier
		// background.
		if (isHave.equals("yes")&&selectedPosition != position){
			dateLayout.setBackgroundResource(R.drawable.red_rect_box);
		}
		if (!TextUtils.isEmpty(week)) {
			weekTextView.setText(week);
		}
		if (discount != 0) {
			discountTextView.setText(discount + "折");
		}
		// A day with no remaining places is grayed out but still gets a click listener below.
		if (surplusNum == 0) {
			weekTextView.setTextColor(Color.GRAY);
			numTextView.setTextColor(Color.GRAY);
			discountTextView.setTextColor(Color.GRAY);
		}
		dateLayout.setOnClickListener(new MaintenanceCalendarClickListener(
				this, position, date, appSetId, isHave, mileage, appId, monthday, surplusNum,
				repairList));
		return view;
	}

	/** 设置选中状态 */
	public void updateSelection(int position) {
		// The clicked cell is set to 0, and a cell already at 0 stays selected rather than
		// toggling. All others reset to 1, so [1,0,1] with position 2 becomes [1,1,0].
		for (int i = 0; i < items.size(); i++) {
			if (position == i) {
				if (selectionStates.get(position) == 1) {
					selectionStates.set(position, 0);
				}
			} else {
				selectionStates.set(i, 1);
			}
		}
	}
}
