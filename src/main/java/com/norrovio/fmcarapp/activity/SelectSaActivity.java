/*
 * Lets the user pick a service adviser. initState requests the adviser list at once, and
 * SelectSaListCallback handles it. saId and saName are package-private and are never set in this
 * class. Confirming requires a non-empty saId and posts it as a multipart field;
 * SelectSaResultCallback handles the answer.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 车主APP—选择服务顾问: lists the shop's service advisers; confirming binds the chosen one to the
 * user and returns result code 100 so the appointment screen reloads with it.
 */
public class SelectSaActivity extends BaseActivity {
	/**
	 * Null until set from outside this class; the confirm step refuses to send while saId is null
	 * or empty.
	 */
	String saId, saName;
	ListView saList;
	Handler handler = new SelectSaHandler(this);

	@Override
	protected void initView() {
		setContentView(R.layout.selectsalist);
	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("选择服务顾问");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		saList = (ListView) findViewById(R.id.lvsa);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		findViewById(R.id.selectsa_ok).setOnClickListener(this);
	}

	@Override
	protected void initState() {
		sixthCallback = new SelectSaListCallback(this);
		seventhCallback = new SelectSaResultCallback(this);
		// Sent during setup, with an empty query string.
		requestData(new HttpRequest(this, "", getString(R.string.getsaList), "get"), sixthCallback);
		showLoading("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.selectsa_ok:
			// isEmpty treats null and "" alike.
			if (TextUtils.isEmpty(saId)) {
				Toast.makeText(this, "请选择服务顾问", Toast.LENGTH_SHORT).show();
				// Returns without sending a request or showing the loading indicator.
				return;
			}
			MultipartEntity entity = new MultipartEntity();
			try {
				// If building the part throws, the exception is only logged and the post is still
				// sent without the saId field.
				entity.addPart("saId", new StringBody(saId, Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Sent as a POST, because the body is a multipart entity.
			requestData(new HttpRequest(this, entity, getString(R.string.account_select_sa), "post"), seventhCallback);
			showLoading("");
			break;
		default:
			break;
		}
	}
}
