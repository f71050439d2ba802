/*
 * Shows a month calendar grid of work-log data and lets the user page between months. The
 * constructor records today's date, initView opens the mileages preferences and builds the first
 * CalendarAdapter without data, and initData requests the work counts with CalendarDataCallback.
 * Paging and the "today" menu item each replace the adapter through refreshCalendar, built from
 * jumpMonth and jumpYear as offsets from the stored current date. They then refresh the month
 * title, which reads the new adapter. A mileage dialog saves a non-empty value to preferences and
 * then starts resultIntent.
 */
package com.norrovio.fmcarapp.worker;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.CalendarAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.MyGridView;
import com.alibaba.fastjson.JSONArray;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

public class NewCalendarActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleText;
	/**
	 * Today's year, month and day as numbers, parsed in the constructor and passed to every
	 * CalendarAdapter.
	 */
	int currentYear = 0;
	int currentMonth = 0;
	int currentDay = 0;
	private String todayDate = "";

	/**
	 * Month and year offsets from the current date; both 0 show the current month, and the arrows
	 * move jumpMonth by one.
	 */
	int jumpMonth = 0;
	int jumpYear = 0;

	private TextView monthText = null;

	Handler handler = new CalendarDataHandler(this);
	String[] dayNames;

	private Dialog mileageDialog;
	private EditText mileageInput;
	private TextView submitButton;

	JSONArray workDays;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Last submitted mileage and when it was saved, in milliseconds; loaded in initView, where a
	 * missing time gives -1 and a missing mileage null.
	 */
	private String savedMileage;
	private long savedMileageTime;

	private Intent resultIntent;

	private static final String TAG = "CalendarActivity";

	@Override
	protected void initView() {
		setContentView(R.layout.canlendar);
		prefs = getSharedPreferences("mileages", MODE_PRIVATE);
		// A single editor is kept and reused by each mileage submission, which commits it.
		prefsEditor = prefs.edit();
		savedMileage = prefs.getString("mileage", null);
		savedMileageTime = prefs.getLong("mileageTime", -1);
		initViews();
	}

	MyGridView calendarGrid;
	CalendarAdapter calendarAdapter;

	private View prevMonthButton;
	private View nextMonthButton;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("工作日志");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);

		rightImage.setVisibility(View.GONE);

		monthText = (TextView) findViewById(R.id.tv_month);
		prevMonthButton = findViewById(R.id.btn_prev_month);
		nextMonthButton = findViewById(R.id.btn_next_month);
		calendarGrid = (MyGridView) findViewById(R.id.gridview1);

		// The first adapter gets null work and time data, so the grid first shows the month
		// without work data.
		calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth,
				jumpYear, currentYear, currentMonth, currentDay, null, null,
				handler);

		calendarGrid.setAdapter(calendarAdapter);
	}

	private String monthStart;
	/**
	 * Runs at construction, so today's date is fixed for the activity's life and the "today" menu
	 * item reparses this same string. Splitting "yyyy-MM-dd" on "-" gives year, month and day, and
	 * parseInt drops leading zeros, so a month of "03" becomes 3.
	 */
	public NewCalendarActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sdf.format(date);
		currentYear = Integer.parseInt(todayDate.split("-")[0]);
		currentMonth = Integer.parseInt(todayDate.split("-")[1]);
		currentDay = Integer.parseInt(todayDate.split("-")[2]);
		// The month is not zero-padded here, so month 3 gives year + "-3-01".
		monthStart = currentYear + "-" + currentMonth + "-01";
	}

	@Override
	protected void initListener() {
		// monthText, the arrow buttons and calendarAdapter are set in initViews, so this must run
		// after initView.
		monthText.setOnClickListener(this);
		prevMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);

		updateMonthTitle(monthText);
		calendarGrid.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {

		// The reply to the GET request goes to CalendarDataCallback; the parameter list stays
		// empty, so no parameters are sent.
		sixthCallback = new CalendarDataCallback(this);

		List<NameValuePair> params = new LinkedList<NameValuePair>();

		String query = URLEncodedUtils.format(params, HTTP.UTF_8);

		HttpRequest request = new HttpRequest(this, query,
				getString(R.string.app_work_count), "get");
		requestData(request, sixthCallback);

		showLoading("");

	}

	@Override
	protected void initState() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_prev_month:
			// The adapter is rebuilt for the new offset before the title is updated, because
			// updateMonthTitle reads the year and month from calendarAdapter.
			jumpMonth--;
			refreshCalendar(workDays, null);
			updateMonthTitle(monthText);
			break;
		case R.id.btn_next_month:
			jumpMonth++;
			refreshCalendar(workDays, null);
			updateMonthTitle(monthText);
			break;

		case R.id.btn_topbar_back:
			finish();
			break;

		case R.id.mileage_submit:
			// Only a non-empty value closes the dialog and moves on; an empty one shows a toast
			// and leaves the dialog open.
			String millage = mileageInput.getText().toString();
			if (millage != null && !"".equals(millage)) {

				mileageDialog.cancel();

				// The value goes into resultIntent and is saved to preferences with the current
				// time only when dayNames is set; resultIntent is started either way.
				if (dayNames != null) {
					Logger.debug(TAG, "" + millage);
					savedMileage = millage;
					resultIntent.putExtra("mileage", millage);
					prefsEditor.putString("mileage", savedMileage);
					savedMileageTime = System.currentTimeMillis();
					prefsEditor.putLong("mileageTime", savedMileageTime);
					prefsEditor.commit();

				}
				startActivity(resultIntent);

			} else {
				Toast.makeText(this, "请输入里程数", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds a single "今天" item with id Menu.FIRST, handled in onMenuItemSelected.
		menu.add(Menu.NONE, Menu.FIRST + 0, Menu.FIRST, "今天");
		return super.onCreateOptionsMenu(menu);
	}

	private void refreshCalendar(JSONArray workData, JSONArray timeData) {
		calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth,
				jumpYear, currentYear, currentMonth, currentDay, workData,
				timeData, handler);

		calendarGrid.setAdapter(calendarAdapter);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 0:

			// Clearing both offsets and restoring the date parsed at construction returns the grid
			// to that month.
			jumpMonth = 0;
			jumpYear = 0;

			currentYear = Integer.parseInt(todayDate.split("-")[0]);
			currentMonth = Integer.parseInt(todayDate.split("-")[1]);
			currentDay = Integer.parseInt(todayDate.split("-")[2]);

			refreshCalendar(workDays, null);
			updateMonthTitle(monthText);

			break;

		default:
			break;

		}

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 在标题中显示当前年月
	 * 
	 * @param textView
	 */
	public void updateMonthTitle(TextView textView) {

		StringBuffer textDate = new StringBuffer();

		// For display year Y and month 5 the title is "Y年5月" followed by a tab.
		textDate.append(calendarAdapter.getDisplayYear()).append("年")
				.append(calendarAdapter.getDisplayMonth()).append("月")
				.append("\t");
		textView.setText(textDate);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 弹出里程输入对话框
	 */
	public void showMileageDialog() {
		// Built anew on each call; a 720 by 1280 display gives a dialog 384 pixels high and 576
		// wide.
		mileageDialog = new Dialog(this, R.style.mileagedialog);
		mileageDialog.setContentView(R.layout.mileagedialog);
		Window dialogWindow = mileageDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = getWindowManager().getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		lp.alpha = 0.9f; // 透明度
		dialogWindow.setAttributes(lp);

		mileageDialog.show();

		mileageInput = (EditText) dialogWindow.findViewById(R.id.et_mil);

		submitButton = (TextView) dialogWindow
				.findViewById(R.id.mileage_submit);
		// The submit button routes back to onClick, where the mileage_submit case reads
		// mileageInput.
		submitButton.setOnClickListener(this);
	}

}
