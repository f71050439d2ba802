/*
 * Shows the installed app version and lets the user check for a newer one or open the feedback
 * screen. The version is read once when the screen is set up and shown on the label. The update
 * row sends that version in a GET request to the update endpoint and shows a loading indicator;
 * AboutUsVersionCallback, created in initState, handles the answer. The back arrow finishes the
 * screen.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 关于我们: the app's version, a check for a newer one (AboutUsVersionCallback offers the download)
 * and the way to the feedback screen.
 */
public class AboutUsActivity extends BaseActivity {

	/**
	 * Read once in initData. It stays null if reading fails, and string concatenation then shows
	 * it as "null" in the label.
	 */
	private String version;
	private TextView versionText;
	private View checkUpdateView;
	private View feedbackView;

	@Override
	protected void initView() {
		setContentView(R.layout.aboutus);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		// Only the back arrow of the top bar is used here.
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("关于我们");
		versionText = (TextView) findViewById(R.id.tv_version_aboutus);
		checkUpdateView = findViewById(R.id.ll_checkupdate_aboutus);
		feedbackView = findViewById(R.id.ll_feedback_aboutus);
		// A failure is only logged, so the screen still opens.
		try {
			version = DateUtil.getAppVersion(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		versionText.setText("版本号：" + version);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		checkUpdateView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
	}

	@Override
	protected void initState() {
		// One callback instance serves every tap on the update row.
		sixthCallback = new AboutUsVersionCallback(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.ll_checkupdate_aboutus:
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("releseNum", version));
			// The query is form-encoded in UTF-8; for example, version "1.2" becomes
			// "releseNum=1.2".
			requestData(new HttpRequest(this, URLEncodedUtils.format(params, HTTP.UTF_8), getString(R.string.getupdate), "get"), sixthCallback);
			showLoading("检查更新中...");
			break;
		case R.id.ll_feedback_aboutus:
			openActivity(FeedBackActivity.class);
			break;
		default:
			break;
		}
	}
}
