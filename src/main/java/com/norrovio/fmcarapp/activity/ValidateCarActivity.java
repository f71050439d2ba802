/*
 * Lets the user book a vehicle inspection slot. initState creates three response callbacks and
 * fetches the validateDateList schedule, and the same fetch repeats after an advisor is picked in
 * SelectSaActivity. The screen has a horizontally scrolling calendar with two arrow buttons, an
 * advisor card with profile, dial and message actions, and one appointment button. The button's
 * label decides its action: it either posts a booking for startTime through seventhCallback or
 * opens a confirm dialog whose confirm cancels through eighthCallback. startTime, notBookableToday
 * and the sa* fields are read here and must be filled before the related taps.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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

/**
 * 验车预约
 * 
 */
public class ValidateCarActivity extends BaseActivity {

	private static final String TAG = "ValidateCarActivity";

	TextView dateText;

	ImageView leftWeekArrow;

	ImageView rightWeekArrow;

	CustomLinearLayout calendarLayout;

	MaintenanceCalendarAdapter calendarAdapter;

	TextView appointmentButton;

	Handler handler = new ReservationDataHandler(this);

	/**
	 * Time of the chosen slot. Both the booking post and the cancel URL format it with
	 * DateUtil.formatDate, so it must be set before either tap.
	 */
	long startTime;

	private View saLayout;

	ImageView saHead;

	ImageView saSex;

	TextView saName;

	TextView saRoleName;

	ImageView saPhoneButton;

	ImageView saLetterButton;

	private HorizontalScrollView calendarScroll;

	String saUserId;

	String saUserName;

	String saPhone;

	String saAvatarUrl;

	String saId;

	String saAddress;

	String surplusNum;

	String saRole;

	String saGender;

	String datePosition;

	String isHave;

	String appId;

	String appSetId;

	/**
	 * When true, a tap on the booking label shows a toast and returns before any request is made.
	 * It starts false.
	 */
	boolean notBookableToday = false;

