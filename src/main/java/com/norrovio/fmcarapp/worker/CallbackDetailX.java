/*
 * Shows the detail screen of one follow-up visit, built from a JSON string passed in the launching
 * intent's "jsonString" extra. initView parses that JSON and keeps the appointment id, car-owner
 * id, service type and SMS text. initData binds the views, picks the title from the type and fills
 * the views through showDetail. onClick then drives every action: dialing or texting the
 * customer's cell number, opening CommunicateLog for the same appointment, posting the one-tap
 * store appointment, and the mileage dialog, whose confirm and cancel buttons also route back to
 * onClick.
 */
package com.norrovio.fmcarapp.worker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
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
 * The activity is its own click listener, so every clickable view, including the ones inside the
 * mileage dialog, is dispatched by view id in onClick.
 */
public class CallbackDetailX extends BaseActivity implements View.OnClickListener {
	// 回访列表的详情
	private static final String TAG = "CallbackDetailX";
	/**
	 * Set only by showMileageDialog and read when the dialog's confirm button is clicked.
	 */
	EditText mileageInput;
	/**
	 * Replaced by a new Dialog on every showMileageDialog call; the confirm and cancel cases
	 * dismiss whichever one was built last.
	 */
	private Dialog mileageDialog;
	private ImageView stateView;
	TextView companyDoneText;
	TextView projectFeeText;
	TextView projectDoneText;
	TextView pendingText;
	TextView handledText;
	private TextView discountText;
	private TextView mileageButton;
	private TextView mileageText;
	JSONObject detailObject = null;
	JSONArray detailArray = null;
	boolean pendingFlag = false;
	boolean doneFlag = false;
	private TextView phoneText;
	private boolean locked = false;
	boolean enabled = true;
	boolean refreshed = false;
	private TextView startTimeText; 
	private TextView dateText;
	String avatarUrl;
	String nickName;
	String carSeries;
	private TextView nameText; // 客户姓名
	private TextView typeText; //车型
	private TextView carAgeText; //驾龄
	private TextView rescueNameText; //车主姓名
	private TextView hiddenText;
	private TextView carNoText; //车牌
	private TextView buyDateText;//购车 日期
	private TextView lastTimeText; //最后一次保养时间
	String drivingAge;
	String gender;
	private ImageView genderView;
	private ImageView avatarView; 
	private String appointmentId;//预约id
	private String carMasterId;
	/**
	 * Parsed from the "jsonString" extra; it supplies the ids, the texts shown by showDetail and
	 * the cell number used for calls and SMS.
	 */
	private JSONObject detailData;
	private String serviceType;
	private TextView messageText;
	private TextView listenText;
	/**
	 * Prefilled SMS text taken from the "msg" field; it stays empty when the intent has no extras.
	 */
	private String smsBody = "";
	LinearLayout maintenanceLayout;
	LinearLayout projectLayout ;
	private TextView appointmentButton;
	private int appointmentType;
	
	/**
	 * Created in initState; handles the server reply to the one-tap store appointment post sent
	 * from the tv_yydd case.
	 */
	protected ResultCallback<Object> extraCallback;
	protected ResultCallback<Object> detailCallback;
	@Override
	protected void initView() {
		setContentView(R.layout.callback_detailx);
		//获取intent传来相关预约信息
        Bundle extras = this.getIntent().getExtras();
        if(extras!=null){
        	// JSONObject.parseObject turns the extra string into the object read everywhere else;
        	// the "id", "carMasterId", "type" and "msg" fields are copied out only once, here.
        	detailData= JSONObject.parseObject(extras.getString("jsonString"));
        	appointmentId=detailData.getString("id");
        	carMasterId=detailData.getString("carMasterId");
        	serviceType = detailData.getString("type");
        	smsBody = detailData.getString("msg");
        	// Read with Bundle.getInt, so it is 0 when the extra is absent.
        	appointmentType = extras.getInt("currentAppointmentType");
        }
	}

