/*
 * Settings screen with a back button, a row that opens the password-reset screen, a row that asks
 * for confirmation before clearing the cache, and an account-exit entry. The BaseActivity hooks
 * split the setup: initData looks up the views, initListener wires them to onClick, and initState
 * installs the callback the exit request reports to. All clicks go through the single onClick
 * switch. Exit sends its request, cancels every notification of the app and then calls forceLogout
 * at once.
 */
package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

public class SystemInfoSettingActivity extends BaseActivity {
	private static final String TAG14 = "SystemInfoSettingActivity";
	private final static int REQ_CODE_1 = 1;
	private final static int REQ_CODE_2 = 2;
	private final static int REQ_CODE_3 = 3;
	private final static int REQ_CODE_4 = 4;
	private View resetPasswordLayout;
	private View clearCacheLayout;
	private TextView exitAccountView;
	ProgressDialog progressDialog2;
	/**
	 * Built when the field is initialised, so it already exists before any of the init hooks run.
	 */
	Handler handler = new CacheClearHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.systeminfo_set);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("系统设置");
		resetPasswordLayout = findViewById(R.id.ll_topswset_systemset);
		clearCacheLayout = findViewById(R.id.ll_clearcache_systemset);
		exitAccountView = (TextView) findViewById(R.id.tv_accountexit_systemset);
	}

	@Override
	protected void initListener() {
		// init listeners
		leftImage.setOnClickListener(this);
		resetPasswordLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		exitAccountView.setOnClickListener(this);
	}
	@Override
	protected void initState(){
		// onClick passes sixthCallback to the exit request, so a tap on exit relies on initState
		// having run first.
		sixthCallback=new SystemInfoCallback(this);
	}
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch below only adds this screen's own
		// cases.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.btn_topbar_back:

			this.finish();

			break;
		case R.id.ll_topswset_systemset:
			Intent resetPasswordIntent = new Intent(
					SystemInfoSettingActivity.this, ResetPassWordActivity.class);
			startActivity(resetPasswordIntent);

			break;

		case R.id.ll_clearcache_systemset:
			AlertDialog.Builder clearCacheDialog = new AlertDialog.Builder(this);
			clearCacheDialog.setTitle("友情提示");
			clearCacheDialog.setMessage(R.string.clearup_prompt);
			// Nothing is cleared when the dialog opens; the work starts only from the positive
			// button's listener.
			clearCacheDialog.setPositiveButton("确定",new ClearCacheClickListener(this));
			clearCacheDialog.setNegativeButton("取消",
					new DismissDialogListener(this));
			clearCacheDialog.create().show();
			break;
		case R.id.tv_accountexit_systemset:
			// 注销退出
			List<NameValuePair> qParams3 = new LinkedList<NameValuePair>();

			// The parameter list stays empty, so the request has no query parameters; the
			// exitaccount string resource picks the endpoint.
			String params3 = URLEncodedUtils.format(qParams3, HTTP.UTF_8);
			String exitTag3 = getString(R.string.exitaccount);
			HttpRequest request3 = new HttpRequest(this, params3, exitTag3,
					"get");
			requestData(request3, sixthCallback);
			// Notifications are cancelled and forceLogout runs as soon as requestData returns,
			// without waiting for sixthCallback to see the response.
			NotificationManager nm = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
			forceLogout(null,null);
			
			break;
		default:
			break;
		}
	}
}
