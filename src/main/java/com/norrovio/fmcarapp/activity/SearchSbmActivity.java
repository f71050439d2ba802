/*
 * Shop search used during registration. The search tap sends the trimmed keyword as a GET to the
 * shop search endpoint and shows a loading indicator; SearchSbmListCallback handles the answer.
 * The MyButton confirmation goes through SearchSbmConfirmListener, and SearchSbmHandler serves as
 * the screen's handler. The package-private fields are the state these helper classes can share
 * with the screen.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.ShopListAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.MyButton;
import com.alibaba.fastjson.JSONArray;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 查找4S店识别码: searches the shops by name or code; the one switched on goes back to
 * RegisterActivity as result 101 with extra "sbm".
 */
public class SearchSbmActivity extends BaseActivity {

	/**
	 * The launching intent, kept from initView.
	 */
	Intent intent;
	/**
	 * Never set in this class.
	 */
	String searchKeyword;
	ListView resultList;
	ShopListAdapter shopAdapter;
	/**
	 * Not set in this class; package-private so helper classes of this package can fill and read
	 * it.
	 */
	JSONArray shopList;
	/**
	 * Never set in this class.
	 */
	int shopCount;
	/**
	 * Created with the activity object, so it is bound to the looper of the thread that built it,
	 * which is the main thread for activities.
	 */
	Handler handler = new SearchSbmHandler(this);
	private EditText keywordInput;
	private TextView searchButton;
	private MyButton defaultShopButton;

	@Override
	protected void initView() {
		setContentView(R.layout.searchsbm);
		intent = getIntent();
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("查找识别码");
		keywordInput = (EditText) findViewById(R.id.et_keyword_searchsbm);
		searchButton = (TextView) findViewById(R.id.tv_search_searchsbm);
		defaultShopButton = (MyButton) findViewById(R.id.mb_default_searchsbm);
		resultList = (ListView) findViewById(R.id.lv_shops_searchsbm);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// MyButton has its own listener, so this control is not handled by onClick.
		defaultShopButton.setListener(new SearchSbmConfirmListener(this));
	}

	@Override
	protected void initState() {
		sixthCallback = new SearchSbmListCallback(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.tv_search_searchsbm:
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			// An empty keyword is sent as it is, with no check here.
			params.add(new BasicNameValuePair("keyword", keywordInput.getText().toString().trim()));
			requestData(new HttpRequest(this, URLEncodedUtils.format(params, HTTP.UTF_8), getString(R.string.search_shop), "get"), sixthCallback);
			// The loading indicator is shown with an empty message.
			showLoading("");
			break;
		default:
			break;
		}
	}
}