	@Override
	protected void initData() {
		maintenanceLayout = (LinearLayout) this.findViewById(R.id.ll_baoyang);
		titleView= (TextView) this.findViewById(R.id.tv_title);
		appointmentButton= (TextView) this.findViewById(R.id.tv_yydd);
		appointmentButton.setOnClickListener(this);
		maintenanceLayout= (LinearLayout) this.findViewById(R.id.ll_baoyang);
		discountText = (TextView) this.findViewById(R.id.tv_gszk);
		pendingText = (TextView) this.findViewById(R.id.tv_zhj);
		handledText = (TextView) this.findViewById(R.id.tv_yj);
		projectLayout  = (LinearLayout)this.findViewById(R.id.ll_xm);
		projectFeeText = (TextView) this.findViewById(R.id.tv_zj);
		projectDoneText = (TextView) this.findViewById(R.id.tv_xmxj);
		companyDoneText = (TextView) this.findViewById(R.id.tv_gsxj);
		mileageText = (TextView)this. findViewById(R.id.tv_bylc);
		mileageButton = (TextView)this. findViewById(R.id.bt_bylc);
		mileageButton.setOnClickListener(this);
		leftImage = (ImageView) this.findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) this.findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		startTimeText = (TextView) this.findViewById(R.id.tv_time); 
		dateText = (TextView) this.findViewById(R.id.tv_data);
	    nameText = (TextView) this.findViewById(R.id.tv_name);
		typeText = (TextView) this.findViewById(R.id.tv_type);
		carAgeText = (TextView) this.findViewById(R.id.tv_carage);
		rescueNameText = (TextView) this.findViewById(R.id.tv_name_rescuefirstitem);
		carNoText = (TextView) this.findViewById(R.id.tv_carno);
		buyDateText = (TextView) this.findViewById(R.id.tv_buycardate);
		lastTimeText = (TextView) this.findViewById(R.id.tv_last_bytime);
		avatarView = (ImageView) this.findViewById(R.id.iv_userhead); // 头像
		genderView= (ImageView) this.findViewById(R.id.iv_sex);
		stateView = (ImageView)this.findViewById(R.id.iv_state);
		phoneText= (TextView) this.findViewById(R.id.tv_phone);
		phoneText.setOnClickListener(this);
		messageText= (TextView) this.findViewById(R.id.tv_message);
		messageText.setOnClickListener(this);
		listenText= (TextView) this.findViewById(R.id.tv_liste);
		listenText.setOnClickListener(this);
		// Relies on initView having set serviceType. "1", "2" and "3" select the repair,
		// maintenance and inspection follow-up titles, and any other value keeps the layout's
		// title.
		if(serviceType.equals("1")){
			titleView.setText("维修回访");
		}else if(serviceType.equals("2")){
			titleView.setText("保养回访");
		}else if(serviceType.equals("3")){
			titleView.setText("验车回访");
		}
		// initData passes detailData itself, so result and detailData inside showDetail are the
		// same object.
		showDetail(detailData);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initState() {
		detailCallback=new DetailResponseHandler(this);
		extraCallback = new CancelResponseHandler(this);
	}

	/**
	 * 显示回访详情
	 */
	private void showDetail(JSONObject result) {
		
		// Only detailData is null-checked; the other reads use result, which is the same object
		// when called from initData. getString returns null for a missing key.
		if (detailData != null) {
			// The state image is fixed to flow_5 for every follow-up.
			stateView.setImageResource(R.drawable.flow_5);
			startTimeText.setText(detailData.getString("startTime"));
			dateText.setText(detailData.getString("time"));
			avatarUrl = result.getString("avantaImageUrl");
			nickName= result.getString("nickName");
			carSeries= result.getString("carSeries");
			drivingAge= result.getString("driving");
			gender= result.getString("gender");
			// 头像
			if (avatarUrl != null && !"".equals(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView,
						displayOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}
						});
			}

