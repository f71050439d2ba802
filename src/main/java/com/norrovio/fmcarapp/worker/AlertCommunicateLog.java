/*
 * Collects a free-text communication record for one reminder and posts it to the server. The
 * reminder id and type arrive as intent extras in initView, initData wires the header and text
 * box, and initState creates the callback that receives the reply. On the confirm button, the
 * trimmed text, id and type go out as UTF-8 multipart fields in a POST to the saAddRemindRecord
 * address. The back button just closes the screen.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AlertCommunicateLog extends BaseActivity implements View.OnClickListener {
	private EditText contentEditText;
	/**
	 * Both stay null when the intent carries no extras; they are sent as the remindId and type
	 * fields.
	 */
	String remindId;
	String type;
	protected BaseActivity.ResultCallback<Object> requestCallback;

	@Override
	protected void initView() {
		setContentView(R.layout.alert_notreach);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.remindId = bundle.getString("id");
			this.type = bundle.getString("type");
		}
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("沟通记录");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setOnClickListener(this);
		contentEditText = (EditText)findViewById(R.id.et_edit);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initState() {
		requestCallback = new AlertCommunicateLogCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_confirm:
			MultipartEntity entity = new MultipartEntity();
			// Text that is empty after trimming only raises a prompt toast, and no request is
			// made.
			if (this.contentEditText.getText().toString().trim().equals("")) {
				Toast.makeText(AlertCommunicateLog.this, "请填写沟通记录", Toast.LENGTH_LONG).show();
			} else {
				try {
					entity.addPart("remindId",new StringBody(remindId,Charset.forName("utf-8")));
					entity.addPart("type",new StringBody(type,Charset.forName("utf-8")));
					entity.addPart("content",new StringBody(contentEditText.getText().toString().trim(),Charset.forName("utf-8")));

				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// This runs even if a part failed to build above, because the catch only prints
				// the trace.
				requestData(new HttpRequest(this.appContext, entity, getString(R.string.saAddRemindRecord), "post"), this.requestCallback);
				showLoading("");
			}
			break;
		case R.id.btn_topbar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
