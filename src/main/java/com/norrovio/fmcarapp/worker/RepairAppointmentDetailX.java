/*
 * Shows one repair appointment to a worker. The appointment JSON arrives as the "jsonString" extra
 * and is parsed in initView, and initData then binds the views and fills them from that same
 * object. The header shows the process step (0 to 4) as a flow image and a label; tapping the
 * label posts a process-state update, and tapping delete asks for confirmation before a
 * cancellation request. Other taps dial the customer, open the message, log and transfer screens,
 * or show a mileage dialog whose buttons route back into onClick. Server replies go to callback
 * objects built here and handed to requestData.
 */
package com.norrovio.fmcarapp.worker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class RepairAppointmentDetailX extends BaseActivity implements
		View.OnClickListener {
	protected ResultCallback<java.lang.Object> initCallback;
	private JSONObject appointment;
	private TextView timeText;
	private TextView dateText;
	String avatarUrl, nickName, carSeries, driving, gender;
	JSONObject extraJson = null;
	JSONArray extraArray = null;
	private TextView nameText;
	private TextView carTypeText;
	private TextView carAgeText;
	private TextView carNoText;
	private TextView buyDateText;
	private TextView lastTimeText;
	private ImageView avatarView;
	private ImageView genderView;
	private TextView phoneText;
	private TextView messageText;
	private TextView listText;
	private TextView changeText;
	private TextView deleteText;
	private String appointmentId, type;
	private TextView firstItemNameText;
	private LinearLayout extraLayout;
	private LinearLayout baoyangLayout;
	private Dialog mileageDialog;
	private boolean isSubmitted = false;
	/**
	 * Points at the most recently created instance, assigned in initView.
	 */
	public static RepairAppointmentDetailX instance = null;
	ImageView stateView;
	/**
	 * Process step read from the "currentAppointmentType" extra. fillDetail maps 0 to 4 onto a
	 * flow image, and the order label sends it back through updateProcessState. It stays 0 when
	 * the activity is started without extras.
	 */
	int appointmentType;
	private boolean isEditable = true;
	private boolean isRequesting = false;
	private String carMasterId;
	TextView orderText;
	boolean hasLoaded = false;
	boolean hasChanged = false;

	public RepairAppointmentDetailX() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.repair_appointmentdetailx);
		instance = this;
		// Without extras, appointment stays null. fillDetail then writes nothing, and
		// appointmentId, carMasterId and type stay null.
		Bundle appointmentBundle = getIntent().getExtras();
		if (appointmentBundle != null) {
			appointment = JSONObject.parseObject(appointmentBundle
					.getString("jsonString"));
			appointmentId = appointment.getString("id");
			carMasterId = appointment.getString("carMasterId");
			type = appointment.getString("type");
			appointmentType = appointmentBundle
					.getInt("currentAppointmentType");

		}
		// Made here so the cancel reply handler exists before any call to cancelAppointment, which
		// hands it to requestData.
		cancelCallback = new CancelAppointmentCallback(this);
	}

	/**
	 * initData passes appointment itself as detail, so the customer keys (avantaImageUrl,
	 * nickName, carSeries, driving, gender, userId) are read from the same JSON as the appointment
	 * keys. It needs the views that initData looks up, so it must run after them.
	 */
	private void fillDetail(JSONObject detail) {
		if (appointment != null) {
			// 根据appointmentType判断条目的显示

				switch (appointmentType) {
				case 0:
					stateView.setImageResource(R.drawable.flow_1);
					orderText.setText("预约确认");
					break;
				case 1:
					stateView.setImageResource(R.drawable.flow_2);
					orderText.setText("提前一天确认");
					break;
				case 2:
					stateView.setImageResource(R.drawable.flow_3);
					orderText.setText("提前一小时确认");
					break;
				case 3:
					stateView.setImageResource(R.drawable.flow_4);
					orderText.setText("预约到店确认");
					break;
				// Step 4 only swaps the image; orderText keeps whatever text it already had.
				case 4:
					stateView.setImageResource(R.drawable.flow_5);
					break;
				default:
					break;
				}
			
			// startTime and timePart are joined with three spaces, so "A" and "B" give "A   B".
			// With no startTime the view keeps its layout text, even if timePart is set.
			String time = appointment.getString("startTime");
			String subTime = appointment.getString("timePart");
			if (!TextUtils.isEmpty(time)) {
				if (!TextUtils.isEmpty(subTime)) {
					timeText.setText(time + "   " + subTime);
				} else {
					timeText.setText(time);
				}
			}

			dateText.setText(appointment.getString("time"));

			avatarUrl = detail.getString("avantaImageUrl");
			nickName = detail.getString("nickName");
			carSeries = detail.getString("carSeries");
			driving = detail.getString("driving");
			gender = detail.getString("gender");
			// The image is requested only for a non-empty URL, so a missing avatar leaves the
			// view's default image.
			if (avatarUrl != null && !"".equals(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
						displayOptions,
						new AvatarLoadingListener(this));
			}
			String userId = detail.getString("userId");
			avatarView.setOnClickListener(new PersonalCenterClickListener(this,
					userId));
			gender = detail.getString("gender");
			// "M" picks one icon and any other non-null value picks the other; a null gender
			// leaves the icon unchanged.
			if (gender != null) {
				if ("M".equals(gender)) {
					genderView.setImageResource(R.drawable.radio_gg_focus);
				} else {
					genderView.setImageResource(R.drawable.radio_mm_focus);
				}
			}
			nameText.setText(nickName);

			carTypeText.setText(carSeries);
			// Car age is driving plus the unit 年, so "3" shows "3年"; an empty or missing value
			// clears the text.
			if (!TextUtils.isEmpty(driving)) {
				carAgeText.setText(driving + "年");
			} else {
				carAgeText.setText("");
			}
			firstItemNameText.setText(appointment.getString("name"));
			carNoText.setText(appointment.getString("carLicense"));
			buyDateText.setText(appointment.getString("buyDate"));
			lastTimeText.setText(appointment.getString("lastTime"));
			phoneText.setText(appointment.getString("cellNumber"));
		}
	}

	@Override
	protected void initData() {

		baoyangLayout = (LinearLayout) findViewById(R.id.ll_baoyang);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("维修预约");

		orderText = (TextView) this.findViewById(R.id.tv_yydd);
		orderText.setOnClickListener(this);

		leftImage = (ImageView) this.findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);

		rightImage = (ImageView) this.findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);

		timeText = (TextView) findViewById(R.id.tv_time);
		dateText = (TextView) findViewById(R.id.tv_data);
		nameText = (TextView) findViewById(R.id.tv_name);
		carTypeText = (TextView) findViewById(R.id.tv_type);
		carAgeText = (TextView) findViewById(R.id.tv_carage);
		firstItemNameText = (TextView) findViewById(R.id.tv_name_rescuefirstitem);
		carNoText = (TextView) findViewById(R.id.tv_carno);
		buyDateText = (TextView) findViewById(R.id.tv_buycardate);
		lastTimeText = (TextView) findViewById(R.id.tv_last_bytime);
		avatarView = (ImageView) findViewById(R.id.iv_userhead);
		genderView = (ImageView) findViewById(R.id.iv_sex);
		stateView = (ImageView) findViewById(R.id.iv_state);
		phoneText = (TextView) findViewById(R.id.tv_phone);

		phoneText.setOnClickListener(this);
		messageText = (TextView) findViewById(R.id.tv_message);
		messageText.setOnClickListener(this);
		listText = (TextView) findViewById(R.id.tv_liste);
		listText.setOnClickListener(this);
		changeText = (TextView) findViewById(R.id.tv_change);
		// 转预约
		changeText.setOnClickListener(this);
		deleteText = (TextView) findViewById(R.id.tv_del);
		deleteText.setOnClickListener(this);

		fillDetail(appointment);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initState() {
		// 初始化
		initCallback = new RepairDetailResponseCallback(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches every tap on this activity by view id, including taps on the mileage dialog's
		// buttons.
		String phoneNum;
		switch (v.getId()) {
		case R.id.tv_phone:
			phoneNum = appointment.getString("cellNumber");
			// The dialer opens only when DateUtil.isPhoneNumber accepts the number. ACTION_DIAL
			// fills in the number without placing the call.
			if (DateUtil.isPhoneNumber(phoneNum)) {
				Intent intent = new Intent("android.intent.action.DIAL", Uri
						.parse("tel:" + phoneNum));
				startActivity(intent);
			}
			break;
			
		case R.id.tv_yydd:
			// Passes the current step as processState, so updateProcessState adds it to itself
			// (see there).
			updateProcessState(appointmentType);
			break;
			
		case R.id.bt_bylc:
			showMileageDialog();
			break;
			
		case R.id.tv_message:
			Intent intent = new Intent(RepairAppointmentDetailX.this,
					PushSystemMessage.class);
			intent.putExtra("appointmentId", appointmentId);
			// The step is sent as a string extra, so step 2 becomes "2".
			intent.putExtra("step", String.valueOf(appointmentType));
			startActivity(intent);
			break;

		case R.id.tv_liste:
			Intent listintent = new Intent(RepairAppointmentDetailX.this,
					CommunicateLog.class);
			listintent.putExtra("id", appointment.getString("id"));
			startActivity(listintent);
			break;

		case R.id.btn_topbar_back:
			finish();
			break;

		// mileageDialog only exists after showMileageDialog has run, which is what attaches these
		// buttons. This screen shows no mileage, so confirm closes the dialog as cancel does.
		case R.id.remind_confirm:
		case R.id.remind_cancle:
			mileageDialog.dismiss();
			break;

		case R.id.tv_change:
			Intent intentchange = new Intent(RepairAppointmentDetailX.this,
					TransferAppointment.class);
			intentchange.putExtra("appointmentId", appointmentId);
			// The type extra names this screen as the caller.
			intentchange.putExtra("type", "RepairAppointmentDetailX");
			startActivity(intentchange);
			break;

		case R.id.tv_del:
			// Cancelling needs a confirmation. The positive button is handled by
			// CancelAppointmentConfirmListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("是否确认取消预约？").setTitle("我的4S店提示");
			builder.setPositiveButton("确定",
					new CancelAppointmentConfirmListener(this));
			builder.setNegativeButton("取消",
					new DismissDialogClickListener(this));
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the process state and appointmentId as UTF-8 multipart fields. The reply goes to a new
	 * AppointmentStatusCallback that also holds processState. Integer addition runs before the
	 * concatenation with "", so the field is the sum: appointmentType 1 and processState 1 send
	 * "2", not "11".
	 */
	private void updateProcessState(int processState) {
		tenthCallback = new AppointmentStatusCallback(this, processState);
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("processState", new StringBody(appointmentType
					+ processState + "", Charset.forName("utf-8")));
			entity.addPart("appointmentId", new StringBody(appointmentId,
					Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest request = new HttpRequest(appContext, entity,
				getString(R.string.updateProcessState), "post");
		requestData(request, tenthCallback);
		// The loading indicator is shown after requestData returns.
		showLoading("");
	}

	protected ResultCallback<java.lang.Object> cancelCallback;

	/**
	 * Posts only appointmentId to the cancelAppointment URL and leaves the reply to
	 * cancelCallback, which initView creates.
	 */
	final void cancelAppointment() {
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appointmentId", new StringBody(appointmentId,
					Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest request = new HttpRequest(appContext, entity,
				getString(R.string.cancelAppointment), "post");
		requestData(request, cancelCallback);
		showLoading("");
	}

	/**
	 * Each call builds a new dialog and replaces mileageDialog. It is sized to 80% of the display
	 * width and 30% of its height at 0.9 opacity, so a 1080×1920 display gives 864×576.
	 */
	public void showMileageDialog() {
		mileageDialog = new Dialog(RepairAppointmentDetailX.this,
				R.style.mileagedialog);
		mileageDialog.setContentView(R.layout.maintrain_miledialog);
		Window window = mileageDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		Display d = this.getWindowManager().getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 0.3);
		lp.width = (int) (d.getWidth() * 0.8);
		lp.alpha = 0.9f;
		window.setAttributes(lp);
		mileageDialog.show();

		// Views are looked up through the dialog window because they live in the dialog's content
		// view, not the activity's.
		TextView messageText = (TextView) window
				.findViewById(R.id.tv_remindcontent);
		messageText.setText("请确认客户的车辆里程数");
		EditText mileageView = (EditText) window.findViewById(R.id.et_miles);
		CharSequence text = mileageView.getText();
		// Moves the cursor to the end of any prefilled mileage, so typing appends to it.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		TextView confirmText = (TextView) window
				.findViewById(R.id.remind_confirm);
		// Both buttons call back into this activity's onClick, which dismisses the dialog.
		confirmText.setOnClickListener(this);
		TextView cancleText = (TextView) window.findViewById(R.id.remind_cancle);
		cancleText.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any RESULT_OK, whatever the requestCode, disables the transfer button and grays it out.
		switch (resultCode) {
		case RESULT_OK:
			changeText.setEnabled(false);
			changeText.setTextColor(this.getResources().getColor(
					R.color.gray));
			break;
		default:
			break;
		}
	}

}
