/*
 * Changes the account's phone number in two steps: the code button posts the entered number to the
 * update_sms_captcha URL, answered through seventhCallback, and confirm posts the number with the
 * typed captcha to the phone_update URL, answered through sixthCallback. The resend countdown
 * lives in static fields, countDownTimer and lastCountdownMillis, so it outlives one instance:
 * 60000 ms is treated as idle, any other value as time left from an earlier countdown. Both steps
 * check the number with DateUtil.isPhoneNumber first.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class ChangePhoneActicity extends BaseActivity {
	private static final String TAG3 = "ChangePhoneActicity";
	/**
	 * 标题栏左返回键，和右提交信息键，上方的界面标题
	 */
	private ImageView backButton, confirmButton;
	private TextView titleView3;
	/**
	 * 手机号码编辑框，验证码编辑框，验证码获取点击框
	 */
	EditText phoneEdit;
	TextView getCodeButton;
	private EditText captchaEdit;
	/**
	 * 传入值
	 */
	private Intent intent;
	/**
	 * sharedpreferences存取令牌
	 */
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	private String phone;
	/**
	 * 倒计时有关的属性，countdownMillis为本次倒计时时长，countDownTimer为计时器，lastCountdownMillis保存上一次剩余的时长
	 */
	private long countdownMillis;
	/**
	 * Static and shared by all instances; both places that create a timer cancel the existing one
	 * first, so only one counts down at a time.
	 */
	public static CountDownTimer countDownTimer;
	public static long lastCountdownMillis;
	/**
	 * 页面消息处理
	 */
	private Handler handler = new ChangePhoneHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.changephone);
		intent = getIntent();
		prefs = getSharedPreferences("token", Activity.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	@Override
	protected void initData() {
		confirmButton = (ImageView) findViewById(R.id.btn_topbar_confirm);
		backButton = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView3 = (TextView) findViewById(R.id.tv_title);
		titleView3.setText("更改手机号");
		phoneEdit = (EditText) findViewById(R.id.et_changephone);
		getCodeButton = (TextView) findViewById(R.id.tv_getauthcode_changephone);
		captchaEdit = (EditText) findViewById(R.id.et_inputauthcode_changephone);
	}

	@Override
	protected void initListener() {
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);

		// A value other than 60000 is taken as time left over, and a timer of that length with a
		// 1000 ms tick is started at once so the countdown resumes when the screen reopens.
		if (this.lastCountdownMillis != 60000l) {
			countdownMillis = this.lastCountdownMillis;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new ChangePhoneCountDownTimer(this, countdownMillis, 1000);
			countDownTimer.start();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_getauthcode_changephone:
			phone = phoneEdit.getText().toString().trim();
			// An invalid number stops here, before the countdown or any request.
			if (!DateUtil.isPhoneNumber(phone)) {
				Toast.makeText(ChangePhoneActicity.this, "手机号格式不对", Toast.LENGTH_SHORT).show();
				// 弹出提示 跳出此次联网申请
				break;
			}
			// 开始倒计时
			if (this.lastCountdownMillis == 60000l) {
				// 倒计时时长以毫秒计
				countdownMillis = this.lastCountdownMillis;
				// This branch runs only when lastCountdownMillis is 60000, so a full 60000 ms
				// countdown starts; it uses ChangePhoneCountDownTimer2, not the class used for
				// resuming.
				if (countDownTimer != null) {
					countDownTimer.cancel();// 如果之前的计时器存在，先停止
				}
				countDownTimer = new ChangePhoneCountDownTimer2(this, countdownMillis, 1000L);
				countDownTimer.start();
			}
			// 向服务器请求验证码
			MultipartEntity getCaptcha = new MultipartEntity();
			// The captcha request is posted even when a countdown was already running and none was
			// started above.
			try {
				getCaptcha.addPart("phone", new StringBody(phone, Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpRequest hr = new HttpRequest(appContext, getCaptcha, getString(R.string.update_sms_captcha), "post");
			requestData(hr, seventhCallback);
			break;
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			// 提交新手机号和验证码
			phone = phoneEdit.getText().toString().trim();
			String cpatcha = captchaEdit.getText().toString().trim(); 
			// Confirm re-reads the number instead of reusing the one the captcha was sent to, so
			// its format is checked again; an empty captcha is rejected next.
			if (!DateUtil.isPhoneNumber(phone)) {
				Toast.makeText(ChangePhoneActicity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
				break;
			} 
			if (TextUtils.isEmpty(cpatcha)) {
				Toast.makeText(ChangePhoneActicity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			MultipartEntity mpEntity = new MultipartEntity();
			try {
				mpEntity.addPart("phone",new StringBody(phone, Charset.forName("utf-8")));
				mpEntity.addPart("captcha",new StringBody(cpatcha, Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpRequest hr2 = new HttpRequest(appContext, mpEntity,getString(R.string.phone_update), "post");
			requestData(hr2, sixthCallback);
			// Only the confirm request shows the loading indicator; the captcha request does not.
			showLoading("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void initState() {
		// sixthCallback handles the phone-update response, and seventhCallback handles the captcha request.
		sixthCallback = new ChangePhoneResponseCallback(this);
		seventhCallback = new ChangePhoneCodeResponseCallback(this);
	}
}
