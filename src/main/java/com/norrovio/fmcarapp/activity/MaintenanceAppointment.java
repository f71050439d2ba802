/*
 * Runs the maintenance-booking screen. It loads the available dates from the server, lets the user
 * pick a service adviser, browse a horizontally scrolling calendar, enter mileage and then book or
 * cancel. Four response callbacks are set in initState, which also sends the first date-list
 * request. Clicks on the booking button branch on its current text: "预约" validates the chosen
 * date, mileage and time slot and posts a booking, while "取消预约" opens a confirm dialog whose
 * confirm button sends a cancel request. The last mileage and the time it was entered are kept in
 * the "kilometer" preferences, so the field can be pre-filled for three days.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.MaintenanceCalendarAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.view.CustomLinearLayout;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

/**
 * 车主APP—保养预约
 *
 */
public class MaintenanceAppointment extends BaseActivity {

	private static final String TAG = "MaintenanceAppointment";

	/**
	 * Assigned in initView, so it refers to the most recently created screen.
	 */
	public static MaintenanceAppointment instance;

	private LayoutInflater inflater;
	private View headerView; // 头视图
	TextView dateText; // 车行日期

	/** 头部视图元素 */
	private View saLayout; // 服务顾问整个布局的父布局
	TextView saNameText; // 服务顾问姓名
	TextView saRoleText; // 服务顾问角色
	ImageView saHeadImage; // 服务顾问头像
	ImageView saSexImage; // 服务顾问性别
	ImageView saPhoneImage; // 拨打服务顾问电话
	ImageView saLetterImage; // 给服务顾问写消息
	ImageView leftWeekArrow; // 前一星期
	ImageView rightWeekArrow; // 后一星期
	private HorizontalScrollView calendarScroll; // 日历的水平滚动
	MaintenanceCalendarAdapter dateAdapter; // 日期的适配器
	CustomLinearLayout calendarLayout; // 自定义日历的线性布局
	EditText mileageInput; // 里程数输入框
	TextView appointmentButton; // 预约按钮

	// 日历相关的数据
	String saId; // 服务顾问记录id
	String saUserId; // 服务顾问id
	String saName; // 服务顾问姓名
	String saPhone; // 服务顾问电话
	String saAvatarUrl; // 服务顾问头像地址
	String saDescription; // 服务顾问描述
	String userRole;// 认证角色
	String userReal;// 认证用户
	String saRoleName;// 服务顾问角色名
	String saGender; // 服务顾问性别
	String isHave; // 选中日期是否已有预约（"yes"）
	String bookedMileage; // 已预约的里程数
	String appSetId; // 预约模板id
	long startTime; // 开始预约的日期
	String timePart; // 预约的时段
	String dateStatus; // 日期状态
	String datePosition; // 选中日期的位置（"0"为当天）
	String lastKilometres; // 上次记录里程数
	/**
	 * Milliseconds since the epoch, read from "kilometerTime", with -1 when nothing has been saved
	 * yet.
	 */
	private long kilometerTime; // 输入里程数的时间记录

	String dayMileage; // 选中日期已记录的里程数
	boolean isToday = false; // 是否是当天的标志

	ListView detailList;

	private SharedPreferences kilometerPrefs; // 存放里程数的文件
	SharedPreferences.Editor kilometerEditor;

