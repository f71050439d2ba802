/*
 * Feeds an expandable list of five fixed alert groups, each backed by one JSON array of customer
 * records given to the constructor. Group positions 0 to 4 map in order to the first-maintenance,
 * regular-maintenance, insurance-renewal, annual-inspection and lost-customer arrays. The same
 * mapping is repeated in getChild, getChildView, getChildrenCount and getGroupView, so moving a
 * group means changing all four. Each child row is built from the record's fields, tagged with the
 * record's JSON text and given a click listener chosen by group. Each group header shows its
 * title, a count badge from formatCount, and an up or down arrow read from the static expansion
 * flags in InsuranceAlertFragment.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.worker.InsuranceAlertFragment;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlertListAdapter extends BaseExpandableListAdapter {

	Context context;
	private ArrayList<?> groupItems;
	private LayoutInflater inflater;
	/**
	 * Label templates, each with a single %s that formatLabel fills; carLicenseFormat with a plate
	 * value yields the 车牌 prefix followed by that plate.
	 */
	private String carSeriesFormat = "车系：%s";
	private String phoneFormat = "手机：%s";
	private String carLicenseFormat = "车牌：%s";
	private String registerDateFormat = "上牌日期：%s";
	private String insuranceCompanyFormat = "保险公司：%s";

	/**
	 * Backing arrays for the groups. Any of them may be null, which getChild and getChildrenCount
	 * treat as an empty group.
	 */
	private JSONArray firstMaintenanceList;
	private JSONArray insuranceRenewalList;
	private JSONArray annualInspectionList;
	private JSONArray lostCustomerList;
	private JSONArray regularMaintenanceList;

	/**
	 * Titles in display order. Its size of five is what getGroupCount reports, and the index of
	 * each title must match the array that the other methods pick for that position.
	 */
	private ArrayList<String> groupTitles = new ArrayList<String>();

	/** The third and the last list are accepted but not used. */
	public AlertListAdapter(Context context, JSONArray firstMaintenanceList, JSONArray notReceiveList, 
			JSONArray regularMaintenanceList, JSONArray insuranceRenewalList, JSONArray annualInspectionList, JSONArray lostCustomerList, JSONArray notSendList) {
		this.context = context;
		// The order of these titles fixes group positions 0 to 4 for every method below.
		groupTitles.add("首保提醒");
		groupTitles.add("定保提醒");
		groupTitles.add("续保提醒");
		groupTitles.add("年检提醒");
		groupTitles.add("流失客户");

		this.firstMaintenanceList = firstMaintenanceList;
		this.regularMaintenanceList = regularMaintenanceList;
		this.insuranceRenewalList = insuranceRenewalList;
		this.annualInspectionList = annualInspectionList;
		this.lostCustomerList = lostCustomerList;

		// The inflater is created once and reused for every header and row.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Stays null when the group's array is null. Positions 0 to 3 pick a named array, and
		// every other position falls through to the lost-customer array.
		Object object = null;
		if (groupPosition == 0) {
			if(this.firstMaintenanceList != null){
				object = this.firstMaintenanceList.get(childPosition);
			}
		} else if (groupPosition == 1) {
			if(this.regularMaintenanceList != null){
				object = this.regularMaintenanceList.get(childPosition);
			}
		} else if (groupPosition == 2) {
			if(this.insuranceRenewalList != null){
				object = this.insuranceRenewalList.get(childPosition);
			}
		} else if (groupPosition == 3) {
			if(this.annualInspectionList != null){
				object = this.annualInspectionList.get(childPosition);
			}
		} else {
			if(this.lostCustomerList != null){
				object = this.lostCustomerList.get(childPosition);
			}
		}
		return object;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is just the child index, so it is unique only within one group; hasStableIds
		// accordingly reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean arg2, View view, ViewGroup arg4) {
		// A new row is inflated on every call and the recycled view argument is ignored, so
		// nothing carries over from a previously bound row.
		View child = null;
		if (groupPosition == 0) {
			child = this.inflater.inflate(R.layout.alertlist_item, null);
			TextView nameText = (TextView) child.findViewById(R.id.tv_name);
			TextView carnoText = (TextView) child.findViewById(R.id.tv_carno);
			TextView typeText = (TextView) child.findViewById(R.id.tv_type);
			TextView phoneText = (TextView) child.findViewById(R.id.tv_phone_alertitem);

			// The array is read without a null check. This is only reached for positions below
			// getChildrenCount, which reports 0 for a null array. A null element leaves the
			// inflated layout's default text and sets no tag.
			JSONObject temp = (JSONObject) this.firstMaintenanceList.get(childPosition);
			if (temp != null) {
				// The record is attached to the row as JSON text; the listener set below receives
				// only this adapter, and its onClick gets only the view.
				child.setTag(temp.toJSONString());
				nameText.setText(temp.getString("personname"));
				typeText.setText(formatLabel(carSeriesFormat, temp.getString("carSeries")));
				carnoText.setText(formatLabel(carLicenseFormat, temp.getString("carlicense")));
				String phone = temp.getString("personcallnum");
				// A missing or empty phone clears the field. Without this check, formatLabel would
				// show the bare 手机 label for null.
				if (!TextUtils.isEmpty(phone)) {
					phoneText.setText(formatLabel(phoneFormat, phone));
				} else {
					phoneText.setText("");
				}
			}
			// Each group has its own listener class, so a click on a row leads to a different
			// handler per group.
			child.setOnClickListener(new AlertDetailClickListener(this));
		} else if (groupPosition == 1) {
			child = this.inflater.inflate(R.layout.alertlist_item, null);
			TextView nameText = (TextView) child.findViewById(R.id.tv_name);
			TextView carnoText = (TextView) child.findViewById(R.id.tv_carno);
			TextView typeText = (TextView) child.findViewById(R.id.tv_type);
			TextView phoneText = (TextView) child.findViewById(R.id.tv_phone_alertitem);

			JSONObject temp = (JSONObject) this.regularMaintenanceList.get(childPosition);
			if (temp != null) {
				child.setTag(temp.toJSONString());
				nameText.setText(temp.getString("personname"));
				typeText.setText(formatLabel(carSeriesFormat, temp.getString("carSeries")));
				carnoText.setText(formatLabel(carLicenseFormat, temp.getString("carlicense")));
				String phone = temp.getString("personcallnum");
				if (!TextUtils.isEmpty(phone)) {
					phoneText.setText(formatLabel(phoneFormat, phone));
				} else {
					phoneText.setText("");
				}
			}
			child.setOnClickListener(new AlertItemClickListener(this));
		} else if (groupPosition == 2) {
			child = this.inflater.inflate(R.layout.alertlist_item, null);
			TextView nameText = (TextView) child.findViewById(R.id.tv_name);
			TextView carnoText = (TextView) child.findViewById(R.id.tv_carno);
			TextView typeText = (TextView) child.findViewById(R.id.tv_type);
			TextView phoneText = (TextView) child.findViewById(R.id.tv_phone_alertitem);

			JSONObject temp = (JSONObject) this.insuranceRenewalList.get(childPosition);
			if (temp != null) {
				// Logs the full record under the tag "xxx" each time a row in this group is bound.
				Log.i("xxx", "insurance remind data : " + temp.toJSONString());
				child.setTag(temp.toJSONString());
				nameText.setText(temp.getString("personname"));
				typeText.setText(formatLabel(carSeriesFormat, temp.getString("carSeries")));
				// In this group, the field used elsewhere for the licence plate shows the
				// insurance company. A missing or empty company blanks the field rather than
				// showing a bare label.
				if(TextUtils.isEmpty(temp.getString("insuranceCompany"))){
					carnoText.setText("");
				}else{
					carnoText.setText(formatLabel(insuranceCompanyFormat, temp.getString("insuranceCompany")));
				}
				String phone = temp.getString("personcallnum");
				if (!TextUtils.isEmpty(phone)) {
					phoneText.setText(formatLabel(phoneFormat, phone));
				} else {
					phoneText.setText("");
				}
			}
			child.setOnClickListener(new RenewAlertClickListener(this));
		} else if (groupPosition == 3) {
			child = this.inflater.inflate(R.layout.alertlist_item, null);
			TextView nameText = (TextView) child.findViewById(R.id.tv_name);
			TextView carnoText = (TextView) child.findViewById(R.id.tv_carno);
			TextView typeText = (TextView) child.findViewById(R.id.tv_type);
			TextView phoneText = (TextView) child.findViewById(R.id.tv_phone_alertitem);

			JSONObject temp = (JSONObject) this.annualInspectionList.get(childPosition);
			if (temp != null) {
				child.setTag(temp.toJSONString());
				nameText.setText(temp.getString("personname"));
				typeText.setText(formatLabel(carSeriesFormat, temp.getString("carSeries")));
				carnoText.setText(formatLabel(carLicenseFormat, temp.getString("carlicense")));
				String phone = temp.getString("personcallnum");
				if (!TextUtils.isEmpty(phone)) {
					phoneText.setText(formatLabel(phoneFormat, phone));
				} else {
					phoneText.setText("");
				}
			}
			child.setOnClickListener(new InspectionAlertClickListener(this));
		} else {
			child = this.inflater.inflate(R.layout.alertlist_item, null);
			TextView nameText = (TextView) child.findViewById(R.id.tv_name);
			TextView carnoText = (TextView) child.findViewById(R.id.tv_carno);
			TextView typeText = (TextView) child.findViewById(R.id.tv_type);
			TextView phoneText = (TextView) child.findViewById(R.id.tv_phone_alertitem);

			JSONObject temp = (JSONObject) this.lostCustomerList.get(childPosition);
			if (temp != null) {
				child.setTag(temp.toJSONString());
				nameText.setText(temp.getString("personname"));
				typeText.setText(formatLabel(carSeriesFormat, temp.getString("carSeries")));
				carnoText.setText(formatLabel(carLicenseFormat, temp.getString("carlicense")));
				String phone = temp.getString("personcallnum");
				if (!TextUtils.isEmpty(phone)) {
					phoneText.setText(formatLabel(phoneFormat, phone));
				} else {
					phoneText.setText("");
				}
			}
			child.setOnClickListener(new LostCustomerAlertClickListener(this));
		}

		return child;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null array counts as zero children, so the list never requests rows from it.
		int count = 0;
		
		if(groupPosition == 0){
			if(firstMaintenanceList != null){
				count =  firstMaintenanceList.size();
			}
		}else if(groupPosition == 1){
			if(regularMaintenanceList != null){
				count =  regularMaintenanceList.size();
			}
		}else if(groupPosition == 2){
			if(insuranceRenewalList != null){
				count =  insuranceRenewalList.size();
			}
		}else if(groupPosition == 3){
			if(annualInspectionList != null){
				count =  annualInspectionList.size();
			}
		}else{
			if(lostCustomerList != null){
				count =  lostCustomerList.size();
			}
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// The group object is the boxed position itself, not its title or array.
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return this.groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean arg1, View convertView,
			ViewGroup arg3) {
		// A new header is inflated on each call, and the passed convertView is replaced.
		convertView = this.inflater.inflate(R.layout.appointment_group, null);
		TextView title = (TextView) convertView.findViewById(R.id.tv_head);
		TextView maintainCount = (TextView) convertView.findViewById(R.id.tv_msgcount);
		ImageView expandImage = (ImageView) convertView.findViewById(R.id.iv_head);

		if (groupPosition == 0) {
			title.setText(this.groupTitles.get(0));
			// formatCount turns a null or empty array into "0", so such a group shows a 0 badge;
			// three records show "3".
			if(formatCount(firstMaintenanceList).equals("")){
				maintainCount.setVisibility(View.GONE);
			}else{
				maintainCount.setVisibility(View.VISIBLE);
				maintainCount.setText(formatCount(firstMaintenanceList));
			}
		} else if (groupPosition == 1) {
			title.setText(this.groupTitles.get(1));
			if(formatCount(regularMaintenanceList).equals("")){
				maintainCount.setVisibility(View.GONE);
			}else{
				maintainCount.setVisibility(View.VISIBLE);
				maintainCount.setText(formatCount(regularMaintenanceList));
			}
		} else if (groupPosition == 2) {
			title.setText(this.groupTitles.get(2));
			if(formatCount(insuranceRenewalList).equals("")){
				maintainCount.setVisibility(View.GONE);
			}else{
				maintainCount.setVisibility(View.VISIBLE);
				maintainCount.setText(formatCount(insuranceRenewalList));
			}
		} else if (groupPosition == 3) {
			title.setText(this.groupTitles.get(3));
			if(formatCount(annualInspectionList).equals("")){
				maintainCount.setVisibility(View.GONE);
			}else{
				maintainCount.setVisibility(View.VISIBLE);
				maintainCount.setText(formatCount(annualInspectionList));
			}
		} else if (groupPosition == 4) {
			title.setText(this.groupTitles.get(4));
			if(formatCount(lostCustomerList).equals("")){
				maintainCount.setVisibility(View.GONE);
			}else{
				maintainCount.setVisibility(View.VISIBLE);
				maintainCount.setText(formatCount(lostCustomerList));
			}
		}

		// The arrow state comes from a static array owned by InsuranceAlertFragment and indexed by
		// position, so that array needs at least five entries. This method only reads it and never
		// changes it.
		if (InsuranceAlertFragment.normalGroupExpanded[groupPosition]) {
			expandImage.setImageResource(R.drawable.up);
		} else {
			expandImage.setImageResource(R.drawable.down);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	/**
	 * Fills the single %s of a label template and treats null content as empty; for example,
	 * formatLabel(phoneFormat, null) returns only the 手机 prefix and its colon.
	 */
	private String formatLabel(String originFormat, String content) {
		String str = "";
		if (content != null) {
			str = String.format(originFormat, content);
		} else {
			str = String.format(originFormat, "");
		}

		return str;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm" and returns "" when the text does not parse. Only the month is
	 * zero-padded: "2020-03-05 09:07" becomes "2020-03-5 9:7".
	 */
	public String formatDateTime(String mTime) {

		// "HH" is the 0–23 hour field, matching the HOUR_OF_DAY that is read back later.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			date = sdf.parse(mTime);
		} catch (ParseException e) {
			// A string that does not match the pattern is only logged. date stays null, and the
			// check below returns "".
			e.printStackTrace();
		}

		if (date == null)
			return "";

		// The parser and the Calendar both use the default time zone, so the fields read back are
		// the same wall-clock values that were parsed.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int year = cal.get(Calendar.YEAR);
		// Calendar months count from 0, so adding 1 gives 1 to 12.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);

		String time = "";

		// Day, hour and minute are printed as plain ints with no padding, so November 5 at 09:07
		// becomes "2020-11-5 9:7".
		if (month < 10)
			time = year + "-" + "0" + month + "-" + day + " " + hour + ":"
					+ minute;
		else
			time = year + "-" + month + "-" + day + " " + hour + ":" + minute;

		return time;
	}
	
	/**
	 * Turns an array's size into badge text: null or empty gives "0", and five records give "5".
	 */
	private String formatCount(JSONArray array){
		String count = "";
		if(array == null || array.size() == 0){
			count = "0";
		}else{
			// Appending an int to the empty string produces its decimal text.
			count += array.size();
		}
		return count;
	}
}