	@Override
	protected void initView() {
		setContentView(R.layout.validatecar);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("验车预约");
		dateText = (TextView) findViewById(R.id.tv_date_validatecar);
		leftWeekArrow = (ImageView) findViewById(R.id.img_date_toleftweek_validatecar);
		rightWeekArrow = (ImageView) findViewById(R.id.img_date_torightweek_validatecar);
		calendarLayout = (CustomLinearLayout) findViewById(R.id.clv_calendar_validatecar);
		calendarScroll = (HorizontalScrollView) findViewById(R.id.hsc_calendar_validatecar);
		appointmentButton = (TextView) findViewById(R.id.tv_appointment_validatecar);

		saLayout = findViewById(R.id.ll_satoplayout_validatecar);
		saHead = (ImageView) findViewById(R.id.img_sa_head_validatecar);
		saSex = (ImageView) findViewById(R.id.img_sa_sex_validatecar);
		saName = (TextView) findViewById(R.id.tv_sa_name_validatecar);
		saRoleName = (TextView) findViewById(R.id.tv_sa_rolename_validatecar);
		saPhoneButton = (ImageView) findViewById(R.id.img_sa_tophone_validatecar);
		saLetterButton = (ImageView) findViewById(R.id.img_sa_toletter_validatecar);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		leftWeekArrow.setOnClickListener(this);
		rightWeekArrow.setOnClickListener(this);
		appointmentButton.setOnClickListener(this);
		saLayout.setOnClickListener(this);
		saHead.setOnClickListener(this);
		saPhoneButton.setOnClickListener(this);
		saLetterButton.setOnClickListener(this);
		calendarScroll.setOnTouchListener(new ValidateCarScrollArrowTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		// Confirm button of the cancel-booking dialog: cancels the booking at startTime with type
		// "3" through eighthCallback.
		case R.id.remind_confirm:
			// No pairs are added, so the encoded query carries nothing. The date and type travel
			// in the URL path as the formatted startTime followed by "/3".
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			String requesUrl2 = URLEncodedUtils.format(params, "UTF-8");
			requestData(
					new HttpRequest(
							this,
							requesUrl2,
							getString(R.string.appointment_cancelApp)
									+ DateUtil.formatDate(startTime) + "/" + "3", "get"),
					eighthCallback);
			showLoading("");
			// The dialog is closed right after the request is queued; the loading indicator stays
			// until eighthCallback runs.
			dismissDialog();
			break;
		case R.id.remind_cancle:
			dismissDialog();
			break;
		// 添加点击事件
		case R.id.ll_satoplayout_validatecar:
			// The advisor card opens the picker only while no advisor is set. Request code 101 is
			// matched in onActivityResult.
			if (TextUtils.isEmpty(saUserId)) {
				Intent intent = new Intent(this, SelectSaActivity.class);
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.img_sa_head_validatecar:
			if (!TextUtils.isEmpty(saUserId)) {
				Intent intent = new Intent(this,
						OtherPersonalCenterActivity.class);
				intent.putExtra("userId", saUserId);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, SelectSaActivity.class);
				startActivityForResult(intent, 101);
			}
			break;
		case R.id.img_sa_tophone_validatecar:
			if (!TextUtils.isEmpty(saPhone)) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:"
								+ saPhone)));
			}
			break;
		case R.id.img_sa_toletter_validatecar:
			// needLogin is checked first. With an advisor set, the chat partner is passed through
			// the static YouwoApplication.friendId and friendName fields instead of intent extras,
			// so they are set before startActivity.
			if (!DateUtil.needLogin(this)) {
				if (!TextUtils.isEmpty(saUserId)) {
					Intent intent = new Intent(this, LetterOtherActivity.class);
					YouwoApplication.friendId = saUserId;
					YouwoApplication.friendName = saUserName;
					startActivity(intent);
				}
			}
			break;
		// 为选择日栏添加滑动
		case R.id.img_date_toleftweek_validatecar:
			// Scrolls by screenWidth minus 6 toward larger scrollX, then compares the row width
			// with the visible right edge plus 6. With a 2000 px row, a 720 px view and scrollX
			// 1280, 1280 + 720 + 6 = 2006 is at least 2000, so the left arrow turns gray and the
			// right one stays blue.
			calendarScroll.smoothScrollBy(YouwoApplication.screenWidth - 6, 0);
			if (calendarScroll.getChildAt(0).getMeasuredWidth() <= calendarScroll
					.getScrollX()
					+ calendarScroll.getWidth() + 6) {
				leftWeekArrow.setImageResource(R.drawable.arrowleft_gray_xi);
				rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
			} else {
				leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
				rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
			}
			break;
		case R.id.img_date_torightweek_validatecar:
			// Scrolls back by the same amount. The right arrow turns gray when scrollX is at most
			// 6 or the view width minus scrollX is exactly 6; otherwise both arrows are blue.
			calendarScroll.smoothScrollBy(6 - YouwoApplication.screenWidth, 0);
			calendarScroll.getChildAt(0);
			if (calendarScroll.getWidth()
					- calendarScroll.getScrollX() == 6
					|| calendarScroll.getScrollX() <= 6) {
				leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
				rightWeekArrow.setImageResource(R.drawable.arrowright_gray_xi);
			} else {
				leftWeekArrow.setImageResource(R.drawable.arrowleft_blue_xi);
				rightWeekArrow.setImageResource(R.drawable.arrowright_blue_xi);
			}
			break;
		// 预约
		case R.id.tv_appointment_validatecar:
			// The label text selects the action, so the strings compared here must match the label
			// set on the button.
			String tag = appointmentButton.getText().toString().trim();
			if ("预约".equals(tag)) {

				if (notBookableToday) {
					Toast.makeText(this, "今天不可预约", Toast.LENGTH_SHORT).show();
					return;
				}

				// 验车预约的数据请求
				MultipartEntity params1 = new MultipartEntity();
				// If building a part fails, the trace is printed and the post still goes out with
				// the parts added so far.
				try {
					params1.addPart(
							"starttime",
							new StringBody(DateUtil.formatDate(startTime), Charset
									.forName("utf-8")));
					params1.addPart("type",
							new StringBody("3", Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				requestData(new HttpRequest(this, params1,
						getString(R.string.appointment_doApp), "post"),
						seventhCallback);
				showLoading("");
			} else if ("取消预约".equals(tag)) {
				showRemindDialog(R.layout.reminddialog3, "确定取消预约？", "确定", "取消");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 101 from the advisor picker, returning result code 100, reloads the
		// schedule through sixthCallback. Other results are ignored.
		if (requestCode == 101 && resultCode == 100) {
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			String requesUrl2 = URLEncodedUtils.format(params, "UTF-8");
			requestData(new HttpRequest(this, requesUrl2,
					getString(R.string.validateDateList), "get"), sixthCallback);
			showLoading("");
		}

	};

	@Override
	protected void initState() {
		// The three callbacks are assigned before the first request, so sixthCallback is set when
		// requestData runs. onClick and onActivityResult reuse them later.
		sixthCallback = new ValidateCarDataCallback(this);
		seventhCallback = new ValidateCarResponseHandler(this);
		eighthCallback = new ValidateCarResponseHandler2(this);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		String requesUrl2 = URLEncodedUtils.format(params, "UTF-8");
		requestData(new HttpRequest(this, requesUrl2,
				getString(R.string.validateDateList), "get"), sixthCallback);
		showLoading("");
	}

}
