/*
 * Searches for other users by a typed keyword. A keyword that is empty after trimming is rejected
 * with a toast. Any other keyword goes as the "keyword" parameter of a GET to the friend search
 * endpoint, with a loading indicator shown. AddFriendsSearchCallback, created once in initState,
 * handles every search. The image options set in initView cache images in memory and on disc.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加车友: searches users by nick name (or phone); a result opens that user's personal centre.
 */
public class AddFriendsActivity extends BaseActivity {
	private EditText searchInput;
	private View searchButton;
	/**
	 * Package-private, unlike the input views, so other classes of this package can reach it.
	 */
	ListView resultListView;

	@Override
	protected void initView() {
		setContentView(R.layout.addfriends);
		// Built before the views are looked up, so it is ready for any result rows that load
		// images.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	protected void initData() {
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("添加车友");
		searchInput = (EditText) findViewById(R.id.et_search_addfriends);
		searchButton = findViewById(R.id.btn_search_addfriends);
		resultListView = (ListView) findViewById(R.id.lv_result_addfriends);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void initState() {
		sixthCallback = new AddFriendsSearchCallback(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_search_addfriends:
			// Trimming makes input of only spaces count as empty.
			String keyword = searchInput.getText().toString().trim();
			if (keyword.isEmpty()) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				// Leaves the switch without a request or a loading indicator.
				break;
			}
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			params.add(new BasicNameValuePair("keyword", keyword));
			// Form encoding turns a space into "+"; for example, "a b" is sent as "keyword=a+b".
			requestData(new HttpRequest(this, URLEncodedUtils.format(params, "UTF-8"),
					getString(R.string.search_friends), "get"), sixthCallback);
			showLoading("搜索...");
			break;
		default:
			break;
		}
	}
}
