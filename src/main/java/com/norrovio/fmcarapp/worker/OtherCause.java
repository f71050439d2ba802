/*
 * Collects a free-text reminder for one remind record and posts it, together with the record id,
 * as a multipart form. The type extra picks the mode. With sendmsg, the text box is pre-filled
 * from the customer JSON and a reminder template, and the post goes to the push endpoint.
 * Otherwise the radio button is shown and the text goes to the remind-end endpoint. Extras read in
 * initView are kept in fields that initData and onClick read later, and both modes report back
 * through the callback built in initState.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class OtherCause extends BaseActivity implements View.OnClickListener {

	private EditText editText;
	private String remindId;
	private RadioButton radioButton;
	String type;
	private JSONObject jsonObject;
	private String mindType;
	private String jsonStr;
	/**
	 * The four %s slots are filled in order with the reminder kind, plate, customer name and
	 * reminder kind again. expireRemindTemplate differs only in saying the item is about to expire
	 * rather than that the car is about to be serviced.
	 */
	private String sendRemindTemplate = "【%s 提醒】车牌号为%s的%s用户，您的车辆即将进行%s,请及时处理。";
	private String expireRemindTemplate = "【%s 提醒】车牌号为%s的%s用户，您的%s即将到期,请及时处理。";


	@Override
	protected void initView() {
		setContentView(R.layout.othercause);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			remindId = extras.getString("id");
			type = extras.getString("type");
			mindType = extras.getString("mindtype");
			jsonStr = extras.getString("jsonstr");
			// Without extras, jsonObject stays null, and initData then leaves the text box
			// untouched.
			jsonObject = JSONObject.parseObject(jsonStr);
		}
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
		radioButton = (RadioButton) findViewById(R.id.radioButton1);
		
		if (type != null && "sendmsg".equals(type)) {
			titleView.setVisibility(View.VISIBLE);
			radioButton.setVisibility(View.GONE);
			// Matching uses the trimmed kind. 续保 is renamed 保险 and used with the expiry template,
			// so plate P and name N give 【保险 提醒】车牌号为P的N用户，您的保险即将到期… For 流失客户 the box is left empty
			// and the user must type the text, because confirm refuses blank text.
			if(jsonObject!=null && mindType!=null)
			{
				String personname = jsonObject.getString("personname");
				String carlicense = jsonObject.getString("carlicense");
				if("续保".equals(mindType.trim()))
				{
					mindType = "保险";
					editText.setText(formatMessage(expireRemindTemplate,mindType,carlicense,personname,mindType));
				}
				else if("流失客户".equals(mindType.trim())){
					editText.setText("");
				}
				else{
					// This branch passes mindType untrimmed. A name or plate missing from the JSON
					// is formatted by String.format as the text null.
					editText.setText(formatMessage(sendRemindTemplate,mindType,carlicense,personname,mindType));
				}
			}
		} else {
			titleView.setVisibility(View.GONE);
			radioButton.setVisibility(View.VISIBLE);
		}

	}
	
	private String formatMessage(String template,String x,String y,String z,String t)
	{
		return String.format(template, x,y,z,t);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initState() {
		sixthCallback = new SendMessageCallback(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			if (type != null && "sendmsg".equals(type)) {
				this.finish();
			}else{
				this.finish();
			}
			break;
		case R.id.btn_topbar_confirm:
			if (editText.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请填写内容！", Toast.LENGTH_LONG).show();
			} else {
				if (type != null && "sendmsg".equals(type)) {
					MultipartEntity formEntity = new MultipartEntity();
					try {
						// On an UnsupportedEncodingException the stack trace is printed and the
						// request is still sent with the parts added so far.
						formEntity.addPart("remindId", new StringBody(remindId, Charset.forName("utf-8")));
						formEntity.addPart("content", new StringBody(editText.getText().toString()
								.trim(), Charset.forName("utf-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					HttpRequest request = new HttpRequest(appContext, formEntity, getString(R.string.saSendRemindPush), "post");
					requestData(request, sixthCallback);
					showLoading("发送中.....");
				} else {
					MultipartEntity formEntity = new MultipartEntity();
					try {
						formEntity.addPart("remindId", new StringBody(remindId, Charset.forName("utf-8")));
					formEntity.addPart("content", new StringBody(editText.getText().toString()
								.trim(), Charset.forName("utf-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					HttpRequest request = new HttpRequest(appContext, formEntity, getString(R.string.saAddRemindEnd), "post");
					requestData(request, sixthCallback);
					showLoading("");
				}
			}
			break;

		default:
			break;
		}
	}
}