	/**
	 * Created with a reference to this screen, so it can update the views from posted messages.
	 */
	Handler uiHandler = new AppointmentHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.maintenance_appointment);
		instance = this;
		inflater = LayoutInflater.from(this);
		// 存放里程数的prefs
		kilometerPrefs = getSharedPreferences("kilometer", Context.MODE_PRIVATE);

		kilometerEditor = kilometerPrefs.edit();
		// Both values are read once here; later updates in onClick change lastKilometres in memory
		// and stage the new values in kilometerEditor.
		kilometerTime = kilometerPrefs.getLong("kilometerTime", -1);
		lastKilometres = kilometerPrefs.getString("kilometres", null);

	}

	@Override
	protected void initData() {

		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE); // 隐藏右侧按钮

		leftImage = ((ImageView) findViewById(R.id.btn_topbar_back));
		titleView = ((TextView) findViewById(R.id.tv_title));
		titleView.setText("保养预约");

		// The inflated header becomes the list's first row, so every calendar and adviser view
		// below is looked up through headerView rather than the activity, except saLayout and the
		// booking button.
		headerView = inflater.inflate(R.layout.header_maintenance, null);
		detailList = (ListView) findViewById(R.id.lv_details_maintenance);
		detailList.addHeaderView(headerView);

		calendarLayout = (CustomLinearLayout) headerView
				.findViewById(R.id.clv_calendar_maintenance);
		calendarScroll = (HorizontalScrollView) headerView
				.findViewById(R.id.hsc_calendar_maintenance);
		leftWeekArrow = (ImageView) headerView
				.findViewById(R.id.img_date_toleftweek_maintenance);
		rightWeekArrow = (ImageView) headerView
				.findViewById(R.id.img_date_torightweek_maintenance);
		mileageInput = (EditText) headerView
				.findViewById(R.id.et_mileage_maintenance);
		appointmentButton = (TextView) findViewById(R.id.tv_appointment_maintenance);

		dateText = (TextView) headerView.findViewById(R.id.tv_date_maintenance);
		saLayout = findViewById(R.id.ll_satoplayout_maintenance);
		saHeadImage = (ImageView) headerView
				.findViewById(R.id.img_sa_head_maintenance);
		saSexImage = (ImageView) headerView
				.findViewById(R.id.img_sa_sex_maintenance);
		saNameText = (TextView) headerView
				.findViewById(R.id.tv_sa_name_maintenance);
		saRoleText = (TextView) headerView
				.findViewById(R.id.tv_sa_rolename_maintenance);
		saPhoneImage = (ImageView) headerView
				.findViewById(R.id.img_sa_tophone_maintenance);
		saLetterImage = (ImageView) headerView
				.findViewById(R.id.img_sa_toletter_maintenance);

		// A time of -1 (never saved) or 0 leaves the field as the layout defines it.
		if (kilometerTime == -1 || kilometerTime == 0) {

		} else {
			// For example, a mileage saved 80 hours ago exceeds the 72-hour limit and the field is
			// cleared; one saved 10 hours ago is restored.
			if (System.currentTimeMillis() - kilometerTime > 259200000L) { // 记录里程的时间超过3天不显示上次的里程记录
				mileageInput.setText("");
			} else {
				if (!TextUtils.isEmpty(lastKilometres)) {
					mileageInput.setText(lastKilometres);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 提交保存的里程
		kilometerEditor.commit();
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		leftWeekArrow.setOnClickListener(this);
		rightWeekArrow.setOnClickListener(this);
		appointmentButton.setOnClickListener(this);
		saLayout.setOnClickListener(this);
		saHeadImage.setOnClickListener(this);
		saPhoneImage.setOnClickListener(this);
		saLetterImage.setOnClickListener(this);
		// The touch listener gets this screen so it can update the week arrows while the user
		// drags the calendar.
		calendarScroll
				.setOnTouchListener(new ScrollArrowTouchListener(this));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_topbar_back:
			this.finish();
			break;
		case R.id.ll_satoplayout_maintenance:
			// The adviser picker opens from the layout only while no adviser is set; once one is
			// chosen, taps on the head image open that adviser's profile instead.
			if (TextUtils.isEmpty(saUserId)) {
				Intent intent = new Intent(this, SelectSaActivity.class);
				// Request code 101 is matched in onActivityResult, which reloads the dates when
				// the picker returns 100.
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.img_sa_head_maintenance:
			if (TextUtils.isEmpty(saUserId)) {
				Intent intent = new Intent(this, SelectSaActivity.class);
				startActivityForResult(intent, 101);
			} else {
				Intent intent = new Intent(this,
						OtherPersonalCenterActivity.class);
				intent.putExtra("userId", saUserId);
				startActivity(intent);
			}
			break;
		case R.id.img_sa_tophone_maintenance: // 点击拨打电话
			if (!TextUtils.isEmpty(saPhone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + saPhone));
				startActivity(intent);
			}
			break;
		case R.id.img_sa_toletter_maintenance: // 点击跳转至消息界面
			if (!DateUtil.needLogin(this)) { // 受限时不跳转
				if (!TextUtils.isEmpty(saUserId)) {
					Intent intent = new Intent(this, LetterOtherActivity.class);
					// The chat partner is handed over through static fields on the application
					// instead of intent extras.
					YouwoApplication.friendId = saUserId;
					YouwoApplication.letterRoleId = saName;
					startActivity(intent);
				}
			}
			break;

		case R.id.img_date_toleftweek_maintenance:
			// 向左下个星期
			calendarScroll.smoothScrollBy(YouwoApplication.screenWidth - 6, 0);
			if (calendarScroll.getChildAt(0).getMeasuredWidth() <= calendarScroll
					.getScrollX() + calendarScroll.getWidth() + 6) { // 向左移动到头了
				leftWeekArrow.setImageResource(R.drawable.arrowleft_gray_xi);
				rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
			} else {
				leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
				rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
			}
			break;
		case R.id.img_date_torightweek_maintenance: // 向右下个星期
			// The negative offset scrolls back toward the start; a scroll position of 6 px or less
			// is treated as the start, and the right arrow is greyed out.
			calendarScroll.smoothScrollBy(6 - YouwoApplication.screenWidth, 0);
			View view1 = calendarScroll.getChildAt(0);

			if (!(calendarScroll.getWidth() - calendarScroll.getScrollX() == 6)) {
				if (calendarScroll.getScrollX() <= 6) { // 向右移动到头了
					leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
					rightWeekArrow
							.setImageResource(R.drawable.arrowright_gray_xi);
				} else {
					leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
					rightWeekArrow
							.setImageResource(R.drawable.arrowright_blue_xi);
				}
			} else {
				leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
				rightWeekArrow.setImageResource(R.drawable.arrowright_gray_xi);
			}
			break;

		case R.id.tv_appointment_maintenance:
			String buttonText = appointmentButton.getText().toString().trim(); // 按钮文字为预约时提交预约，为取消预约时弹出取消确认

			if ("预约".equals(buttonText)) {

				// The checks run in a fixed order (today, unavailable date, mileage, time slot),
				// and the first one that fails shows a message and stops.
				if (isToday) { // 如果选择的日期是今天，则给出不可预约的提示
					Toast.makeText(this, "今天不可预约", Toast.LENGTH_SHORT).show();
					return;
				}

				if ("0".equals(dateStatus)) {
					Toast.makeText(this, "不可预约，请改换其他日期",
							Toast.LENGTH_LONG).show();
					return;
				}

				String mileages = null;
				mileages = mileageInput.getText().toString().trim();
				// Text that is not a number is treated as zero.
				float mileageValue = 0;
				try {
					mileageValue = Float.parseFloat(mileages);
				} catch (NumberFormatException e) {
					mileageValue = 0;
				}
				// An input such as "0.0" parses to zero and is rejected just like empty or
				// non-numeric text.
				if (TextUtils.isEmpty(mileages) || mileageValue == 0) {
					Toast.makeText(this, "请填写您的行驶公里数", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The timestamp is refreshed only when the mileage changes, so resubmitting the
				// same value does not extend the three-day pre-fill window.
				if (!mileages.equals(lastKilometres)) {
					kilometerEditor.putLong("kilometerTime",
							System.currentTimeMillis());
				}
				kilometerEditor.putString("kilometres", mileages);
				lastKilometres = mileages;
				// 上传所有的字段到服务器提交预约
				MultipartEntity entity = new MultipartEntity();
				try {
					// This check comes after the mileage has been staged, so a missing time slot
					// still leaves the new mileage to be saved in onDestroy.
					if (TextUtils.isEmpty(timePart)) {
						Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT)
								.show();
						return;
					}

					entity.addPart("timepart",
							new StringBody(timePart, Charset.forName("utf-8")));
					entity.addPart(
							"kilometres",
							new StringBody(mileages, Charset.forName("utf-8")));
					entity.addPart(
							"starttime",
							new StringBody(DateUtil.formatTime(startTime), Charset
									.forName("utf-8")));
					// Type "2" here matches the "/2" suffix of the cancel URL, which ties both
					// requests to the same kind of booking.
					entity.addPart("type",
							new StringBody("2", Charset.forName("utf-8"))); // 预约类型为2
					entity.addPart(
							"appSetId",
							new StringBody(appSetId, Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				HttpRequest httpRequest = new HttpRequest(this, entity,
						getString(R.string.appointment_doApp), "post");
				requestData(httpRequest, eighthCallback);
				// Committing here saves the mileage as soon as a booking is sent, without waiting
				// for onDestroy.
				kilometerEditor.commit();
				showLoading("");
			} else if ("取消预约".equals(buttonText)) {
				// The dialog's confirm and cancel buttons are meant to come back into this method
				// as the remind_confirm and remind_cancle cases below.
				showRemindDialog(R.layout.reminddialog3, "确定取消预约？",
						"确定", "取消");
			}

			break;

		case R.id.remind_confirm:
			List<NameValuePair> nvplist2 = new LinkedList<NameValuePair>();
			String param2 = URLEncodedUtils.format(nvplist2, HTTP.UTF_8);
			// The booking is identified only by its formatted start date and type in the URL path;
			// the encoded list is empty, so no query parameters are added.
			HttpRequest request2 = new HttpRequest(this, param2,
					getString(R.string.appointment_cancelApp)
							+ DateUtil.formatTime(startTime) + "/" + "2", "get");
			requestData(request2, ninthCallback);
			showLoading("");
			dismissDialog();
			break;
		case R.id.remind_cancle:
			dismissDialog();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101: // 选择服务顾问的回调
			// Only result code 100 triggers a reload; any other result leaves the current calendar
			// data unchanged.
			if (resultCode == 100) {
				// 刷新界面数据
				List<NameValuePair> nvplist = new LinkedList<NameValuePair>();
				String param = URLEncodedUtils.format(nvplist, HTTP.UTF_8);
				HttpRequest request = new HttpRequest(this, param,
						getString(R.string.appointment_date_list), "get");
				requestData(request, sixthCallback);
				showLoading("");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initState() {
		// All callbacks are assigned before the first request below, so the date-list reply always
		// finds sixthCallback set.
		sixthCallback = new AppointmentDataResponse(this); // 预约日期列表的回调
		seventhCallback = new MaintenanceAppointmentListCallback(this);
		eighthCallback = new MaintenanceAppointmentSubmitCallback(this); // 提交预约的回调
		ninthCallback = new MaintenanceAppointmentCancelCallback(this); // 取消预约的回调

		// 发起请求
		List<NameValuePair> nvplist = new LinkedList<NameValuePair>();
		String param = URLEncodedUtils.format(nvplist, HTTP.UTF_8);
		HttpRequest request = new HttpRequest(this, param,
				getString(R.string.appointment_date_list), "get");
		requestData(request, sixthCallback);
		showLoading("");
	}
}
