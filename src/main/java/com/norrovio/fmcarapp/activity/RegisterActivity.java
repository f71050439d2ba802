/*
 * Collects a shop identification code, phone number, SMS verification code and password, checks
 * them locally, and posts them as a UTF-8 multipart form to the registration endpoint. The shop
 * code can be typed in or returned from SearchSbmActivity. The SMS code is requested by posting
 * the phone number alone to a separate endpoint. The 60-second resend countdown lives in static
 * fields shared by every instance, so a countdown started on one screen is picked up again when
 * the screen is reopened. Server replies go to the two callbacks created in initState, which are
 * handed to requestData with each request.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private SharedPreferences.Editor tokenEditor;
	/**
	 * Static so the running timer outlives this activity; initListener and the captcha click both
	 * cancel it before replacing it, so only one timer started from here runs at a time.
	 */
	public static CountDownTimer countDownTimer;
	/**
	 * Start value handed to each new timer, copied from countdownMillis.
	 */
	private long countdownStart;
	/**
	 * Remaining countdown in milliseconds, shared across instances. The value 60000 is the idle
	 * state here: the captcha click starts a fresh countdown only at 60000, and initListener
	 * resumes from any other value.
	 */
	public static long countdownMillis;
	
	private EditText shopCodeInput;
	private TextView sbmFindButton;
	private EditText phoneInput;
	
	TextView authCodeButton;
	private EditText authCodeInput;
	private EditText passwordInput;
	private TextView registerButton;
	private TextView clauseLink;
	private CheckBox clauseCheckBox;

	@Override
	protected void initView() {
		setContentView(R.layout.register);
		
		tokenEditor = getSharedPreferences("token", MODE_PRIVATE).edit();
		
	}

	@Override
	protected void initData() {
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("注册");
		
		shopCodeInput = (EditText) findViewById(R.id.et_sbm);
		phoneInput = (EditText) findViewById(R.id.et_phone_regist);
		sbmFindButton = (TextView) findViewById(R.id.tv_sbm_find);
		authCodeButton = (TextView) findViewById(R.id.tv_authcode_regist);
		authCodeInput = (EditText) findViewById(R.id.et_authcode_regist);
		passwordInput = (EditText) findViewById(R.id.et_psw_regist);
		registerButton = (TextView) findViewById(R.id.tv_toregist_regist);
		clauseCheckBox = (CheckBox) findViewById(R.id.ck_clause_regist);
		clauseLink = (TextView) findViewById(R.id.tv_userclause);
		
		//默认选中同意使用条款
		clauseCheckBox.setChecked(true);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		sbmFindButton.setOnClickListener(this);
		authCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		clauseLink.setOnClickListener(this);
		
		// If the shared countdown is mid-way, for example 42000 ms left, a RegisterCodeTimer is
		// started from that value with 1000 ms ticks instead of waiting for a new captcha request.
		if(countdownMillis != 60000){
			countdownStart = countdownMillis;
			// Cancelling first keeps a timer left by an earlier instance from ticking alongside
			// the new one.
			if(countDownTimer != null){
				countDownTimer.cancel();
			}
			countDownTimer = new RegisterCodeTimer(this, countdownStart, 1000);
			countDownTimer.start();
		}
	}

	@Override
	protected void initState() {
		
		sixthCallback = new RegisterCallback(this);
		seventhCallback = new RegisterErrorCallback(this);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 is the shop-code search started from tv_sbm_find; it also reports
		// result code 101, and only a non-empty "sbm" extra replaces the shop code input.
		switch (requestCode) {
		case 101:
			if(resultCode == 101){
				if(data != null){
					String sbmString = data.getStringExtra("sbm");
					if(!TextUtils.isEmpty(sbmString)){
						shopCodeInput.setText(sbmString);
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.btn_topbar_back:
			finish();
			overridePendingTransition(R.anim.pushrightin, R.anim.pushrightout);
			break;
		case R.id.tv_sbm_find:
			startActivityForResult(new Intent(this, SearchSbmActivity.class), 101);
			overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
			break;
		case R.id.tv_authcode_regist:
			// Only the phone number is checked here; the other fields are checked when the user
			// taps register.
			String phoneNo = phoneInput.getText().toString().trim();
			if(!DateUtil.isPhoneNumber(phoneNo)){
				Toast.makeText(this, "您输入的手机号有误", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The button is made unclickable before the request is sent so repeated taps start no
			// further requests; nothing in this method turns it back on.
			authCodeButton.setClickable(false);
			//验证码倒计时
			if(countdownMillis == 60000){
				countdownStart = countdownMillis;
				if(countDownTimer != null){
					countDownTimer.cancel();
				}
				countDownTimer = new RegisterCodeTimerAlt(this, countdownStart, 1000);
				countDownTimer.start();
			}
			
			// 获取验证码
			MultipartEntity mCaptchaEntity = new MultipartEntity();
			try {
				mCaptchaEntity.addPart("phone", new StringBody(phoneNo, Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The form carries only the phone number, and the reply goes to seventhCallback (a
			// RegisterErrorCallback) rather than to the registration callback.
			HttpRequest captchaRequest = new HttpRequest(appContext, mCaptchaEntity, getString(R.string.reg_sms_captcha), "post");
			requestData(captchaRequest, seventhCallback);
			break;
		case R.id.tv_userclause:
			//点击使用条款链接的时候，打开使用条款界面
			openActivity(UserclauseActivity.class);
			overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
			break;
		case R.id.tv_toregist_regist:
			boolean clauseChecked = clauseCheckBox.isChecked();
			
			String shopCode = shopCodeInput.getText().toString().trim();
			String authCode = authCodeInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			
			//判断输入框和复选框的验证情况
			if(TextUtils.isEmpty(shopCode)){
				Toast.makeText(this, "请输入4S店提供的识别码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(phone)){
				Toast.makeText(this, "请您输入手机号！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!DateUtil.isPhoneNumber(phone)){
				Toast.makeText(this, "您输入的手机号有误", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(authCode)){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(TextUtils.isEmpty(password)){
				Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!DateUtil.isValidPassword(password)){
				Toast.makeText(this, "您输入的密码不符合规范", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!clauseChecked){
				Toast.makeText(this, "请您阅读并同意使用条款！", Toast.LENGTH_LONG).show();
				break;
			}
			
			// 注册提交请求
			MultipartEntity mRegistEntity = new MultipartEntity();
			try {
				mRegistEntity.addPart("shopCode", new StringBody(shopCode, Charset.forName("utf-8")));
				mRegistEntity.addPart("phone", new StringBody(phone, Charset.forName("utf-8")));
				mRegistEntity.addPart("captcha", new StringBody(authCode, Charset.forName("utf-8")));
				mRegistEntity.addPart("password", new StringBody(password, Charset.forName("utf-8")));
				//用户设备信息
				String userDeviceInfo = "android" + "|" + Build.MODEL + "|" + "android" + Build.VERSION.RELEASE + "|" + "my4s" + "|" + "g_official" + "|" + DateUtil.getDeviceId(this);
				mRegistEntity.addPart("userDevice", new StringBody(userDeviceInfo, Charset.forName("utf-8")));
			} catch(Exception e) {
				e.printStackTrace();
			}
			HttpRequest requestRegist = new HttpRequest(appContext, mRegistEntity, getString(R.string.register), "post");
			// The loading indicator is shown after the request is queued; sixthCallback handles
			// the reply.
			requestData(requestRegist, sixthCallback);
			showLoading("请稍后...");
			break;
		default:
			break;
		}

	}
}
