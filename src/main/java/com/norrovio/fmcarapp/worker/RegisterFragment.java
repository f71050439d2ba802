/*
 * Collects a service registration: phone, plate, mileage, a storeRadio or appointmentRadio choice,
 * a maintainRadio or repairRadio choice, and a date. onCreate inflates the layout once, starts the
 * date-list request that DateListCallback answers, and wires the radios and buttons; onCreateView
 * only hands back that same view. Tapping the date field opens a year/month/day wheel popup for
 * storeRadio, or a date/time wheel popup built from dateItems for appointmentRadio. Each popup's
 * OK button writes the choice into the date field. Confirm validates the form and requests car
 * info by plate, and RegisterSubmitCallback carries the reply onward.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.activity.BaseFragment;
import com.norrovio.fmcarapp.adapter.CountryWheelAdapter;
import com.norrovio.fmcarapp.adapter.SelectableWheelAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Register service Fragment
 * 
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener,
		OnWheelChangedListener {

	// Debugging
	protected static final String TAG = "RegisterFrament";

	/**
	 * Inflated once in onCreate and returned by every onCreateView, so field values and listeners
	 * live as long as the fragment.
	 */
	private View contentView;
	EditText phoneEdit;

	/**
	 * Date-to-times maps shared statically with DateListCallback, HelpDataCallback and the time
	 * wheel; as TreeMaps they keep dates sorted, which fixes the order of dateItems.
	 */
	public static TreeMap<String, JSONArray> maintainTimes = new TreeMap<String, JSONArray>();
	public static TreeMap<String, JSONArray> repairTimes = new TreeMap<String, JSONArray>();

	private BaseActivity.ResultCallback<Object> submitCallback;
	private BaseActivity.ResultCallback<Object> datelistCallback;

	/**
	 * Holds whichever popup was opened last; both OK buttons dismiss it through this field.
	 */
	public static PopupWindow popupWindow;

	/**
	 * Month labels from "01" up to the current month, offered only while the last year item is
	 * selected.
	 */
	String[] monthItems;

	private int currentYear;

	WheelView monthWheel;
	WheelView dayWheel;
	WheelView yearWheel;
	WheelView dateWheel;
	WheelView timeWheel;

	/**
	 * The year adapter spans currentYear - 20 to currentYear, 21 items; updateDayWheel and
	 * onChanged compare against its last index.
	 */
	private HighlightWheelAdapter yearAdapter;
	private SelectableWheelAdapter monthAdapter;
	private HighlightWheelAdapter dayAdapter;
	private CountryWheelAdapter dateAdapter;
	private ArrayWheelAdapter<String> timeAdapter;

	/**
	 * Read by DateSelectWheelListener; while true, date changes do not refill the time wheel.
	 */
	boolean wheelLocked = false;
	TextView dateView;
	/**
	 * Where the chosen date is written; requestCarInfo refuses to submit while its text is empty.
	 */
	TextView selectedDateView = null;

	private LinearLayout lcxLayout;
	RadioButton maintainRadio;
	RadioButton repairRadio;
	RadioButton storeRadio;
	RadioButton appointmentRadio;
	EditText plateEdit;
	EditText mileageEdit;
	private Button confirmButton;

	boolean hasTimeData = false;

	JSONObject carInfo;
	JSONArray maintainDates;
	JSONArray repairDates;
	/**
	 * Sorted date keys for the appointment wheel: item i of dateWheel is dateItems[i], and the
	 * same index picks the times in updateTimeWheel.
	 */
	String[] dateItems;
	/**
	 * Filled only by the popups' OK buttons and passed to RegisterConfirm by
	 * RegisterSubmitCallback.
	 */
	String appointmentDate = "";
	String appointmentTime = "";

	private String carLicense;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with vp_news for layout params but not attached (false), so onCreateView can
		// return it to whatever container asks.
		contentView = getActivity().getLayoutInflater().inflate(
				R.layout.saserver_callback,
				(ViewGroup) getActivity().findViewById(R.id.vp_news), false);
		phoneEdit = (EditText) contentView.findViewById(R.id.et_phone);
		submitCallback = new RegisterSubmitCallback(this);
		datelistCallback = new DateListCallback(this);

		// The date list is requested at creation so dateItems can be ready before the appointment
		// popup is opened; until then showDateListPopup opens nothing.
		HttpRequest request = new HttpRequest(getActivity(), "",
				getString(R.string.datelist), "get");
		HttpUtil.sendRequest(getActivity(), request, datelistCallback);
		initViews(contentView);
	}

	private void showDatePopup() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_date_dialog, null, true);
		Calendar calendar = Calendar.getInstance();

		monthWheel = (WheelView) view.findViewById(R.id.month);
		yearWheel = (WheelView) view.findViewById(R.id.year);
		dayWheel = (WheelView) view.findViewById(R.id.day);

		// Calendar.MONTH is zero-based, so in the fourth month currentMonth is 3 and monthItems
		// holds "01" to "04", with item 3 selected.
		int currentMonth = calendar.get(Calendar.MONTH);
		monthItems = new String[currentMonth + 1];
		for (int i = 0; i < currentMonth + 1; i++) {
			monthItems[i] = monthNames[i];
		}
		monthAdapter = new SelectableWheelAdapter(getActivity(), monthItems,
				currentMonth);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(currentMonth);
		monthWheel.addChangingListener(this);

		currentYear = calendar.get(Calendar.YEAR);
		yearAdapter = new HighlightWheelAdapter(getActivity(),
				currentYear - 20, currentYear, 0);
		yearWheel.setViewAdapter(yearAdapter);
		// Item 20 of the range currentYear - 20 .. currentYear is the current year.
		yearWheel.setCurrentItem(20);
		yearWheel.addChangingListener(this);
		updateDayWheel(yearWheel, monthWheel, dayWheel);
		// The day wheel is rebuilt first, which puts it on day 1, and only then moved to today:
		// DAY_OF_MONTH 15 becomes item 14.
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		Button okButton = (Button) view.findViewById(R.id.btn_sure);
		okButton.setOnClickListener(this);

		// Focusable popup anchored at the bottom of bottom_bar; assigning the static field
		// replaces the reference to any earlier popup.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.content_background));
		popupWindow.setAnimationStyle(R.style.my_popwindow_bottom);
		popupWindow.showAtLocation((View) getActivity()
				.findViewById(R.id.bottom_bar), Gravity.BOTTOM, 0, 0);
		popupWindow.update();
	}

	private void showDateListPopup() {
		LayoutInflater dateInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dateView = dateInflater.inflate(R.layout.popup_date1_dialog, null, true);
		dateWheel = (WheelView) dateView.findViewById(R.id.country);
		timeWheel = (WheelView) dateView.findViewById(R.id.city);
        // With no dateItems (reply not yet in, or no service radio checked when it came) the tap
        // opens nothing.
        if (dateItems != null) {
    		dateAdapter = new CountryWheelAdapter(getActivity(), dateItems);
    		dateWheel.setViewAdapter(dateAdapter);
    		timeWheel = (WheelView) dateView.findViewById(R.id.city);
    		timeWheel.setVisibleItems(0);
    		dateWheel.addChangingListener(new DateSelectWheelListener(this));

    		dateWheel.addScrollingListener(new WheelScrollHandler(this));

    		dateWheel.setCurrentItem(1);

    		Button okButton = (Button) dateView.findViewById(R.id.btn_sure1);
    		okButton.setOnClickListener(this);

    		popupWindow = new PopupWindow(dateView, ViewGroup.LayoutParams.FILL_PARENT,
    				ViewGroup.LayoutParams.WRAP_CONTENT, true);
    		popupWindow.setBackgroundDrawable(getResources().getDrawable(
    				R.drawable.content_background));
    		popupWindow.setAnimationStyle(R.style.my_popwindow_bottom);
    		popupWindow.showAtLocation((View) getActivity()
    				.findViewById(R.id.bottom_bar), Gravity.BOTTOM, 0, 0);
    		popupWindow.update();
        }
	}

	private void initViews(View view) {
		dateView = (TextView) view.findViewById(R.id.tv_ddrq);
		// selectedDateView is the date field itself, so both OK buttons write back into the field
		// that opened the popup.
		selectedDateView = dateView;
		dateView.setOnClickListener(this);

		storeRadio = (RadioButton) view
				.findViewById(R.id.rb_dddj);
		storeRadio
				.setOnCheckedChangeListener(new ClearFieldOnCheckedListener(this));

		appointmentRadio = (RadioButton) view
				.findViewById(R.id.rb_dkyy);
		appointmentRadio
				.setOnCheckedChangeListener(new ClearInputOnCheckedListener(this));

		lcxLayout = (LinearLayout) view.findViewById(R.id.ll_lcx);
		plateEdit = (EditText) view
				.findViewById(R.id.et_cph);
		mileageEdit = (EditText) view
				.findViewById(R.id.et_lcs);

		confirmButton = (Button) view.findViewById(R.id.bt_confirm);
		confirmButton.setOnClickListener(this);

		maintainRadio = (RadioButton) view
				.findViewById(R.id.rb_by);
		maintainRadio
				.setOnCheckedChangeListener(new ClearTextOnCheckedListener(this));

		repairRadio = (RadioButton) view
				.findViewById(R.id.rb_wx);
		repairRadio
				.setOnCheckedChangeListener(new ResetTextOnCheckedListener(this));
	}

	/**
	 * Rebuilds the day wheel for the chosen month. maxDays is that month's length, taken from a
	 * copy pinned to day 1. When both the last year item and the last month item are selected,
	 * days run 1..n, today's day of month; otherwise they run 1..maxDays, for example 1..30 for a
	 * 30-day month. In both cases the highlighted item is today's day minus one.
	 */
	void updateDayWheel(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				+ year.getCurrentItem());
		Calendar monthStart = (Calendar) calendar.clone();
		// Pinning the day to 1 keeps a late current day, such as the 31st, from rolling the copy
		// into the next month when the chosen month is shorter.
		monthStart.set(Calendar.DAY_OF_MONTH, 1);
		monthStart.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
		int n = calendar.get(Calendar.DAY_OF_MONTH);

		int yearIndex = year.getCurrentItem();
		if (yearIndex == yearAdapter.getItemsCount() - 1
				&& month.getCurrentItem() == monthAdapter.getItemsCount() - 1) {
			dayAdapter = new HighlightWheelAdapter(getActivity(), 1, n,
					calendar.get(Calendar.DAY_OF_MONTH) - 1);
		} else {
			dayAdapter = new HighlightWheelAdapter(getActivity(), 1, maxDays,
					calendar.get(Calendar.DAY_OF_MONTH) - 1);
		}
		day.setViewAdapter(dayAdapter);
		// Every rebuild moves the day wheel back to day 1, and the day set just after
		// updateDayWheel in showDatePopup is the only exception.
		day.setCurrentItem(0, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A View can have only one parent, so it is detached from any earlier container before
		// being returned again when the fragment's view is recreated.
		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null) {
			parent.removeView(contentView);
		}

		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			CharSequence yearStr = yearAdapter.getItemText(yearWheel
					.getCurrentItem());
			CharSequence monthStr = monthAdapter.getItemText(monthWheel
					.getCurrentItem());
			CharSequence dayStr = dayAdapter.getItemText(dayWheel
					.getCurrentItem());
			// Joins the wheels' labels as year-month-day; months are the "01".."12" labels and
			// days are unpadded numbers, so month item 2 and day item 6 give "YYYY-03-7".
			appointmentDate = yearStr.toString() + "-" + monthStr.toString()
					+ "-" + dayStr.toString();
			selectedDateView.setText(appointmentDate);

			popupWindow.dismiss();
			break;
		case R.id.btn_sure1:
			// The date text is the dateItems entry shown at the wheel's current position.
			appointmentDate = dateAdapter.getItemText(dateWheel
					.getCurrentItem()).toString();
			// timeAdapter is null until a date change has filled the time wheel, so no time is
			// taken before that.
			appointmentTime = timeAdapter == null ? "" : timeAdapter.getItemText(
					timeWheel.getCurrentItem()).toString();

			selectedDateView.setText(appointmentDate + " " + appointmentTime);

			popupWindow.dismiss();
			break;
		case R.id.tv_ddrq:
			// Which popup opens follows storeRadio or appointmentRadio; with neither checked the
			// tap does nothing.
			if (storeRadio.isChecked()) {
				showDatePopup();
			} else if (appointmentRadio.isChecked()) {
				showDateListPopup();
			}
			break;
		case R.id.bt_confirm:
			// Phone and then plate are checked in that order; the first failure toasts and stops
			// before any request.
			String phone = phoneEdit.getText().toString().trim();
			// 对电话号码进行校验，先去掉空格
			if (!DateUtil.isPhoneNumber(phone)) {
				Toast.makeText(getActivity(), "手机号格式不对", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// 对车牌号进行校验
			String cptmp = plateEdit.getText().toString().trim();
			if (!DateUtil.isCarNumber(cptmp)) {
				Toast.makeText(getActivity(), "车牌号格式不对", Toast.LENGTH_SHORT).show();
				break;
			}

			// The reply goes to RegisterSubmitCallback, created in onCreate.
			requestCarInfo(submitCallback);
			break;
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Moving the year swaps the month list: all twelve months for earlier years, only
		// monthItems for the last year item. Either way the month wheel resets to its first item.
		if (wheel == yearWheel) {
			yearWheel.setCurrentItem(newValue, true);
			if (yearWheel.getCurrentItem() != yearAdapter.getItemsCount() - 1) {
				monthAdapter = new SelectableWheelAdapter(getActivity(),
						monthNames, 0);
			} else {
				monthAdapter = new SelectableWheelAdapter(getActivity(),
						monthItems, 0);
			}
			monthWheel.setViewAdapter(monthAdapter);
			monthWheel.setCurrentItem(0);
		} else if (wheel == monthWheel) {
			monthWheel.setCurrentItem(newValue, true);
		} else if (wheel == dayWheel) {
			dayWheel.setCurrentItem(newValue, true);
		}
		// Each year, month or day change ends in a rebuild so the day range matches the current
		// year and month choice.
		updateDayWheel(yearWheel, monthWheel, dayWheel);
	}

	private String[] monthNames = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };

	void updateTimeWheel(WheelView wheel, TreeMap<String, JSONArray> times,
			int newValue) {
		// newValue indexes dateItems, the sorted keys of one map; each time entry for that date
		// becomes its startTime label, so three entries give a three-item wheel with the first
		// selected.
		JSONArray maps = times.get(dateItems[newValue]);
		String[] timeItems = new String[maps.size()];
		for (int i = 0; i < maps.size(); i++) {
			JSONObject object = maps.getJSONObject(i);
			String startTime = object.getString("startTime");
			timeItems[i] = startTime;
		}
		timeAdapter = new ArrayWheelAdapter<String>(getActivity(), timeItems);
		timeAdapter.setTextSize(18);
		wheel.setViewAdapter(timeAdapter);
		wheel.setCurrentItem(0);
	}

	private void requestCarInfo(BaseActivity.ResultCallback<Object> callback) {
		// Checks run in order: date chosen, mileage when maintainRadio is checked, then plate.
		// Each failure toasts and returns before the progress dialog appears, which the callback
		// later dismisses.
		if (callback == null)
			throw new IllegalArgumentException("非法参数");

		if (selectedDateView == null
				|| selectedDateView.getText().toString().equals("")) {
			Toast.makeText(getActivity(), "请选择到店日期!", Toast.LENGTH_LONG).show();
			return;
		}
		if (mileageEdit.getText().toString().equals("")
				&& maintainRadio.isChecked()) {
			Toast.makeText(getActivity(), "请填写里程数!", Toast.LENGTH_LONG).show();
			return;
		}
		carLicense = plateEdit.getText().toString();
		if (carLicense == null || "".equals(carLicense)) {
			Toast.makeText(getActivity(), "请填写车牌号!", Toast.LENGTH_LONG).show();
			return;
		}
		showProgressDialog("");

		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("carLicense", carLicense));
		// The plate is sent as the UTF-8 URL-encoded carLicense query parameter of a GET request.
		String params = URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8);

		HttpRequest request = new HttpRequest(getActivity(), params,
				getString(R.string.get_carinfo), "get");
		HttpUtil.sendRequest(getActivity(), request, callback);
	}

	/**
	 * Numeric wheel adapter at text size 16 that draws the item at selectedPosition in black and
	 * all items in sans-serif. getItem records the index being drawn in position before the
	 * superclass builds the view, and configureTextView compares that index with selectedPosition
	 * while styling it.
	 */
	private class HighlightWheelAdapter extends NumericWheelAdapter {
		int position;
		int selectedPosition;

		public HighlightWheelAdapter(Context context, int minValue,
				int maxValue, int selectedPosition) {
			super(context, minValue, maxValue);
			this.selectedPosition = selectedPosition;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (position == selectedPosition) {
				view.setTextColor(Color.BLACK);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			position = index;
			return super.getItem(index, cachedView, parent);
		}
	}

}
