/*
 * Lets the user book or cancel a repair appointment by choosing a day and time slot from a
 * horizontally scrolled calendar. Optional repair items come from RepairProjectActivity and a
 * service advisor from SelectSaActivity. initState creates the callbacks and requests the date
 * list, and the same request is repeated after an advisor selection returns. onClick builds its
 * booking and cancel requests from state held in fields such as appointmentTime, timePart,
 * appSetId, repairIds and the advisor fields. The text of the bottom button decides whether a tap
 * submits a booking or asks to cancel one. A static instance reference exposes the live screen and
 * is cleared on destroy.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

/**
 * 在线维修预约
 * 
 */
public class RepairAppointmentActivity extends BaseActivity {
	private static final String TAG11 = "RepairAppointmentActivity";
	private View headerView;
	private LayoutInflater inflater;

	/**
	 * Static reference to the live screen, set in initView. onDestroy clears it only if it still
	 * points to this instance, so an older instance being destroyed cannot clear a newer one.
	 */
	public static RepairAppointmentActivity instance;
	// 日历
	TextView	dateText;
	ImageView	toLeftWeekButton;
	ImageView	toRightWeekButton;
	CustomLinearLayout	calendarLayout;
	private HorizontalScrollView calendarScroll;
	MaintenanceCalendarAdapter	calendarAdapter;

	// 维修项目
	private View repairProjectLayout;
	ListView	detailsList;
	TextView	appointmentButton;
	/**
	 * Chosen appointment day in milliseconds; DateUtil.formatDate turns it into the starttime part
	 * and into the date segment of the cancel URL.
	 */
	long		appointmentTime;
	/**
	 * Selected time slot sent as timepart; while it is empty, submission is refused with a toast.
	 */
	String		timePart;
	String		appSetId;
	/**
	 * Previous repair item selection as JSON, passed to RepairProjectActivity as the "repairList"
	 * extra, where a non-empty list hides that page's confirm button.
	 */
	String		repairListJson;
	TextView projectText;

	// 服务顾问
	private View satoLayout;
	ImageView	saHeadImage;
	ImageView	saSexImage;
	TextView	saNameText;
	ImageView	saToPhoneButton;
	ImageView	saToLetterButton;
	TextView saRoleNameText;
	String		isHave;
	String		appId;
	String		datePosition;
	/**
	 * An empty saUserId means no advisor is assigned. Tapping the advisor card or head then opens
	 * SelectSaActivity, and the letter button does nothing.
	 */
	String		saUserId;
	String		saNickname;
	String		saId;
	String		saPhone;
	String saDisplayName;
	String saGender;
	String saRoleName;
	String saAvatarUrl;
	
	// 其它
	ArrayList<String> repairIds;
	/**
	 * Together with repairIds above, these hold what RepairProjectActivity returns under
	 * "projectlist" and "tv_projectlist": the ids are sent when booking and the names are shown.
	 */
	ArrayList<String> projectNames;
	
	// 今日不可预约
	boolean todayUnavailable = false;

