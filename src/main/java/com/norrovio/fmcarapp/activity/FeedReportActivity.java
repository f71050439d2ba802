/*
 * Lets the user report a post. The post id comes from the intent. On a confirm tap, the trimmed
 * reason text and that id are sent as a UTF-8 multipart "post" to the feed_report URL, with
 * FeedReportCallback handling the reply; empty text only shows a toast.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class FeedReportActivity extends BaseActivity {

	private EditText reportEdit;

	private String feedFatherId;

	@Override
	protected void initView() {
		setContentView(R.layout.feedreport);
		// Null when the launching intent carries no "feedFatherId".
		feedFatherId = getIntent().getStringExtra("feedFatherId");
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("举报");
		reportEdit = (EditText) findViewById(R.id.et_feedreport);

	}

	@Override
	protected void initListener() {
		rightImage.setOnClickListener(this);
		leftImage.setOnClickListener(this);
	}

	@Override
	protected void initState() {
		// Set in initState so it is ready before any confirm tap can send a request.
		sixthCallback = new FeedReportCallback(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			//判断举报原因
			String reportDetailString = reportEdit.getText().toString().trim();
			
			// Because the text is trimmed first, whitespace-only input counts as empty and gets
			// the toast.
			if (!TextUtils.isEmpty(reportDetailString)) {
				MultipartEntity entity = new MultipartEntity();
				try {
					entity.addPart("content",
							new StringBody(reportDetailString, Charset
									.forName("utf-8")));
					entity.addPart("feedFatherId",
							new StringBody(feedFatherId, Charset
									.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// 发送举报请求
				HttpRequest req = new HttpRequest(appContext, entity,
						getString(R.string.feed_report), "post");
				requestData(req, sixthCallback);
				// The loading indicator is shown only after the request has been handed to
				// requestData.
				showLoading("请稍后...");
			}else{
				Toast.makeText(this, "请填举报原因", Toast.LENGTH_SHORT).show();
			}
			
			break;

		}
	}

}
