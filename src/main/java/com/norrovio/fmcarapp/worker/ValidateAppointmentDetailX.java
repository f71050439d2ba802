/*
 * Shows one appointment's details and lets the user act on it. initView reads the appointment JSON
 * and the current step from the launching intent and builds the cancel reply handler. initData
 * finds the views and fills them through bindDetail. Taps in onClick dial the phone, advance the
 * process state, open the message, log and transfer screens, or ask before cancelling. Both server
 * calls send a multipart body through requestData, and on success they set
 * AppointmentFragment.shouldReload and finish the screen.
 */
package com.norrovio.fmcarapp.worker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.activity.MyPersonalCenterActivity;
import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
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
 * 描述：验车预约详情
 */
public class ValidateAppointmentDetailX extends BaseActivity implements
		View.OnClickListener {

	private TextView appointmentTimeView, dateView, nameView, carSeriesView,
			drivingView, ownerNameView, carLicenseView, buyDateView,
			lastTimeView, phoneView, messageView, listView13, changeView,
			deleteView;

	private ImageView userHeadView, sexView;
	/**
	 * Static handle set to the most recent instance in initView; nothing in this class clears it.
	 */
	public static ValidateAppointmentDetailX currentInstance;
	/**
	 * Read from the "type", "carMasterId" and "id" keys of the appointment JSON; appointmentId is
	 * sent in both the cancel request and the process-state request.
	 */
	private String appointmentType, carMasterId, appointmentId;
	private JSONObject appointmentJson;
	/**
	 * Last object and array replies stored by the cancel and process-state handlers; the handlers
	 * test detailJson, so an object reply left by an earlier request is still seen by later ones.
	 */
	JSONObject detailJson = null;
	JSONArray listJson = null;
	/**
	 * Step from the "currentAppointmentType" extra, 0 when absent; it picks the flow image (0 to
	 * 4) and the confirm label, and is sent when the confirm button is tapped.
	 */
	int processStep;
	ImageView stateView;
	String nickName, avatarUrl, carSeries, driving, gender;
	TextView confirmButton;

	@Override
	protected void initView() {
		// bindDetail, called at the end of initData, uses appointmentJson and processStep read
		// here, so this method has to run first.
		setContentView(R.layout.validate_appointmentdetailx);
		currentInstance = this;

		Bundle resBundle = this.getIntent().getExtras();
		// Without extras, appointmentJson stays null and bindDetail leaves every view with its
		// layout text.
		if (resBundle != null) {
			appointmentJson = JSONObject.parseObject(resBundle
					.getString("jsonString"));
			processStep = resBundle.getInt("currentAppointmentType");
			appointmentId = appointmentJson.getString("id");
			carMasterId = appointmentJson.getString("carMasterId");
			appointmentType = appointmentJson.getString("type");
		}

		// The reply to cancelAppointment arrives here. A ret of "0" sets the reload flag, shows a
		// cancel-success toast and closes the screen; "1" shows the server message and "2" runs
		// token-expiry handling. Array replies go to listJson, but only detailJson is inspected.
		cancelCallback = new ResultCallback<Object>() {

			@SuppressWarnings("unused")
			@Override
			public void onResult(Object result, boolean fromCache) {
				dismissLoading();
				if (result != null) {
					if (result.toString().startsWith("{")) {
						detailJson = (JSONObject) result;
					} else if (result.toString().startsWith("[")) {
						listJson = (JSONArray) result;
					} else {
						return;
					}

					if (detailJson != null) {
						Log.i("xxx", "retVal : " + detailJson.toJSONString());
						String ret = detailJson.getString("ret");
						String msg = detailJson.getString("msg");
						if (ret != null) {
							if (ret.equals("0")) {
								AppointmentFragment.shouldReload = true;
								Toast.makeText(appContext, "取消成功！",
										Toast.LENGTH_LONG).show();
								finish();
							} else if ("1".equals(ret)) {
								Toast.makeText(appContext, msg,
										Toast.LENGTH_LONG).show();
							} else if ("2".equals(ret)) {
								handleTokenExpired();
							}
						}
					}
				}
			}
		};
	}

	/**
	 * cancelAppointment
	 */
	protected ResultCallback<Object> cancelCallback;

	/**
	 * Fills the views from the appointment JSON. When called from initData, detail is that same
	 * object, so the avatar, nick name, car series, driving and gender keys are read from it too.
	 * Nothing is shown when appointmentJson is null.
	 */
	private void bindDetail(JSONObject detail) {
		if (appointmentJson != null) {

			// Example: processStep 2 shows flow_3 and sets the one-hour confirmation label; step 4
			// only changes the image and keeps the label from the layout; steps outside 0–4 change
			// neither.
			switch (processStep) {
			case 0:
				stateView.setImageResource(R.drawable.flow_1);
				confirmButton.setText("预约确认");
				break;
			case 1:
				stateView.setImageResource(R.drawable.flow_2);
				confirmButton.setText("提前一天确认");
				break;
			case 2:
				stateView.setImageResource(R.drawable.flow_3);
				confirmButton.setText("提前一小时确认");
				break;
			case 3:
				stateView.setImageResource(R.drawable.flow_4);
				confirmButton.setText("预约到店确认");
				break;
			case 4:
				stateView.setImageResource(R.drawable.flow_5);
				break;

			default:
				break;
			}
			String startTime = appointmentJson.getString("startTime");
			String timePart = appointmentJson.getString("timePart");

			// With both values the text is startTime, three spaces, then timePart; with an empty
			// timePart only startTime is shown; with an empty startTime the view keeps its layout
			// text.
			if (!TextUtils.isEmpty(startTime)) {
				if (!TextUtils.isEmpty(timePart)) {
					appointmentTimeView.setText(startTime + "   " + timePart);
				} else {
					appointmentTimeView.setText(startTime);
				}
			}
			dateView.setText(appointmentJson.getString("time"));

			switch (processStep) {
			case 0:
				stateView.setImageResource(R.drawable.flow_1);
				break;
			case 1:
				stateView.setImageResource(R.drawable.flow_2);
				break;
			case 2:
				stateView.setImageResource(R.drawable.flow_3);
				break;
			case 3:
				stateView.setImageResource(R.drawable.flow_4);
				break;
			case 4:
				stateView.setImageResource(R.drawable.flow_5);
				break;

			default:
				break;
			}

			avatarUrl = detail.getString("avantaImageUrl");
			nickName = detail.getString("nickName");
			carSeries = detail.getString("carSeries");
			driving = detail.getString("driving");
			gender = detail.getString("gender");
			// The avatar is loaded only for a non-null, non-empty URL, using the inherited
			// displayOptions; the listener's callbacks take no action.
			if (avatarUrl != null && !"".equals(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, userHeadView,
						displayOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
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
			// userId is final so the click listener below can capture it. A null id makes the tap
			// do nothing, and the application's own id opens MyPersonalCenterActivity instead of
			// another user's center.
			final String userId = detail.getString("userId");
			userHeadView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userId != null) {
						Intent intent = null;
						if (YouwoApplication.userId.equals(userId)) {
							intent = new Intent(appContext,
									MyPersonalCenterActivity.class);
						} else {
							intent = new Intent(appContext,
									OtherPersonalCenterActivity.class);
							intent.putExtra("userId", userId);

						}
						startActivity(intent);
					}
				}
			});
			gender = detail.getString("gender");
			if (gender != null) {
				// Gender "M" picks one icon, any other non-null value picks the other, and null
				// leaves the icon unchanged.
				if (gender.equals("M")) {
					sexView.setImageResource(R.drawable.radio_gg_focus);
				} else {
					sexView.setImageResource(R.drawable.radio_mm_focus);
				}
			}
			nameView.setText(nickName);
			carSeriesView.setText(carSeries);
			// A non-empty driving value gets the 年 suffix, e.g. "3" becomes "3年"; an empty or null
			// value clears the text.
			if (!TextUtils.isEmpty(driving))
				drivingView.setText(driving + "年");
			else
				drivingView.setText("");
			ownerNameView.setText(appointmentJson.getString("name"));
			carLicenseView.setText(appointmentJson.getString("carLicense"));
			buyDateView.setText(appointmentJson.getString("buyDate"));
			lastTimeView.setText(appointmentJson.getString("lastTime"));
			phoneView.setText(appointmentJson.getString("cellNumber"));
		}
	}

	@Override
	protected void initData() {
		// Every view is looked up here before bindDetail runs at the end; titleView, leftImage and
		// rightImage are inherited fields.
		confirmButton = (TextView) findViewById(R.id.tv_yydd);
		confirmButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("验车预约");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		appointmentTimeView = (TextView) findViewById(R.id.tv_time);
		dateView = (TextView) findViewById(R.id.tv_data);
		nameView = (TextView) findViewById(R.id.tv_name);
		carSeriesView = (TextView) findViewById(R.id.tv_type);
		drivingView = (TextView) findViewById(R.id.tv_carage);
		ownerNameView = (TextView) findViewById(R.id.tv_name_rescuefirstitem);
		carLicenseView = (TextView) findViewById(R.id.tv_carno);
		buyDateView = (TextView) findViewById(R.id.tv_buycardate);
		lastTimeView = (TextView) findViewById(R.id.tv_last_bytime);
		userHeadView = (ImageView) findViewById(R.id.iv_userhead);
		sexView = (ImageView) findViewById(R.id.iv_sex);
		stateView = (ImageView) findViewById(R.id.iv_state);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		phoneView.setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.tv_message);
		messageView.setOnClickListener(this);
		listView13 = (TextView) findViewById(R.id.tv_liste);
		listView13.setOnClickListener(this);
		changeView = (TextView) findViewById(R.id.tv_change);
		changeView.setOnClickListener(this);
		deleteView = (TextView) findViewById(R.id.tv_del);
		deleteView.setOnClickListener(this);
		bindDetail(appointmentJson);
	}

	@Override
	protected void initState() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_phone:
			// The number is dialled only when DateUtil.isPhoneNumber accepts it; ACTION_DIAL opens
			// the dialer with the number filled in and does not place the call.
			String phoneNum = appointmentJson.getString("cellNumber");
			if (DateUtil.isPhoneNumber(phoneNum))
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + phoneNum)));
			break;
		case R.id.tv_yydd:

			// The current step is passed, and updateProcessState adds its argument to the field,
			// so the value sent is twice processStep.
			updateProcessState(processStep);
			break;
		case R.id.tv_message:
			// The message screen receives appointmentId and the step as a string, e.g. "1" for
			// step 1.
			intent = new Intent(this, PushSystemMessage.class);
			intent.putExtra("appointmentId", appointmentId);
			intent.putExtra("step", String.valueOf(processStep));
			startActivity(intent);
			break;
		case R.id.tv_liste:
			intent = new Intent(this, CommunicateLog.class);
			intent.putExtra("id", appointmentJson.getString("id"));
			startActivity(intent);
			break;
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.tv_change:
			intent = new Intent(this, TransferAppointment.class);
			intent.putExtra("appointmentId", appointmentId);
			// The "type" extra carries this class's name as a string.
			intent.putExtra("type", "ValidateAppointmentDetailX");
			this.startActivity(intent);
			break;
		case R.id.tv_del:
			// Cancelling asks for confirmation first: the positive button calls cancelAppointment
			// and then dismisses the dialog, while the negative one only dismisses it.
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
			alertdialog.setMessage("是否确认取消预约？").setTitle("我的4S店提示");
			alertdialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int whichButton) {
							cancelAppointment();
							dialogInterface.dismiss();
						}
					});
			alertdialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int whichButton) {

							dialogInterface.dismiss();
						}
					});

			alertdialog.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a reply handler for the given step and assigns it to the inherited tenthCallback
	 * before requestData uses it. It then posts "processState" and "appointmentId" as UTF-8
	 * multipart parts to the updateProcessState URL resource and shows loading.
	 */
	private void updateProcessState(final int processStep2) {

		tenthCallback = new ResultCallback<Object>() {

			@SuppressWarnings("unused")
			@Override
			public void onResult(Object result, boolean fromCache) {
				dismissLoading();
				if (result != null) {
					if (result.toString().startsWith("{")) {
						detailJson = (JSONObject) result;
					} else if (result.toString().startsWith("[")) {
						listJson = (JSONArray) result;
					} else {
						return;
					}

					if (detailJson != null) {
						String ret = detailJson.getString("ret");
						String msg = detailJson.getString("msg");
						if (ret != null) {
							if (ret.equals("0")) {
								// On a "0" reply, step 0 shows flow_2, 1 shows flow_3 and 2 shows
								// flow_4, then the reload flag is set and the screen closes; any
								// other ret, including "2", only shows the server message.
								switch (processStep2) {
								case 0:
									stateView
											.setImageResource(R.drawable.flow_2);
									break;
								case 1:
									stateView
											.setImageResource(R.drawable.flow_3);
									break;
								case 2:
									stateView
											.setImageResource(R.drawable.flow_4);
									break;

								default:
									break;
								}
								AppointmentFragment.shouldReload = true;
								finish();
							} else {
								Toast.makeText(appContext, msg,
										Toast.LENGTH_LONG).show();
							}
						}

					}
				}
			}
		};
		MultipartEntity entity = new MultipartEntity();
		try {
			// Example: with processStep 1 and argument 1, the part value is "2".
			entity.addPart("processState",
					new StringBody(String.valueOf(processStep + processStep2),
							Charset.forName("utf-8")));
			entity.addPart("appointmentId", new StringBody(
					appointmentId, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest req = new HttpRequest(appContext, entity,
				getString(R.string.updateProcessState), "post");
		requestData(req, tenthCallback);
		showLoading("");
	}

	/**
	 * Posts only appointmentId to the cancelAppointment URL resource; the reply goes to
	 * cancelCallback, which initView must already have built.
	 */
	final void cancelAppointment() {
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("appointmentId", new StringBody(
					appointmentId, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest req = new HttpRequest(appContext, entity,
				getString(R.string.cancelAppointment), "post");
		requestData(req, cancelCallback);
		showLoading("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any child screen returning RESULT_OK disables and greys
		// the change button and closes this screen, whatever the requestCode.
		switch (resultCode) {
		case Activity.RESULT_OK:
			changeView.setEnabled(false);
			changeView.setTextColor(getResources().getColor(R.color.gray));
			finish();
			break;
		default:
			break;
		}
	}
}