	Handler handler = new RepairAppointmentHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.repairappointment);
		instance = this;

		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("维修预约");

		headerView = inflater.inflate(R.layout.header_repairappoint, null);

		detailsList = (ListView) findViewById(R.id.lv_details_repairappoint);
		// The calendar, item picker and advisor card sit in a header view added to the list, so
		// their views are looked up in headerView. Only the list and the submit button are found
		// in the activity layout.
		detailsList.addHeaderView(headerView);

		dateText = (TextView) headerView.findViewById(R.id.tv_date_repairappoint);
		saRoleNameText = (TextView) headerView.findViewById(R.id.tv_sa_rolename_repairappoint);
		toLeftWeekButton = (ImageView) headerView.findViewById(R.id.img_date_toleftweek_repairappoint);
		toRightWeekButton = (ImageView) headerView.findViewById(R.id.img_date_torightweek_repairappoint);
		calendarLayout = (CustomLinearLayout) headerView.findViewById(R.id.clv_calendar_repairappoint);
		calendarScroll = (HorizontalScrollView) headerView.findViewById(R.id.hsc_calendar_repairappoint);
		repairProjectLayout = headerView.findViewById(R.id.ll_torepairproject_repairappoint);
		appointmentButton = (TextView) findViewById(R.id.tv_appointment_repairappoint);
		projectText = (TextView) headerView.findViewById(R.id.tv_project_repairappoint);
		satoLayout = headerView.findViewById(R.id.ll_satoplayout_repairappoint);
		saHeadImage = (ImageView) headerView.findViewById(R.id.img_sa_head_repairappoint);
		saSexImage = (ImageView) headerView.findViewById(R.id.img_sa_sex_repairappoint);
		saNameText = (TextView) headerView.findViewById(R.id.tv_sa_name_repairappoint);
		saToPhoneButton = (ImageView) headerView.findViewById(R.id.img_sa_tophone_repairappoint);
		saToLetterButton = (ImageView) headerView.findViewById(R.id.img_sa_toletter_repairappoint);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		toLeftWeekButton.setOnClickListener(this);
		toRightWeekButton.setOnClickListener(this);
		appointmentButton.setOnClickListener(this);
		repairProjectLayout.setOnClickListener(this);
		satoLayout.setOnClickListener(this);
		saHeadImage.setOnClickListener(this);
		saToPhoneButton.setOnClickListener(this);
		saToLetterButton.setOnClickListener(this);
		calendarScroll.setOnTouchListener(new RepairAppointmentScrollListener(this));// 日历滚动
	}

	@Override
	protected void initState() {
		sixthCallback = new RepairAppointmentLoadCallback(this);
		seventhCallback = new RepairTimeListCallback(this);
		eighthCallback = new RepairSubmitCallback(this);
		ninthCallback = new RepairCancelCallback(this);

		// An empty pair list formats to an empty query string, so the date list GET carries no
		// parameters; sixthCallback handles the reply.
		List<NameValuePair> pairf = new LinkedList<NameValuePair>();
		String strf = URLEncodedUtils.format(pairf, HTTP.UTF_8);
		HttpRequest requestf = new HttpRequest(this, strf, getString(R.string.repairDateList), "get");
		requestData(requestf, sixthCallback);
		showLoading("");
	}

	@Override
	public void onClick(View view) {
		// BaseActivity.onClick runs for every tap before the cases below.
		super.onClick(view);

		switch (view.getId()) {
		// 返回
		case R.id.btn_topbar_back:
			finish();
			break;
		// 指定服务顾问
		case R.id.ll_satoplayout_repairappoint:
			// The advisor picker opens only when no advisor is assigned. In onActivityResult,
			// request code 101 with result 100 reloads the date list.
			if (TextUtils.isEmpty(saUserId)) {
				Intent intent = new Intent(this, SelectSaActivity.class);
				startActivityForResult(intent, 101);
			}
			break;
		// 到服务顾问空间
		case R.id.img_sa_head_repairappoint:
			if (!TextUtils.isEmpty(saUserId)) {
				Intent intent = new Intent(this, OtherPersonalCenterActivity.class);
				intent.putExtra("userId", saUserId);
				startActivity(intent);
			} else {
				// 在“指定服务顾问”模式下可到服务顾问选择
				Intent intent2 = new Intent(this, SelectSaActivity.class);
				startActivityForResult(intent2, 101);
			}
			break;
		// 到服务顾问电话
		case R.id.img_sa_tophone_repairappoint:
			// Dials only when needLogin is false and a phone number is known; ACTION_DIAL opens
			// the dialer with the number filled in and does not place the call.
			if (!DateUtil.needLogin((Context) this) && !TextUtils.isEmpty(saPhone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + saPhone));
				startActivity(intent);
			}
			break;
		// 到服务顾问私信
		case R.id.img_sa_toletter_repairappoint:
			if (!TextUtils.isEmpty(saUserId)) {
				Intent intent = new Intent(this, LetterOtherActivity.class);
				// The chat target is handed over through static YouwoApplication fields rather
				// than intent extras, so they are set before the activity starts.
				YouwoApplication.friendId = saUserId;
				YouwoApplication.friendName = saNickname;
				startActivity(intent);
			}
			break;
		// 左移一周
		case R.id.img_date_toleftweek_repairappoint:
			// Scrolls forward by the screen width minus 6 px, e.g. 1074 px on a 1080 px screen.
			// The left arrow turns gray when the content width is no more than scrollX plus the
			// visible width plus a 6 px margin; otherwise both arrows are blue.
			calendarScroll.smoothScrollBy(YouwoApplication.screenWidth - 6, 0);
			if (calendarScroll.getChildAt(0).getMeasuredWidth() <= calendarScroll.getScrollX() + calendarScroll.getWidth() + 6) {
				toLeftWeekButton.setImageResource(R.drawable.arrowleft_gray_xi);
				toRightWeekButton.setImageResource(R.drawable.arrowright_blue_xi);
			} else {
				toLeftWeekButton.setImageResource(R.drawable.arrowleft_blue_xi);
				toRightWeekButton.setImageResource(R.drawable.arrowright_blue_xi);
			}
			break;
		// 右移一周
		case R.id.img_date_torightweek_repairappoint:
			// Mirrors the left case with a negative offset. The right arrow turns gray when
			// scrollX is at most 6 px or when the width minus scrollX is exactly 6.
			calendarScroll.smoothScrollBy(6 - YouwoApplication.screenWidth, 0);
			calendarScroll.getChildAt(0);
			if (calendarScroll.getWidth() - calendarScroll.getScrollX() == 6 || calendarScroll.getScrollX() <= 6) {
				toLeftWeekButton.setImageResource(R.drawable.arrowleft_blue_xi);
				toRightWeekButton.setImageResource(R.drawable.arrowright_gray_xi);
			} else {
				toLeftWeekButton.setImageResource(R.drawable.arrowleft_blue_xi);
				toRightWeekButton.setImageResource(R.drawable.arrowright_blue_xi);
			}
			break;
		// 选择维修项目
		case R.id.ll_torepairproject_repairappoint:
			Intent intent = new Intent(this, RepairProjectActivity.class);
			//提交上次选中的维修项目
			if(!TextUtils.isEmpty(repairListJson)){
				intent.putExtra("repairList", repairListJson);
			}
			// Request code 1; onActivityResult accepts any result code for it as long as data is
			// present.
			startActivityForResult(intent, 1);
			break;
		// 取消预约
		case R.id.remind_confirm:
			// Reached from the confirm button of the dialog opened by showRemindDialog below. The
			// GET path is appointment_cancelApp, then the formatted appointment date, then "/1",
			// matching the type "1" sent when booking; the dialog is dismissed once the request is
			// queued.
			List<NameValuePair> nvpsI = new LinkedList<NameValuePair>();
			String strI = URLEncodedUtils.format(nvpsI, HTTP.UTF_8);
			HttpRequest requestI = new HttpRequest(this, strI, getString(R.string.appointment_cancelApp) + DateUtil.formatDate(appointmentTime) + "/" + "1", "get");
			requestData(requestI, ninthCallback);
			showLoading("");
			dismissDialog();
			break;
		// 不要取消
		case R.id.remind_cancle:
			dismissDialog();
			break;
		// 提交预约
		case R.id.tv_appointment_repairappoint:
			String stateText = appointmentButton.getText().toString().trim();
			// The button text selects the action: "预约" submits a booking, "取消预约" opens a
			// confirmation dialog, and any other text does nothing.
			if ("预约".equals(stateText)) {
				if (todayUnavailable) {// 今天不可预约
					Toast.makeText(RepairAppointmentActivity.this, "今天不可预约", Toast.LENGTH_SHORT).show();
					break;
				}
				// 提交预约请求
				MultipartEntity mEntity = new MultipartEntity();
				try {
					// 未选择预约时间时
					if(TextUtils.isEmpty(timePart)){
						Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
						break;
					}
					
					if (repairIds != null && repairIds.size() > 0) {
						// Each id becomes its own "repairids" part, so two items produce two parts
						// with the same name; with no items there is no repairids part at all.
						for (int i = 0; i < repairIds.size(); i++) {
							mEntity.addPart("repairids", new StringBody(repairIds.get(i), Charset.forName("utf-8")));
						}
					}
					mEntity.addPart("timepart", new StringBody(timePart, Charset.forName("utf-8")));
					mEntity.addPart("starttime", new StringBody(DateUtil.formatDate(appointmentTime), Charset.forName("utf-8")));
					mEntity.addPart("type", new StringBody("1", Charset.forName("utf-8")));
					mEntity.addPart("appSetId", new StringBody(appSetId, Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				HttpRequest repairDoRequest = new HttpRequest(this, mEntity, getString(R.string.appointment_doApp), "post");
				requestData(repairDoRequest, eighthCallback);
				showLoading("");
			} else if ("取消预约".equals(stateText)) {
				showRemindDialog(R.layout.reminddialog3, "确定取消预约？", "确定", "取消");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			// Only result code 100 triggers the reload: the date list is fetched again through
			// sixthCallback.
			if (resultCode == 100) {
				List<NameValuePair> pair = new LinkedList<NameValuePair>();
				String str = URLEncodedUtils.format(pair, HTTP.UTF_8);
				HttpRequest request = new HttpRequest(this, str, getString(R.string.repairDateList), "get");
				requestData(request, sixthCallback);
				showLoading("");
			}
			break;
		case 1:
			// The result code is not checked. RepairProjectActivity returns code 2 with data after
			// a selection, while a plain back press gives null data and leaves the earlier
			// selection as it was.
			if (data != null) {
				//保存选择的维修项目
				repairIds = data.getStringArrayListExtra("projectlist");
				projectNames = data.getStringArrayListExtra("tv_projectlist");
				// A single name is shown as is; with more names only the first is shown followed
				// by "...", e.g. [oil change, brakes] shows "oil change...".
				if(projectNames != null && projectNames.size() > 0){
					if(projectNames.size() > 1){
						projectText.setText(projectNames.get(0) + "...");
					} else {
						projectText.setText(projectNames.get(0));
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
