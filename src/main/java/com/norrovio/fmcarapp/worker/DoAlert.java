/*
 * Records how a customer reminder was handled. The user picks one outcome from a radio group whose
 * labels depend on the reminder type, and the complete button posts the reminder id with the
 * current reply text. remindId and remindType come from the intent's "id" and "type" extras. Each
 * time the screen returns to the front, onResume resets the choice to the first option and the
 * reply to its default.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class DoAlert extends BaseActivity implements View.OnClickListener {
	private TextView completeButton;
	private RadioGroup resultGroup;
	RadioButton radioFirst, radioSecond, radioThird,radioFourth;
	private RadioButton radioOther;
	String replyContent;
	String remindId;
	String remindType;
	/**
	 * Assigned in initView, so it holds the most recently created DoAlert until another one
	 * replaces it.
	 */
	public static DoAlert instance;

	@Override
	protected void initView() {
		setContentView(R.layout.doalert);
		// This is the default reply posted until the selection changes; onResume sets it again.
		replyContent = "用户确认到店";
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			remindId = extras.getString("id");
			remindType = extras.getString("type");
		}
		instance = this;
	}

	@Override
	protected void initData() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		titleView.setText("处理结果");
		leftImage = (ImageView) this.findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) this.findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		completeButton = (TextView) this.findViewById(R.id.iv_complete);
		completeButton.setOnClickListener(this);

		resultGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radioFirst = (RadioButton) this.findViewById(R.id.radio0);
		radioSecond = (RadioButton) this.findViewById(R.id.radio1);
		radioThird = (RadioButton) this.findViewById(R.id.radio2);
		radioFourth = (RadioButton) this.findViewById(R.id.radio3);
		radioOther = (RadioButton) this.findViewById(R.id.radio5);
		// The labels depend on remindType from initView, so initView must already have run.
		setOptionLabels(remindType);
		resultGroup.setOnCheckedChangeListener(new AlertCauseCheckedListener(this));
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 默认选第一个
		replyContent = "用户确认到店";
		// Checking a button in a RadioGroup that was not already checked notifies the group's
		// listener, which is AlertCauseCheckedListener.
		radioFirst.setChecked(true);
	}
    //提交处理结果的回调
	@Override
	protected void initState() {

		sixthCallback = new AlertSubmitResponseHandler(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.iv_complete:
			MultipartEntity request =new MultipartEntity();
			try {
				// Sends remindId and replyContent as UTF-8 multipart fields to the saAddRemindEnd
				// URL; sixthCallback, set in initState, handles the reply.
				request.addPart("remindId", new StringBody(remindId,Charset.forName("utf-8")));
				request.addPart("content", new StringBody(replyContent,Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
			requestData(
					new HttpRequest(appContext, request, getString(R.string.saAddRemindEnd), "post"),
					sixthCallback);
			showLoading("");
			break;
		}

	}

//根据不同提醒类型设置选项标签
	private void setOptionLabels(String remindType) {
		// equals is called on the literal, so a null type matches nothing, and any unmatched type
		// keeps the layout's labels. The 首保, 定保 and 流失客户 types get identical labels, and every
		// matched type ends with the same last two options.
		if ("首保".equals(remindType)){
			radioFirst.setText("用户同意预约");
			radioSecond.setText("用户忽略保养");
			radioThird.setText("用户已在它店保养");
			radioFourth.setText("无法联系");
			radioOther.setText("其它");
        }else if ("定保".equals(remindType)){
        	radioFirst.setText("用户同意预约");
			radioSecond.setText("用户忽略保养");
			radioThird.setText("用户已在它店保养");
			radioFourth.setText("无法联系");
			radioOther.setText("其它");
        }else if ("续保".equals(remindType)){
        	radioFirst.setText("用户同意续保");
			radioSecond.setText("用户已完成保险");
			radioThird.setText("用户已在它店续保");
			radioFourth.setText("无法联系");
			radioOther.setText("其它");
        }
		else if ("年检".equals(remindType)){
			radioFirst.setText("用户同意预约");
			radioSecond.setText("用户已完成年检");
			radioThird.setText("用户已在它店办理");
			radioFourth.setText("无法联系");
			radioOther.setText("其它");
        }else if ("流失客户".equals(remindType)){
        	radioFirst.setText("用户同意预约");
			radioSecond.setText("用户忽略保养");
			radioThird.setText("用户已在它店保养");
			radioFourth.setText("无法联系");
			radioOther.setText("其它");
        }
	}
	

}
