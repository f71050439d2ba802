/*
 * Lets the user write a free-text note for one appointment and post it together with the
 * appointment id. The note is either a communication record or, when the screen is launched with
 * isNotArrived, the reason the customer did not come. Unsent text is kept through SettingUtil when
 * the screen pauses or the back button is tapped, and an empty entry is refused with a toast.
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
import com.norrovio.fmcarapp.util.SettingUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

//沟通记录
public class CommunicateLog extends BaseActivity implements View.OnClickListener{
    
	private EditText contentEdit;
	/**
	 * Gates both the upload and the draft saving; the upload is sent only while this is false.
	 */
	boolean submitted = false;
	String appointmentId;
	
	//进行 network请求时消息应答onResponse逻辑控制
	protected ResultCallback<Object> saveCallback;
	/**
	 * Read from the isNotArrived extra and false when that extra is absent, as when
	 * CallbackDetailX opens this screen.
	 */
	private boolean notArrived = false;//判断 起调者
	
	@Override
	protected void initView() {
		setContentView(R.layout.appointment_notreach);
		Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
        	//获取intent传来的 预约ID
        	appointmentId = extras.getString("id");
        	notArrived = extras.getBoolean("isNotArrived");
        }
	}

	@Override
	protected void initData() {
		titleView = (TextView) this.findViewById(R.id.tv_title);
		if (notArrived) {
			titleView.setText("未到店原因");
		}
		else {
			titleView.setText("沟通记录");
		}
		contentEdit = (EditText) this.findViewById(R.id.et_edit);
		leftImage = (ImageView) this.findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage=(ImageView) this.findViewById(R.id.btn_topbar_confirm);
		rightImage.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The text is trimmed first, so whitespace-only input counts as empty. The not-arrived
		// cause is saved whenever notArrived is set, whether or not the note was submitted.
		if (!submitted && !contentEdit.getText().toString().trim().equals("")) {
			SettingUtil.saveCommunicateLog(this, contentEdit.getText().toString().trim());
		}
		if (notArrived && !contentEdit.getText().toString().trim().equals("")) {
			SettingUtil.saveNotArrivedCause(this, contentEdit.getText().toString().trim());
		}
	}


	@Override
	protected void initListener() {
	}
	
	@Override
	protected void initState() {
		saveCallback=new CommunicateLogResponseHandler(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			// Same saving as in onPause, except that the not-arrived cause here also requires
			// submitted to be false. finish then leads to onPause, which can save again.
			if (!submitted && !contentEdit.getText().toString().trim().equals("")) {
				SettingUtil.saveCommunicateLog(this, contentEdit.getText().toString().trim());
			}
			if (!submitted && !contentEdit.getText().toString().trim().equals("") && notArrived) {
				SettingUtil.saveNotArrivedCause(this, contentEdit.getText().toString().trim());
			}
			finish();
			break;
		// add appointment communication log
		case R.id.btn_topbar_confirm:
			if (contentEdit.getText().toString().trim().equals("")) {
				if (notArrived) {
					Toast.makeText(this, "请填写未到店原因", Toast.LENGTH_LONG).show();
				}
				else {
					Toast.makeText(this, "请填写沟通记录", Toast.LENGTH_LONG).show();
				}
			}else {
		    	if (!submitted) {
		    			MultipartEntity request=new MultipartEntity();
		    			try {
		    				// Posts the appointment id and the trimmed text as UTF-8 parts to the
		    				// addRecord URL; saveCallback handles the reply.
		    				request.addPart("appointmentId", new StringBody(appointmentId,Charset.forName("utf-8")));
		    				request.addPart("content", new StringBody(contentEdit.getText().toString().trim(),Charset.forName("utf-8")));
		    			} catch (UnsupportedEncodingException e) {
		    				e.printStackTrace();
		    			}
		    			requestData(
		    					new HttpRequest(appContext, request, getString(R.string.addRecord), "post"),
		    					saveCallback);
		    			showLoading("");
					}
				}
		}

	}

}
