/*
 * Shows the car-friend screen with two tabs, a search box in the list header, and entries that
 * open the nearby-friends and worker lists. Each tab's list comes from a cached JSON file when one
 * exists, and otherwise from a GET request answered through sixthCallback or seventhCallback.
 * friendsData holds whichever list was loaded last, and the search watcher filters it. onStop
 * deletes both caches. Pressing back twice within two seconds clears the cache directory and
 * exits.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.FriendListAdapter;
import com.norrovio.fmcarapp.adapter.PersonalCenterAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.session.CacheKeyProvider;
import com.norrovio.fmcarapp.session.FileUtils;
import com.norrovio.fmcarapp.session.VoicePlayer;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class Friends extends BaseActivity {
	ListView listView;
	private TextView allFriendsTab, focusTab;
	private View topLayout, headerView, tabIndicator1, tabIndicator2;
	private EditText searchInput;
	private View nearbyLayout, workerLayout;
	/**
	 * The array most recently loaded from cache; the search watcher filters it, and tab switches
	 * and onResume replace it.
	 */
	JSONArray friendsData;
	FriendListAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * 1 = all-friends tab (attentionfriendlist cache, sixthCallback), 2 = second tab (attention_clubs
	 * cache, seventhCallback).
	 */
	int currentTab = 1;
	/**
	 * Static, and reset to true in initView; onResume clears it after the first network load, so
	 * later resumes with empty caches send no request.
	 */
	public static boolean firstLoad = true;
	private static final String TAG = "Friends";
	/**
	 * Passed to every FriendListAdapter this screen creates.
	 */
	Handler handler = new FriendsHandler(this);
	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.friends);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		inflater = LayoutInflater.from(this);
		firstLoad = true;
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setImageResource(R.drawable.title_addfriend);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("车友");
		headerView = inflater.inflate(R.layout.friendheader, null);
		allFriendsTab = (TextView) findViewById(R.id.tv_allcarfriends_friend);
		focusTab = (TextView) findViewById(R.id.tv_focus_eachother_friend);
		tabIndicator1 = findViewById(R.id.v1_bluehorizontal);
		tabIndicator2 = findViewById(R.id.v2_bluehorizontal);
		searchInput = (EditText) headerView
				.findViewById(R.id.et_search_friends);
		nearbyLayout = headerView.findViewById(R.id.ll_nearby_carfriend);
		workerLayout = headerView.findViewById(R.id.ll_worker_friends);
		listView = (ListView) findViewById(R.id.lv_friends);
		topLayout = headerView.findViewById(R.id.ll_toplayout_friends);
		// The header, holding the search box and the nearby and worker entries, scrolls with the
		// list; it is added before the first setAdapter call, which older platform versions
		// require.
		listView.addHeaderView(headerView);
		// PersonalCenterAdapter fills the list until a FriendListAdapter replaces it.
		listView.setAdapter(new PersonalCenterAdapter(this));
		searchInput.addTextChangedListener(new SearchTextWatcher());
	}

	@Override
	protected void initListener() {
		rightImage.setOnClickListener(this);
		allFriendsTab.setOnClickListener(this);
		focusTab.setOnClickListener(this);
		nearbyLayout.setOnClickListener(this);
		workerLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the tab and navigation cases below run.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_allcarfriends_friend:
			currentTab = 1;
			tabIndicator1.setBackgroundColor(Color.parseColor("#dd2683c3"));
			tabIndicator2.setBackgroundColor(Color.parseColor("#d2d2d2"));
			topLayout.setVisibility(View.VISIBLE);
			listView.setAdapter(new PersonalCenterAdapter(this));
			// A cached reply is used only when its ret is "0"; a non-empty cache with any other
			// ret keeps the PersonalCenterAdapter and sends no request.
			String data = CacheFileUtil.readCache(this,
					getString(R.string.attentionfriendlist));
			if (!TextUtils.isEmpty(data)) {
				JSONObject jObject = JSONObject.parseObject(data);
				if (jObject != null) {
					String ret = jObject.getString("ret");
					if (ret != null && "0".equals(ret)) {
						friendsData = jObject.getJSONArray("data");
						adapter = new FriendListAdapter(this, friendsData,
								imageLoader, displayOptions, handler);
						listView.setAdapter(adapter);
					}
				}
			} else {
				loadAllFriends();
			}
			break;
		case R.id.tv_focus_eachother_friend:
			currentTab = 2;
			tabIndicator2.setBackgroundColor(Color.parseColor("#dd2683c3"));
			tabIndicator1.setBackgroundColor(Color.parseColor("#d2d2d2"));
			topLayout.setVisibility(View.GONE);
			// The second tab follows the same cache-or-request rule, using the attention_clubs
			// cache and loadAttentionClubs.
			listView.setAdapter(new PersonalCenterAdapter(this));
			String data2 = CacheFileUtil.readCache(this,
					getString(R.string.attention_clubs));
			if (!TextUtils.isEmpty(data2)) {
				JSONObject jObject = JSONObject.parseObject(data2);
				if (jObject != null) {
					String ret = jObject.getString("ret");
					if (ret != null && "0".equals(ret)) {
						friendsData = jObject.getJSONArray("data");
						adapter = new FriendListAdapter(this, friendsData,
								imageLoader, displayOptions, handler);
						listView.setAdapter(adapter);
					}
				}
			} else {
				loadAttentionClubs();
			}
			break;
		case R.id.btn_topbar_confirm:
			this.openActivity(AddFriendsActivity.class);
			break;
		case R.id.ll_nearby_carfriend:
			this.openActivity(NearbyFriendsListActivity.class);
			break;
		case R.id.ll_worker_friends:
			this.openActivity(WorkersListActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug(TAG, resultCode + "");
	}

	@Override
	protected void initState() {
		// Loads for tab 1 reply to sixthCallback and loads for tab 2 reply to seventhCallback, so
		// both must be set before any load call.
		sixthCallback = new FriendsAllListCallback(this);
		seventhCallback = new FriendsListCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the search box fires afterTextChanged with an empty key, which shows the nearby
		// and worker entries again.
		searchInput.setText("");
		// Unlike onClick, this path uses any parsed cache without checking ret. With an empty
		// cache it fetches both lists, current tab first, but only while firstLoad is true.
		if (currentTab == 1) {
			String data = CacheFileUtil.readCache(this,
					getString(R.string.attentionfriendlist));
			if (!TextUtils.isEmpty(data)) {
				JSONObject jObject = JSONObject.parseObject(data);
				if (jObject != null) {
					friendsData = jObject.getJSONArray("data");
					adapter = new FriendListAdapter(this, friendsData,
							imageLoader, displayOptions, handler);
					listView.setAdapter(adapter);
				}
			} else if (firstLoad) {
				loadAllFriends();
				loadAttentionClubs();
				firstLoad = false;
			}

		} else if (currentTab == 2) {
			String data2 = CacheFileUtil.readCache(this,
					getString(R.string.attention_clubs));
			if (!TextUtils.isEmpty(data2)) {
				JSONObject jObject = JSONObject.parseObject(data2);
				if (jObject != null) {
					friendsData = jObject.getJSONArray("data");
					adapter = new FriendListAdapter(this, friendsData,
							imageLoader, displayOptions, handler);
					listView.setAdapter(adapter);
				}
			} else if (firstLoad) {
				loadAttentionClubs();
				loadAllFriends();
				firstLoad = false;
			}
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both caches are removed whenever the screen stops, so the next onResume finds them empty
		// unless they were written again; once firstLoad is false, it then sends no request.
		CacheFileUtil.deleteCache(this,
				getString(R.string.attentionfriendlist));
		CacheFileUtil.deleteCache(this, getString(R.string.attention_clubs));
	}

	private void loadAllFriends() {
		// An empty parameter list formats to an empty string, so the GET carries no query
		// parameters.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		String param = URLEncodedUtils.format(params, "UTF-8");
		requestData(new HttpRequest(this, param,
				getString(R.string.attentionfriendlist), "get"), sixthCallback);
		showLoading("");
	}

	private void loadAttentionClubs() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		String param = URLEncodedUtils.format(params, "UTF-8");
		requestData(new HttpRequest(this, param,
				getString(R.string.attention_clubs), "get"), seventhCallback);
		showLoading("");
	}

	class SearchTextWatcher implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		/**
		 * Filters friendsData with a case-sensitive substring match on nickName. For example, the
		 * key "Li" keeps "Lily" and "Ali" but not "lily", and entries without a nickName are
		 * skipped. A non-empty key hides the nearby and worker entries; an empty key restores them
		 * and the full list.
		 */
		public void afterTextChanged(Editable s) {
			String key = searchInput.getText().toString();
			JSONArray searchData = new JSONArray();
			if (!TextUtils.isEmpty(key)) {
				// With no data loaded yet the list is left as it is, but the header entries are
				// still hidden.
				if (friendsData != null) {
					for (int i = 0; i < friendsData.size(); i++) {
						JSONObject item = friendsData.getJSONObject(i);
						String name = item.getString("nickName");
						Logger.debug(TAG, name + "name" + friendsData.size());
						if (name != null && (name.indexOf(key) != -1)) {
							searchData.add(item);
						}
					}
					adapter = new FriendListAdapter(Friends.this, searchData,
							imageLoader, displayOptions, handler);
					listView.setAdapter(adapter);
				}
				nearbyLayout.setVisibility(View.GONE);
				workerLayout.setVisibility(View.GONE);
			} else {
				nearbyLayout.setVisibility(View.VISIBLE);
				workerLayout.setVisibility(View.VISIBLE);
				if (friendsData != null) {
					adapter = new FriendListAdapter(Friends.this, friendsData,
							imageLoader, displayOptions, handler);
					listView.setAdapter(adapter);
				}
			}
			searchInput.requestFocus();
		}

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// A second back press within two seconds clears cached files and exits
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Presses at 10000 ms and 11500 ms are 1500 ms apart, within 2000, so the second one
			// exits. A gap of 2500 ms only shows the prompt again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// Deletes the whole cache directory and clears VoicePlayer.localPaths before
				// saveDraftsAndExit runs.
				FileUtils file = new FileUtils();
				file.deleteDir(CacheKeyProvider.getCachePath());
				VoicePlayer.localPaths.clear();
				saveDraftsAndExit();
			}
			// Back presses are consumed here, so super.onKeyDown never receives them.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
