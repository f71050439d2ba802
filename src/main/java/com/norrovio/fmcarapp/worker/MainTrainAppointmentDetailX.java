/*
 * Shows one maintenance appointment, passed in as a JSON string extra, and lets the worker act on
 * it. initView parses the extra into appointmentJson, prepares the cancel callback and calls
 * initViews. initViews binds the views, routes their clicks to onClick and then fills them through
 * fillDetails. In onClick, the confirm button posts the current step to the server, the delete
 * button asks first and then posts a cancellation, and the mileage button opens a dialog whose
 * buttons come back to onClick. Both server calls show a loading view and close the screen when
 * their callback gets a non-null response.
 */
package com.norrovio.fmcarapp.worker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 保养预约详情
 */
public class MainTrainAppointmentDetailX extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Copied from the appointment JSON in fillDetails; they hold the last values shown.
	 */
	String avantaImageUrl;
	String nickName;
	String carSeries;
	String driving;
	String gender;

	private TextView timeText;
	private TextView dateText;
	private TextView nameText;
	private TextView typeText;
	private TextView carAgeText;
	private TextView rescueNameText;
	private TextView carNoText;
	private TextView buyDateText;
	private TextView lastTimeText;

	private TextView mileageText;
	private TextView mileageButton;

	private TextView discountText;

	private TextView phoneText;
	private TextView messageText;
	private TextView listText;
	private TextView changeText;
	private TextView deleteText;

	private ImageView userHeadView;
	private ImageView sexView;
	
	private String type; 
	
	ImageView stateView;
	TextView confirmText;
	
	JSONObject detailJson = null;
	JSONArray listJson = null;

	boolean isLoading = false;
	boolean isRefreshing = false;
	private Dialog mileageDialog;

	private JSONObject appointmentJson;
	private String appointmentId;
	private String carMasterId;
	/**
	 * Step index of the appointment, 0 to 4, read from the currentAppointmentType extra; it picks
	 * the progress image and confirm label and is posted as processState.
	 */
	int appointmentType;

	private LinearLayout maintainLayout;
	
	EditText mileageInput;

	/**
	 * Points to the most recently created instance of this screen; set in initView and never
	 * cleared here.
	 */
	public static MainTrainAppointmentDetailX instance;
	/**
	 * Order matters: the extras are parsed before initViews, because fillDetails reads
	 * appointmentJson and appointmentType. Without extras both keep their defaults, null and 0,
	 * and fillDetails then fills nothing.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.miantrain_appointmentdetailx);
		instance=MainTrainAppointmentDetailX.this;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The jsonString extra must hold a JSON object; getString gives null for any missing
			// key such as id, carMasterId or type.
			appointmentJson = JSONObject.parseObject(extras
					.getString("jsonString"));

			appointmentId = appointmentJson.getString("id");
			carMasterId = appointmentJson.getString("carMasterId");
			type = appointmentJson.getString("type");
			appointmentType = extras.getInt("currentAppointmentType");
		}
		// Created here so it exists before cancelAppointment can run. Only status 200 shows a
		// toast and closes the screen; other codes only dismiss the loading view.
		cancelCallback = new ResultCallback<Object>() {

			@Override
			public void onResult(Object response, boolean success) {
				// A non-null response is treated as 200 and a null one as 0; the success flag is
				// not read.
				int statusCode = response != null ? 200 : 0;
				dismissLoading();
				switch (statusCode) {
				case 200:
					Toast.makeText(appContext, "取消成功！", Toast.LENGTH_SHORT)
							.show();
					finish();
					break;

				default:
					break;
				}
			}
		};
		initViews();
	}

	/**
	 * 用已有参数装载内容
	 * 
	 * @param bundle
	 */
	private void fillDetails(JSONObject bundle) {

		// bundle is the same object as appointmentJson in the only call, from initViews, so user
		// and appointment fields come from one JSON object.
		if (appointmentJson != null) {

			// Steps 0 to 3 set both the progress image and the confirm label, for example step 1
			// shows flow_2 with the one-day-ahead label; step 4 only changes the image, and any
			// other value changes neither.
			switch (appointmentType) {
			case 0:
				stateView.setImageResource(R.drawable.flow_1);
				confirmText.setText("预约确认");
				break;
			case 1:
				stateView.setImageResource(R.drawable.flow_2);
				confirmText.setText("提前一天确认");
				break;
			case 2:
				stateView.setImageResource(R.drawable.flow_3);
				confirmText.setText("提前一小时确认");
				break;
			case 3:
				stateView.setImageResource(R.drawable.flow_4);
				confirmText.setText("预约到店确认");
				break;
			case 4:
				stateView.setImageResource(R.drawable.flow_5);
				break;
			default:
				break;
			}

			String date = appointmentJson.getString("startTime");
			String timePart = appointmentJson.getString("timePart");

			// With startTime and timePart both set, they are joined by three spaces; with only
			// startTime, it is shown alone; with no startTime, timeText keeps whatever the layout
			// gave it.
			if (!TextUtils.isEmpty(date)) {
				if (!TextUtils.isEmpty(timePart))
					timeText.setText(date + "   " + timePart);
				else
					timeText.setText(date);
			}
			dateText.setText(appointmentJson.getString("time"));
			avantaImageUrl = bundle.getString("avantaImageUrl");
			nickName = bundle.getString("nickName");
			carSeries = bundle.getString("carSeries");
			driving = bundle.getString("driving");

			gender = bundle.getString("gender");

			// The avatar is loaded only for a non-null, non-empty URL; the listener's callbacks do
			// nothing.
			if (avantaImageUrl != null && !"".equals(avantaImageUrl)) {
				ImageLoader.getInstance().displayImage(avantaImageUrl, userHeadView,
						displayOptions, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
			// Tapping the avatar hands the userId from the JSON to UserHeadClickListener, whatever
			// its value, null included.
			final String uid = bundle.getString("userId");
			userHeadView.setOnClickListener(new UserHeadClickListener(this, uid));

			gender = bundle.getString("gender");

			// Only "M" selects radio_gg_focus; any other non-null value selects radio_mm_focus,
			// and a null gender leaves the icon unchanged.
			if (gender != null) {
				if (gender.equals("M")) {
					sexView.setImageResource(R.drawable.radio_gg_focus);
				} else {
					sexView.setImageResource(R.drawable.radio_mm_focus);
				}
			}
			nameText.setText(nickName);
			typeText.setText(carSeries);

			// A driving value of 3 is shown as "3年"; empty or null clears the text.
			if (!TextUtils.isEmpty(driving))
				carAgeText.setText(driving + "年");
			else
				carAgeText.setText("");
			rescueNameText.setText(appointmentJson.getString("name"));
			carNoText.setText(appointmentJson.getString("carLicense"));
			buyDateText.setText(appointmentJson.getString("buyDate"));
			lastTimeText.setText(appointmentJson.getString("lastTime"));
			// Mileage gets a " km" suffix here, e.g. 12000 becomes "12000 km"; showMileageDialog
			// later copies this whole text, suffix included, into its input.
			mileageText.setText(appointmentJson.getString("mileage") + " km");

			String discount = appointmentJson.getString("discount");

			// A discount of 8 is shown as "8 折"; empty or null clears the text.
			if (!TextUtils.isEmpty(discount))
				discountText.setText(discount + " 折");
			else
				discountText.setText("");

			phoneText.setText(appointmentJson.getString("cellNumber"));
		}
	}

	/**
	 * Every view that fillDetails and onClick use is looked up before fillDetails runs at the end;
	 * calling it earlier would write into null fields.
	 */
	private void initViews() {
		maintainLayout = (LinearLayout) findViewById(R.id.ll_baoyang);
		discountText = (TextView) findViewById(R.id.tv_gszk);
		confirmText = (TextView) findViewById(R.id.tv_yydd);
		confirmText.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("保养预约");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		// The top bar's right image is hidden on this screen.
		rightImage.setVisibility(View.GONE);

		timeText = (TextView) findViewById(R.id.tv_time);
		dateText = (TextView) findViewById(R.id.tv_data);
		nameText = (TextView) findViewById(R.id.tv_name);
		typeText = (TextView) findViewById(R.id.tv_type);
		carAgeText = (TextView) findViewById(R.id.tv_carage);
		rescueNameText = (TextView) findViewById(R.id.tv_name_rescuefirstitem);
		carNoText = (TextView) findViewById(R.id.tv_carno);
		buyDateText = (TextView) findViewById(R.id.tv_buycardate);
		lastTimeText = (TextView) findViewById(R.id.tv_last_bytime);

		userHeadView = (ImageView) findViewById(R.id.iv_userhead);
		sexView = (ImageView) findViewById(R.id.iv_sex);
		stateView = (ImageView) findViewById(R.id.iv_state);

		mileageText = (TextView) findViewById(R.id.tv_bylc);
		mileageButton = (TextView) findViewById(R.id.bt_bylc);
		mileageButton.setOnClickListener(this);

		phoneText = (TextView) findViewById(R.id.tv_phone);
		phoneText.setOnClickListener(this);
		messageText = (TextView) findViewById(R.id.tv_message);
		messageText.setOnClickListener(this);
		listText = (TextView) findViewById(R.id.tv_liste);
		listText.setOnClickListener(this);
		changeText = (TextView) findViewById(R.id.tv_change);
		changeText.setOnClickListener(this);
		deleteText = (TextView) findViewById(R.id.tv_del);
		deleteText.setOnClickListener(this);

		fillDetails(appointmentJson);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initState() {
	}

	@Override
	protected void initData() {

	}

	/**
	 * 该请求用于确认预约推进流程
	 * 
	 * @param processState
	 */
	private void updateProcessState(int processState) {

		// The callback is replaced on every call. A 200 shows the success string and closes the
		// screen, any other code shows the failure string and stays, and the loading view is
		// dismissed in both cases.
		tenthCallback = new ResultCallback<Object>() {
			@Override
			public void onResult(Object response, boolean success) {
				int statusCode = response != null ? 200 : 0;

				Logger.debug("PushSystemMessage", "handle " + statusCode);

				switch (statusCode) {
				case 200:
					Log.d("processState", "" + appointmentType);
					Toast.makeText(appContext,
							getString(R.string.operation_success),
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					Toast.makeText(appContext,
							getString(R.string.operation_failed),
							Toast.LENGTH_SHORT).show();
					break;
				}
				dismissLoading();
			}
		};

		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			// The processState part carries appointmentType, the same value the only caller passes
			// in; appointmentId goes alongside, both as UTF-8 text.
			multipartEntity.addPart(
					"processState",
					new StringBody(String.valueOf(appointmentType), Charset
							.forName("utf-8")));
			multipartEntity.addPart("appointmentId", new StringBody(
					appointmentId, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the stack trace is printed and the request is still sent with
			// whatever parts were added.
			e.printStackTrace();
		}
		HttpRequest httpRequest = new HttpRequest(appContext,
				multipartEntity, getString(R.string.updateProcessState),
				"post");
		requestData(httpRequest, tenthCallback);
		// The loading view shown here is dismissed in the callback.
		showLoading("");
	}

	/**
	 * 取消预约
	 */
	final void cancelAppointment() {
		// Posts only the appointmentId; the reply goes to cancelCallback, which is created in
		// initView, so this relies on initView having run.
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("appointmentId", new StringBody(
					appointmentId, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest httpRequest = new HttpRequest(appContext,
				multipartEntity, getString(R.string.cancelAppointment),
				"post");
		requestData(httpRequest, cancelCallback);
		showLoading("");
	}

	/**
	 * Set once in initView and reused for every cancellation.
	 */
	protected ResultCallback<Object> cancelCallback;

	@Override
	public void onClick(View v) {
		// Handles taps from the screen and from the mileage dialog, since showMileageDialog
		// registers this activity as the listener for its buttons.
		switch (v.getId()) {
		case R.id.tv_yydd:
			updateProcessState(appointmentType);
			break;

		case R.id.bt_bylc:
			showMileageDialog();
			break;
		// remind_confirm and remind_cancle exist only inside the dialog, so mileageDialog and
		// mileageInput are already set whenever these cases run.
		case R.id.remind_confirm:
			mileageDialog.dismiss();
			String miles = mileageInput.getText().toString();
			// The typed value replaces the mileage text as entered, without the " km" suffix, and
			// is only shown, not sent anywhere.
			mileageText.setText(miles);
			break;
		case R.id.remind_cancle:
			mileageDialog.dismiss();
			break;
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.tv_message:
			Intent intent = new Intent(MainTrainAppointmentDetailX.this,
					PushSystemMessage.class);
			intent.putExtra("appointmentId", appointmentId);
			// The step is passed as a string, e.g. appointmentType 2 becomes "2".
			intent.putExtra("step", String.valueOf(appointmentType));
			startActivity(intent);
			break;
		case R.id.tv_liste:
			Intent intent2 = new Intent(MainTrainAppointmentDetailX.this,
					CommunicateLog.class);
			// Reads the id again from appointmentJson; it is the same value as appointmentId.
			intent2.putExtra("id", appointmentJson.getString("id"));
			startActivity(intent2);
			break;
		case R.id.tv_phone:
			String phone = appointmentJson.getString("cellNumber");

			// The dialer opens only when DateUtil.isPhoneNumber accepts the number; otherwise the
			// tap does nothing. ACTION_DIAL fills in the number without placing the call.
			if (DateUtil.isPhoneNumber(phone)) {
				Intent intent3 = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phone));
				startActivity(intent3);
			}
			break;
		case R.id.tv_change:
			Intent intent4 = new Intent(MainTrainAppointmentDetailX.this,
					TransferAppointment.class);
			intent4.putExtra("appointmentId", appointmentId);
			// The type extra names this screen as the caller of TransferAppointment.
			intent4.putExtra("type", "MainTrainAppointmentDetailX");
			startActivity(intent4);
			break;
		case R.id.tv_del:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MainTrainAppointmentDetailX.this);
			builder.setMessage("是否确认取消预约？").setTitle("我的4S店提示");

			// The cancellation request is sent only from the positive button; the negative button
			// just closes the dialog.
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelAppointment();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
			break;
		}
	}

	/**
	 * 弹出保养里程设置对话框
	 */
	public void showMileageDialog() {

		// A new dialog is built on each call and replaces the previous one in mileageDialog.
		mileageDialog = new Dialog(this, R.style.mileagedialog);
		mileageDialog.setContentView(R.layout.maintrain_miledialog);
		Window dialogWindow = mileageDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = getWindowManager().getDefaultDisplay();
		// On a 1080 by 1920 display the dialog gets 576 pixels of height and 864 of width; the
		// casts drop any fraction.
		lp.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		lp.alpha = 0.9f; // 透明度
		dialogWindow.setAttributes(lp);

		mileageDialog.show();
		TextView remindContentTextView = (TextView) dialogWindow
				.findViewById(R.id.tv_remindcontent);
		remindContentTextView.setText("请确认客户的车辆里程数");
		mileageInput = (EditText) dialogWindow.findViewById(R.id.et_miles);
		// The input starts with the current mileage text, which still carries " km" until a new
		// value has been confirmed; the cursor is then placed at its end.
		mileageInput.setText(mileageText.getText().toString());
		CharSequence text = mileageInput.getText();
		if ((text instanceof Spannable)) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}

		TextView confirmButton = (TextView) dialogWindow
				.findViewById(R.id.remind_confirm);
		// Both buttons route back to onClick, which handles the confirm and cancel cases.
		confirmButton.setOnClickListener(this);

		TextView cancleButton = (TextView) dialogWindow
				.findViewById(R.id.remind_cancle);
		cancleButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK disables and grays out the change button; other result codes leave it as
		// it is.
		switch (resultCode) {
		case Activity.RESULT_OK:
			changeText.setEnabled(false);
			changeText.setTextColor(getResources().getColor(
					R.color.gray));
			break;
		}
	}
}
