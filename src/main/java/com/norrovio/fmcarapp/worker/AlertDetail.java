/*
 * Shows one customer reminder, handed in as a JSON string extra, and offers follow-up actions on
 * it. initView parses the JSON and keeps its id and userid, and initData fills the profile,
 * vehicle and date views from it. onClick routes the phone, message, contact-log and appointment
 * taps to the dialer or to other screens; the appointment screen is opened for a result, and a
 * RESULT_OK reply disables the appointment button. A reminder dialog built by showRemindDialog
 * reuses onClick for its confirm and cancel taps, and confirm sends a GET to the appointmentAffirm
 * address plus the id. A static field holds the most recently created instance.
 */
package com.norrovio.fmcarapp.worker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AlertDetail extends BaseActivity implements View.OnClickListener {
	private TextView nameView;
	private TextView carNoView;
	private TextView nextByDateView;
	private TextView carBuyDateView;
	private TextView phoneView;
	private TextView addContactLogView;
	private TextView sendMsgView;
	/**
	 * Parsed from the jsonstr extra; it stays null when the intent has no extras.
	 */
	private JSONObject detailJson;
	JSONObject responseJson = null;
	JSONArray responseArray = null;
	private String id;
	private String type;
	private String jsonStr;
	private String userId;
	private String currentTime;
	protected BaseActivity.ResultCallback<Object> detailCallback;
	protected BaseActivity.ResultCallback<Object> remindCallback;
	protected BaseActivity.ResultCallback<Object> unusedCallback;
	protected BaseActivity.ResultCallback<Object> alertCallback;

	protected BaseActivity.ResultCallback<Object> confirmCallback;

	private ImageView avatarView;
	String avatarUrl;
	String nickName;
	String carSeries;
	String drivingAge;
	String gender;
	private ImageView sexView;
	private TextView nicknameView;
	private TextView carTypeView;
	private TextView drivingAgeView;
	private TextView textTypeView;
	private ImageView extraImageView;
	private String unusedField;
	private String savedText;
	/**
	 * Set to each new activity in initView, so it points at the latest one created.
	 */
	public static AlertDetail instance;
	TextView appointmentView;
	protected static final String TAG = "AlertDetail";

	@Override
	protected void initView() {
		setContentView(R.layout.alert_detail);
		// Stores the current time as "yyyy-MM-dd HH:mm".
		currentTime = getCurrentTime();
		instance = this;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.jsonStr = bundle.getString("jsonstr");
			this.type = bundle.getString("type");
			Log.i("xxx", "jsonString : " + jsonStr+ "type : " + type);
			this.detailJson = JSONObject.parseObject(this.jsonStr);
			id = detailJson.getString("id");
			userId = detailJson.getString("userid");
		}

	}

	@Override
	protected void initData() {
		textTypeView = (TextView) findViewById(R.id.tv_texttype);
		titleView = (TextView) findViewById(R.id.tv_title);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		titleView.setText(this.type);
		avatarView = (ImageView) findViewById(R.id.iv_userhead);
		sexView = (ImageView) findViewById(R.id.iv_sex);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		carTypeView = (TextView) findViewById(R.id.tv_type);
		drivingAgeView = (TextView) findViewById(R.id.tv_carage);
		nameView = (TextView) findViewById(R.id.tv_name);
		carNoView = (TextView) findViewById(R.id.tv_carno);
		nextByDateView = (TextView) findViewById(R.id.tv_nextbydate);
		carBuyDateView = (TextView) findViewById(R.id.tv_carbuydate);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		sendMsgView = (TextView) findViewById(R.id.tv_sendmsg);
		sendMsgView.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		addContactLogView = (TextView) findViewById(R.id.tv_addcontactlog);

		appointmentView = (TextView) findViewById(R.id.tv_yydd);
		//上次到店日期
		if ("流失客户".equals(this.type)) {
			textTypeView.setText("上次到店日期:");
			String lastTime = this.detailJson.getString("lastTime");
			if (!TextUtils.isEmpty(lastTime)) {
				nextByDateView.setText(lastTime);
			}
		}else if ("首保".equals(this.type)) {
			textTypeView.setText("下次保养日期:");
			String lastTime = this.detailJson.getString("lastTime");
			if (!TextUtils.isEmpty(lastTime)) {
				nextByDateView.setText(lastTime);
			}
		}
		else if ("定保".equals(this.type)) {
			textTypeView.setText("下次保养日期:");
			String lastTime = this.detailJson.getString("lastTime");
			if (!TextUtils.isEmpty(lastTime)) {
				nextByDateView.setText(lastTime);
			}
		}

         else if ("续保".equals(this.type)) {
        	 textTypeView.setText("下次保险日期:");
     		String lastTime = this.detailJson.getString("lastTime");
     		if (!TextUtils.isEmpty(lastTime)) {
     			nextByDateView.setText(lastTime);
     		}
     	}
		else if ("年检".equals(this.type)) {
			textTypeView.setText("下次年检日期:");
			String lastTime = this.detailJson.getString("lastTime");
			if (!TextUtils.isEmpty(lastTime)) {
				nextByDateView.setText(lastTime);
			}
		}
		//发短信
		if (userId!=null&&userId.equals("0")) {
			sendMsgView.setEnabled(false);
			sendMsgView.setTextColor(getResources().getColor(R.color.gray));
		}else{
			sendMsgView.setEnabled(true);
			sendMsgView.setTextColor(getResources().getColor(R.color.fbule));
		}
		appointmentView.setOnClickListener(this);
		if (detailJson != null) {
			nameView.setText(this.detailJson.getString("personname"));
			carNoView.setText(this.detailJson.getString("carlicense"));
			String carBuyDate1 = this.detailJson.getString("gotdate");
			String lastTime = this.detailJson.getString("lastTime");
			// Each '-' becomes '/', and a missing lastTime becomes empty text; this overwrites the
			// date set by the type branches above.
			if (lastTime != null) {
				lastTime = lastTime.replaceAll("-", "/");
			}else{
				lastTime = "";
			}

			carBuyDateView.setText(carBuyDate1);
			nextByDateView.setText(lastTime);
			String phoneNo=this.detailJson.getString("personcallnum");
			phoneView.setText(phoneNo);
			avatarUrl=detailJson.getString("avantaImageUrl");
			nickName=detailJson.getString("nickName");
			carSeries=detailJson.getString("carSeries");
			drivingAge=detailJson.getString("driving");
			gender=detailJson.getString("gender");
			if (avatarUrl != null&&!"".equals(avatarUrl)) {
				// The avatar loads only for a non-empty URL; otherwise the layout's image stays.
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView, displayOptions,new AvatarLoadingListener(this));
			}
			// Reads the same userid key into a local, which the profile click listener receives.
			String userId=detailJson.getString("userid");
			avatarView.setOnClickListener(new AlertUserProfileClickListener(this,userId));
			gender=detailJson.getString("gender");
			// Any gender other than "M", including an empty or null one, shows the female icon.
			if ("M".equals(gender)) {
				sexView.setImageResource(R.drawable.radio_gg_focus);
			}else{
				sexView.setImageResource(R.drawable.radio_mm_focus);
			}
			carTypeView.setText(carSeries);
			// An empty driving age hides the view, but its text is still set below, with the null
			// or empty value appended to the label.
			if (TextUtils.isEmpty(drivingAge)) {
				drivingAgeView.setVisibility(View.GONE);
			}
			drivingAgeView.setText("驾龄 : "+drivingAge);
			nicknameView.setText(nickName);
		}
		Log.i("xxx", "getCurrentTime() : "+ getCurrentTime());
	}

	/**
	 * Returns today's date as yyyy-MM-dd followed by a trailing space.
	 */
	public String getCurrentDate(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
		String timeString = sdf.format(date);
		return timeString;
	}

	/**
	 * Returns the current time as HH:mm with a trailing space, for example "07:05 ".
	 */
	public String getCurrentHourMinute(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm ");
		String timeString = sdf.format(date);
		return timeString;
	}

	@Override
	protected void initListener() {
		addContactLogView.setOnClickListener(this);
		
		appointmentView.setOnClickListener(this);
	}

	@Override
	protected void initState() {
		detailCallback = new RepairCompleteCallback(this);
		remindCallback = new ReserveAcceptedCallback(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_phone:
			String callNum=this.detailJson.getString("personcallnum");
			// The dialer opens only when DateUtil.isPhoneNumber accepts the number; otherwise the
			// tap does nothing. ACTION_DIAL only fills in the number, and the user still places
			// the call.
			if (DateUtil.isPhoneNumber(callNum)) {
				startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + callNum)));
			}
			break;
		case R.id.tv_sendmsg:
			// The reminder type travels as mindtype because the type extra is fixed to sendmsg;
			// the full JSON goes along too.
			Intent intent = new Intent(this, OtherCause.class);
			intent.putExtra("id", id);
			intent.putExtra("type", "sendmsg");
			intent.putExtra("mindtype", type);
			intent.putExtra("jsonstr", jsonStr);
			startActivity(intent);
			break;

		case R.id.tv_addcontactlog:
			Intent intent1 = new Intent(this, AlertCommunicateLog.class);
			intent1.putExtra("id", this.detailJson.getString("id"));
			intent1.putExtra("type", this.type);
			startActivity(intent1);
			break;

		case R.id.tv_yydd:
			// Opened with request code 0; onActivityResult looks only at the result code.
			Intent intent2 = new Intent(this, DoAlert.class);
			intent2.putExtra("id", this.id);
			intent2.putExtra("type", this.type);
			startActivityForResult(intent2,0);
			break;

		case R.id.btn_topbar_back:
			finish();
			break;

		case R.id.remind_confirm:
			// An empty pair list formats to an empty query string, so the reminder id is appended
			// to the address instead.
			String params = URLEncodedUtils.format(new LinkedList<BasicNameValuePair>(), "UTF-8");
			Log.i("xxx", "id"+ this.detailJson.getString("id"));
			String remindRequestUrl=getString(R.string.appointmentAffirm) + this.detailJson.getString("id");
			// The reply goes to remindCallback, which closes the dialog and marks the appointment accepted.
			requestData(new HttpRequest(this.appContext, params, remindRequestUrl, "get"), remindCallback);
		break;

		case R.id.remind_cancle:
			// dialog3 is only assigned in showRemindDialog, so this case expects that dialog to be
			// open.
			dialog3.dismiss();
		break;
		}
		// The base handler runs after the switch, so the cases above act first.
		super.onClick(v);
	}
	/**
	 * Builds "yyyy-MM-dd HH:mm" by hand, zero-padding month, day, hour and minute. Calendar months
	 * start at 0, hence the +1. For example, month index 2, day 7, hour 9 and minute 5 give
	 * year-03-07 09:05.
	 */
	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour =calendar.get(Calendar.HOUR_OF_DAY);
		int minutes=calendar.get(Calendar.MINUTE);
		String monthString = 	month<10? year + "-0" + month + "-":year + "-" + month + "-";
		String dayString =day<10? monthString + "0" + day + " ":monthString + day + " ";
		String hourString =hour<10? dayString + "0" + hour + ":":dayString + hour + ":";
		String minutesString =minutes<10? hourString + "0" + minutes:hourString + minutes;
		return minutesString;

    }
	/**
	 * Parses both strings as yyyy-MM-dd HH:mm, the format getCurrentTime produces. It returns 1
	 * when date1 is later, -1 when it is earlier and 0 when they are equal. A string that fails to
	 * parse leaves the result at 0, so an error reads the same as equal times.
	 */
	public static int compareDateTime(String date1,String data2){
		int result = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(data2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				result = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				result = -1;
			} else {
				result = 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * Holds the reminder dialog between showRemindDialog and the cancel tap in onClick.
	 */
	Dialog dialog3;
	public void showRemindDialog() {
		dialog3 = new Dialog(this, R.style.mileagedialog);
		dialog3.setContentView(R.layout.reminddialog);
		Window reminddialog = dialog3.getWindow();
		WindowManager.LayoutParams lps = reminddialog.getAttributes();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// The dialog takes 40% of the screen height and 80% of its width; on a display 1920 pixels
		// tall and 1080 wide, that is 768 high and 864 wide.
		lps.height = (int)(display.getHeight() * 0.4);
		lps.width = (int)(display.getWidth() * 0.8);
		lps.alpha = 0.9f;
			reminddialog.setAttributes(lps);
		dialog3.show();

		// Views are looked up after show(); the confirm and cancel taps reach this activity's
		// onClick through their ids.
		TextView cauuesText = (TextView)reminddialog.findViewById(R.id.tv_reminddialog);
		TextView arrivetime = (TextView)reminddialog.findViewById(R.id.tv_arrivetime);
		arrivetime.setText(getCurrentTime());
		TextView confirmView =(TextView)reminddialog.findViewById(R.id.remind_confirm);
		confirmView.setOnClickListener(this);
		TextView canclesView =(TextView)reminddialog.findViewById(R.id.remind_cancle);
		canclesView .setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any RESULT_OK, whatever the request code, locks the appointment button and grays it;
		// other result codes change nothing.
		switch (resultCode) {
		case RESULT_OK:
			appointmentView.setEnabled(false);
			appointmentView.setBackgroundResource(R.drawable.details_eventview_join_gray_bg);
			break;

		default:
			break;
		}

	}
}
