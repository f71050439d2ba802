/*
 * Lets the worker pick another worker and transfer an appointment to them. initView reads
 * appointmentId and type from the extras. initState builds both callbacks and at once requests the
 * worker list with a GET whose reply goes to TransferListCallback. Tapping the confirm text posts
 * appointmentId, saId and saName to the transfer endpoint, and TransferResultCallback handles the
 * answer.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.SelectSaAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 
 * 选择工作人员，用于预约转移
 */
public class TransferAppointment extends BaseActivity implements View.OnClickListener {
	private TextView confirmButton;
	ListView listView;
	private BaseActivity.ResultCallback okCallback;
	String type;
	String saName;
	String saAvatarUrl; 
	/**
	 * 接受人Id
	 */
	String saId ;
	/**
	 * 预约单Id
	 */
	private String appointmentId;
	/**
	 * Starts true so the first confirm tap can submit.
	 */
	boolean submitEnabled = true;
	SelectSaAdapter adapter;
	Intent intent;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.selectsa_ok:
			// submitEnabled is cleared when a request is sent and set again by its reply, so a
			// tap while one is pending sends nothing.
			if (!submitEnabled) {
				break;
			}
			MultipartEntity multipart = new MultipartEntity();
			// saAvatarUrl is not needed; without a chosen id, appointment id and name the tap
			// sends nothing.
			if (null != saId
					&& !"".equals(saId)
					&& appointmentId != null
					&& saName != null
					) {
				try {
					multipart.addPart("appointmentId", new StringBody(appointmentId,Charset.forName("utf-8")));
					multipart.addPart("saId", new StringBody(saId,Charset.forName("utf-8")));
					multipart.addPart("saName", new StringBody(saName,Charset.forName("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Cleared only once the form is built, so a tap with nothing selected leaves
				// submitting possible.
				submitEnabled = false;
				requestData(new HttpRequest(appContext, multipart,
						getString(R.string.transferSA), "post"),
						okCallback);
				showLoading("提交中.....");
			}
			break;
		default:
			break;
		}

	}

	
	final private static String TAG = "TransferAppointment";
	Handler handler = new TransferDataHandler(TransferAppointment.this) ;
	@Override
	protected void initView() {
		setContentView(R.layout.selectsalist);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras appointmentId stays null, and the confirm tap then never sends anything.
		if (bundle!=null) {
			appointmentId = bundle.getString("appointmentId");
			type = bundle.getString("type");
		}
	}

	@Override
	protected void initData() {
		listView = (ListView) findViewById(R.id.lvsa);
		confirmButton = (TextView) findViewById(R.id.selectsa_ok);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("工作人员");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
		confirmButton.setOnClickListener(this);
		// Single choice mode lets the list mark only one worker at a time.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
	}

	@Override
	protected void initState() {
		okCallback = new TransferResultCallback(this);
		// Built before the request below so the list reply has a handler.
		sixthCallback = new TransferListCallback(this) ;
		    List<NameValuePair> params = new LinkedList<NameValuePair>();
		    // The parameter list is empty, so the formatted query string is empty and the list
		    // request carries no parameters.
		    String data = URLEncodedUtils.format(params, "UTF-8");
			requestData(new HttpRequest(appContext, data,
					getString(R.string.getsaList),
					"get"), sixthCallback);
			showLoading("");
	}
}