			// 头像被点击
			String userId = result.getString("userId");
			// Tapping the avatar hands the JSON "userId" to ProfileOpenListener; the listener is
			// attached even when no avatar URL was present.
			avatarView.setOnClickListener(new ProfileOpenListener(this, userId));
			gender = result.getString("gender");
			// A null gender, or any value other than "M", shows the second icon.
			if ("M".equals(gender)) {
				genderView.setImageResource(R.drawable.radio_gg_focus);
			} else {
				genderView.setImageResource(R.drawable.radio_mm_focus);
			}
			nameText.setText(nickName);
			typeText.setText(carSeries);
			// A null or empty "driving" value hides the view, but its text is
			// still set on the next line.
			if(drivingAge == null || drivingAge.equals("")){
				carAgeText.setVisibility(View.GONE);
			}
			// For "driving" = "5" this shows "驾龄 : 5".
			carAgeText.setText("驾龄 : "+drivingAge);
			rescueNameText.setText(detailData.getString("name"));
			carNoText.setText(detailData.getString("carLicense"));
			buyDateText.setText(detailData.getString("buyDate"));
			lastTimeText.setText(detailData.getString("lastTime"));
			// Units are appended to the raw strings: a "mileage" of 1200 shows "1200 km" and a
			// "discount" of 8 shows "8 折"; a missing field shows "null km" or "null 折".
			mileageText.setText(detailData.getString("mileage") + " km");
			discountText.setText(detailData.getString("discount") + " 折");
			phoneText.setText(detailData.getString("cellNumber"));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On back, finish is called and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);

	}

	
	// 调用手机拨号，打电话
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_phone:
			 // The number is read again from detailData, not from the displayed text. ACTION_DIAL
			 // only opens the dialer with the number filled in, and nothing happens when
			 // DateUtil.isPhoneNumber rejects it.
			 String phoneNumber = detailData.getString("cellNumber");
			 if (DateUtil.isPhoneNumber(phoneNumber)) {
				 Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phoneNumber));
				 startActivity(intent);
			 }
			 break;
		case R.id.tv_yydd://一键预约到店
			// Both ids are sent as UTF-8 multipart fields. If building a part throws, the trace is
			// printed and the request still goes out with the parts added so far.
			MultipartEntity request =new MultipartEntity();
			try {
				request.addPart("carMasterId", new StringBody(carMasterId,Charset.forName("utf-8")));
				request.addPart("appointmentId", new StringBody(appointmentId,Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
			// The reply goes to extraCallback; showLoading is called after the request has been
			// handed off.
			requestData(
					new HttpRequest(appContext, request, getString(R.string.updateLastBack), "post"),
					extraCallback);
			showLoading("");
			break;
		case R.id.bt_bylc://本次里程填写
			showMileageDialog();
			break;
		case R.id.tv_message://发送短信
			String cellNumber = detailData.getString("cellNumber");
			 if (DateUtil.isPhoneNumber(cellNumber)) {
				// smsto opens a messaging app addressed to the number, with smsBody prefilled
				// through the sms_body extra; an invalid number does nothing.
				Uri uri = Uri.parse("smsto:" + cellNumber);
				Intent intent1 = new Intent(Intent.ACTION_SENDTO, uri);
				intent1.putExtra("sms_body", smsBody);
				startActivity(intent1);
			 }
			break;
		case R.id.tv_liste://显示沟通记录
			// CommunicateLog reads this "id" as its appointmentId; no isNotArrived extra is sent,
			// so that screen opens as a communication log.
			Intent intent2 = new Intent(this, CommunicateLog.class);
			//将预约id传到CommunicateLog.java
			intent2.putExtra("id", detailData.getString("id"));
			startActivity(intent2);
			break;
		case R.id.btn_topbar_back:
			finish();
			break;
		 // These two ids belong to the mileage dialog; they only arrive here after
		 // showMileageDialog has built mileageDialog and mileageInput, otherwise both are null.
		 case R.id.remind_confirm:
		   mileageDialog.dismiss();
		   // The typed value replaces the displayed mileage exactly as entered, without the " km"
		   // suffix that showDetail adds: typing 1500 shows "1500". The value is only displayed
		   // here.
		   String mileageNumber = mileageInput.getText().toString();
		   mileageText.setText(mileageNumber);
           break;
		 case R.id.remind_cancle:
			mileageDialog.dismiss();
			break;
		} 
	}
	public void showMileageDialog() {
		// A new dialog is built on each call, so its input field starts from the layout's text
		// every time.
		mileageDialog = new Dialog(this, R.style.mileagedialog);
		mileageDialog.setContentView(R.layout.maintrain_miledialog);
		Window dialogWindow = mileageDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		// Sized from the current display: on a 1080 by 1920 screen the dialog is 864 wide and 576
		// high, at 0.9 opacity; the int casts drop any fraction.
		lp.height = (int) (d.getHeight() * 0.3); // 高度设置为屏幕的0.3
		lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		lp.alpha = 0.9f;
		dialogWindow.setAttributes(lp);
		mileageDialog.show();
		// The views are looked up through the dialog's window, which holds the content set above.
		TextView tv_remindcontent = (TextView) dialogWindow.findViewById(R.id.tv_remindcontent);
		tv_remindcontent.setText("请确认客户的车辆里程数");
		mileageInput = (EditText) dialogWindow.findViewById(R.id.et_miles);
		 //将光标移至文字末尾
		CharSequence text = mileageInput.getText();
        // Only a Spannable text can have its selection moved; otherwise the cursor is left where
        // it is.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, text.length());
        }
		TextView tv_confirm = (TextView) dialogWindow.findViewById(R.id.remind_confirm);
		TextView tv_cancle = (TextView) dialogWindow.findViewById(R.id.remind_cancle);
		// Both buttons call back into this activity's onClick, which tells them apart by their
		// ids.
		tv_confirm.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
	}

}
