/*
 * Drives a password-recovery screen with phone, captcha and new-password fields. The code button
 * validates the phone number and posts it to the captcha endpoint. The confirm button validates
 * all three inputs and posts them, with a device descriptor, to the reset endpoint. Both requests
 * go through requestData with callbacks built in initState. The static captchaRemainingMillis and
 * countDownTimer are shared across instances: only the exact value 60000 lets a click start a
 * fresh timer, and any other value makes initListener resume a ResendCodeTimer from that
 * remainder.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Build;
import android.os.CountDownTimer;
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

public class FindPassWordActivity1 extends BaseActivity {
	private EditText authCodeInput, phoneInput, newPasswordInput;
	private long remainingMillis;
	/**
	 * Shared static read by initListener and both click paths; any value other than 60000,
	 * including 0, skips the fresh-start branch in onClick and makes initListener start a timer of
	 * that length.
	 */
	public static long captchaRemainingMillis;
	private static final String TAG = "FindPassWordActivity1";
	/**
	 * Holds the most recently created instance, assigned in initView.
	 */
	public static FindPassWordActivity1 instance;
	/**
	 * One timer shared by all instances; every start path in this class cancels the previous timer
	 * first, so only the newest one is left running.
	 */
	public static CountDownTimer countDownTimer;
	TextView authCodeButton;
	private View okButton;

	@Override
	protected void initView() {
		setContentView(R.layout.findpassword1);
		instance = this;
	}

	@Override
	protected void initData() {
		// rightImage, leftImage and titleView are fields inherited from BaseActivity; the confirm
		// image is hidden here but still gets a click listener in initListener.
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		rightImage.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("找回密码");
		authCodeButton = (TextView) findViewById(R.id.tv_authcode_resetpsw1);
		phoneInput = (EditText) findViewById(R.id.et_phone_resetpsw1);
		authCodeInput = (EditText) findViewById(R.id.et_authcode_resetpsw1);
		newPasswordInput = (EditText) findViewById(R.id.et_newpsw_resetpsw1);
		okButton = findViewById(R.id.ll_ok_resetpsw1);

	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		authCodeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// A countdown that is still running resumes from the remaining time
		if (captchaRemainingMillis != 60000) {
			remainingMillis = captchaRemainingMillis;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// The 1000 ms interval gives one tick per second, so a remainder of 42000 ms yields
			// about 42 ticks.
			countDownTimer = new ResendCodeTimer(this, remainingMillis, 1000);
			countDownTimer.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_authcode_resetpsw1:
			String phoneNum = phoneInput.getText().toString().trim();
			// An invalid number stops here, before any timer starts or any request is sent.
			if (!DateUtil.isPhoneNumber(phoneNum)) {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
				break;
			}
			if (captchaRemainingMillis == 60000) {
				remainingMillis = captchaRemainingMillis;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				// A timer is started only when the shared value is exactly 60000; the captcha
				// request below is sent either way.
				countDownTimer = new ResendCodeTimer2(this, remainingMillis,
						1000);
				countDownTimer.start();
			}
			// If encoding fails the error is only printed, and the request still goes out without
			// the phone part.
			MultipartEntity reg = new MultipartEntity();
			try {
				reg.addPart("phone", new StringBody(phoneNum, Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requestData(new HttpRequest(appContext,
					reg, getString(R.string.get_captcha_infindpws), "post"),
					sixthCallback);
			break;
		case R.id.btn_topbar_back:
			this.finish();
			this.overridePendingTransition(R.anim.pushrightin,
					R.anim.pushrightout);
			break;
		// Checks run in order, and the first failure shows its toast and breaks, so only one
		// message appears per press.
		case R.id.ll_ok_resetpsw1:
			String phone = phoneInput.getText().toString().trim();
			String authcode = authCodeInput.getText().toString().trim();
			String password = newPasswordInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, "请您输入手机号！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!DateUtil.isPhoneNumber(phone)) {
				Toast.makeText(this, "您输入的手机号有误！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(authcode)) {
				Toast.makeText(this, "请您输入验证码!", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请您输入新密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!DateUtil.isValidPassword(password)) {
				Toast.makeText(this, "您输入的新密码不符合规范", Toast.LENGTH_SHORT).show();
				break;
			}
			// The reset press also starts a countdown, using ResendCodeTimer3, under the same
			// 60000 rule as the captcha button.
			if (captchaRemainingMillis == 60000) {
				remainingMillis = captchaRemainingMillis;
				if (countDownTimer != null) {
					countDownTimer.cancel();
				}
				countDownTimer = new ResendCodeTimer3(this, remainingMillis,
						1000);
				countDownTimer.start();
			}
			MultipartEntity reg2 = new MultipartEntity();
			try {
				reg2.addPart("phone", new StringBody(phone, Charset.forName("utf-8")));
				reg2.addPart("captcha", new StringBody(authcode, Charset.forName("utf-8")));
				reg2.addPart("password", new StringBody(password, Charset.forName("utf-8")));
				// The device descriptor joins the platform name, the model, the OS release, two
				// literal segments and the device id with '|' separators.
				reg2.addPart(
						"userDevice",
						new StringBody("android|" + android.os.Build.MODEL
								+ "|android" + android.os.Build.VERSION.RELEASE
								+ "|my4s|g_official|"
								+ DateUtil.getDeviceId(this), Charset.forName("utf-8")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			requestData(new HttpRequest(appContext,
					reg2, getString(R.string.reset_password), "post"),
					seventhCallback);
			// The loading indicator is shown only for the reset request, not for the captcha
			// request.
			showLoading("");
			break;
		}
	}

	@Override
	protected void initState() {
		// seventhCallback handles the reset request and sixthCallback the captcha request sent from onClick.
		seventhCallback = new PasswordResetCallback(this);
		sixthCallback = new PasswordResetErrorCallback(this);
	}

}
