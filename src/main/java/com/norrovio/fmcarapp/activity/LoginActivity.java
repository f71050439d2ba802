/*
 * Shows the login screen, checks that the account and password fields are filled in, and posts
 * them as a multipart form to the login URL together with a device descriptor. The reply is
 * handled by LoginResponse, which initState stores in sixthCallback. initView loads the layout,
 * publishes the instance and writes a flag to the "token" preferences. initData looks up the
 * views. initListener sends their clicks to onClick, pre-fills the saved account from those
 * preferences, and attaches watchers that show each clear icon only while its field has text.
 * onResume applies the same icon rule to text already present when the screen comes back.
 */
package com.norrovio.fmcarapp.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 登录页
 *
 */
public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";

	/**
	 * Opened in initView; initListener reads "account" from it, so initView has to run before
	 * initListener.
	 */
	private SharedPreferences token;
	private SharedPreferences.Editor editor;

	/**
	 * Set to the newest instance in initView, giving other code a static handle to the live login
	 * screen.
	 */
	public static LoginActivity instance = null;
	
	private String account;
	private String password;

	private EditText carNumInput; // 车牌号输入框
	EditText pswInput; // 密码输入框
	private View loginButton; // 登陆按钮

	private TextView registerText; // 跳转至注册页面
	private TextView forgetPswText; // 忘记密码

	private ImageView carNumClear; // 清除车牌号内容
	private ImageView pswClear; // 清除密码内容

	// 软键盘动作的监听器
	private TextView.OnEditorActionListener editorListener = new LoginEditorActionListener(this); 

	private String pendingText;

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.tv_topbar_confirm:
			// 直接注册
			openActivity(RegisterActivity.class);
			overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
			break;

		// 车牌号输入框
		case R.id.et_carnum_login:
			carNumInput.getText().toString().trim();
			break;

		// 点击清除车牌号内容
		case R.id.img_carnumclear:
			carNumInput.setText("");
			break;

		// 密码输入框

		case R.id.et_psw_login:
			carNumInput.getText().toString().trim();
			break;

		// 点击清除密码内容
		case R.id.img_pswclear:
			pswInput.setText("");
			break;

		// 忘记密码
		case R.id.tv_toforgetpsw:
			openActivity(FindPassWordActivity1.class);
			overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
			break;

		// 下方注册
		case R.id.tv_toregist_login:
			openActivity(RegisterActivity.class);
			overridePendingTransition(R.anim.pushleftin, R.anim.pushleftout);
			break;

		// 点击登陆按钮
		case R.id.tv_login:
			// The raw text is kept untrimmed, so a field holding only spaces passes the emptiness
			// checks below and is sent as is.
			account = carNumInput.getText().toString();
			password = pswInput.getText().toString();

			// 进行前端验证
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(this, "请您输入账号信息！", Toast.LENGTH_SHORT).show();
				return;
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, "请您输入密码！", Toast.LENGTH_SHORT).show();
				return;
			}

			// 拼接请求参数
			MultipartEntity entity = new MultipartEntity();

			try {
				entity.addPart("account",
						new StringBody(account, Charset.forName("utf-8")));
				entity.addPart("password",
						new StringBody(password, Charset.forName("utf-8")));
				// Fields are pipe-separated: platform, model, "android" plus the release string,
				// two fixed tags, then DateUtil.getDeviceId. For example:
				// "android|Pixel|android9|my4s|g_official|...".
				entity.addPart(
						"userDevice",
						new StringBody("android|" + android.os.Build.MODEL
								+ "|" + "android" + android.os.Build.VERSION.RELEASE
								+ "|my4s|g_official|" + DateUtil.getDeviceId(this), Charset
								.forName("utf-8")));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The request goes out first and the loading indicator is shown after it;
			// LoginResponse handles the reply.
			requestData(
					new HttpRequest(this, entity, getString(R.string.loginUrl),
							"post"), sixthCallback);

			showLoading("登录中...");
			break;

		// 点击通用提示框中的确定按钮
		case R.id.remind_confirm:
			dismissDialog();
			break;

		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.login);
		instance = this;
		token = getSharedPreferences("token",
				android.content.Context.MODE_PRIVATE);
		editor = token.edit();
		// commit writes synchronously, so the flag is on disk before the rest of the screen is set
		// up; it is rewritten each time the screen is created.
		editor.putString("firstlogintag", "101");
		editor.commit();

	}

	@Override
	protected void initData() {

		leftImage = ((ImageView) findViewById(R.id.btn_topbar_back));
		titleView = ((TextView) findViewById(R.id.tv_title));
		leftImage.setVisibility(View.GONE);

		rightImage = ((ImageView) findViewById(R.id.btn_topbar_confirm));
		rightImage.setVisibility(View.GONE);
		titleView.setText("登录");

		carNumInput = (EditText) findViewById(R.id.et_carnum_login);
		pswInput = (EditText) findViewById(R.id.et_psw_login);
		loginButton = findViewById(R.id.tv_login);
		registerText = (TextView) findViewById(R.id.tv_toregist_login);
		forgetPswText = (TextView) findViewById(R.id.tv_toforgetpsw);
		carNumClear = (ImageView) findViewById(R.id.img_carnumclear);
		pswClear = (ImageView) findViewById(R.id.img_pswclear);

	}

	@Override
	protected void initListener() {

		// 设置登陆、注册、忘记密码的监听
		carNumInput.setOnClickListener(this);
		pswInput.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetPswText.setOnClickListener(this);

		carNumClear.setOnClickListener(this);
		pswClear.setOnClickListener(this);
		// The account is filled in only when a non-empty value was stored; the password field is
		// always cleared, so each login needs the password typed again.
		if (token.getString("account", null) != null
				&& !"".equals(token.getString("account", null))) {
			carNumInput.setText(token.getString("account", null));
		}
		pswInput.setText("");

		// 设置监听
		carNumInput.addTextChangedListener(new ClearIconWatcher(carNumClear));
		pswInput.addTextChangedListener(new ClearIconWatcher(pswClear));
		// 软键盘动作的监听
		pswInput.setOnEditorActionListener(editorListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// These values are trimmed, unlike in ClearIconWatcher: a field holding "  " shows its
		// icon while typing but hides it on resume.
		String account = carNumInput.getText().toString().trim();
		String password = pswInput.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			carNumClear.setVisibility(View.GONE);
		} else {
			carNumClear.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(password)) {
			pswClear.setVisibility(View.GONE);
		} else {
			pswClear.setVisibility(View.VISIBLE);
			
		}
		
	}

	@Override
	protected void initState() {
		// The login callback must exist before any click can call requestData with sixthCallback.
		sixthCallback = new LoginResponse(this);
	}

	/**
	 * 根据输入内容显示或隐藏清除按钮
	 * 
	 */
	class ClearIconWatcher implements TextWatcher {

		// 对应输入框的清除按钮
		ImageView clearIcon;

		public ClearIconWatcher(ImageView clearIcon) {
			this.clearIcon = clearIcon;
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if (TextUtils.isEmpty(editable.toString())) {
				clearIcon.setVisibility(View.GONE);
			} else {
				clearIcon.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Only afterTextChanged matters here, because the final text alone decides the icon.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

}
