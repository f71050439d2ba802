/*
 * Shows an editable system reminder for one appointment step, fetches its text when the screen is
 * built and posts the edited text back. The appointmentId and step extras read in initView feed
 * both the GET that loads the message and the multipart POST sent on confirm. Sending is allowed
 * only when the box holds non-blank text.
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
import com.norrovio.fmcarapp.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class PushSystemMessage extends BaseActivity implements View.OnClickListener {

	EditText editText;
	private String appointmentId;
	String draft = "";
	private String step;
	private ResultCallback loadCallback;

	@Override
	protected void initView() {
		setContentView(R.layout.pushsysmsg);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			appointmentId = extras.getString("appointmentId");
			step = extras.getString("step");
		}
		loadRemindMessage();
	}

	@Override
	protected void initData() {
		editText = (EditText) findViewById(R.id.et_edit);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("系统提醒");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initState() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			// The trimmed text is checked here, so sendRemindMessage only runs with non-blank
			// content and posts that same trimmed text.
			if (editText.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写内容！", Toast.LENGTH_LONG).show();
			} else {
				sendRemindMessage();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Sends the GET that fetches the remind text for the appointment id and step.
	 */
	private void loadRemindMessage() {
		loadCallback = new LoadMessageCallback(this);

		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("appointmentId", appointmentId));
		params.add(new BasicNameValuePair("step", step));
		// Builds the query string. For example, appointmentId 12 and step 3 give
		// appointmentId=12&step=3, and non-ASCII values are percent-encoded as UTF-8.
		String query = URLEncodedUtils.format(params, "UTF-8");
		HttpRequest request = new HttpRequest(this, query,
				getString(R.string.remind_msg), "get");
		// The load goes straight through HttpUtil with LoadMessageCallback, while sending goes
		// through requestData with sixthCallback.
		HttpUtil.sendRequest(this, request, loadCallback);
		showLoading("");
	}
	
	/**
	 * Posts the trimmed content; the callback is created on each send.
	 */
	private void sendRemindMessage() {
		sixthCallback = new SendSystemMessageCallback(this);
		MultipartEntity formEntity = new MultipartEntity();
		try {
			formEntity.addPart("appointmentId", new StringBody(appointmentId, Charset.forName("utf-8")));
			formEntity.addPart("content", new StringBody(editText.getText().toString()
					.trim(), Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is only printed, and the POST below still runs with whatever
			// parts were added.
			e.printStackTrace();
		}
		HttpRequest request = new HttpRequest(appContext, formEntity, getString(R.string.to_remind_msg), "post");
		requestData(request, sixthCallback);
		showLoading("发送中.....");
	}
}
