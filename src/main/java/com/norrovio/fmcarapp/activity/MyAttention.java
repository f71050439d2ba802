/*
 * Runs the attention timeline screen. onCreate registers an "ExitApp" receiver, then requests the
 * first timeline page, the tag list for the sliding side menu and a version check, and may then
 * open another screen based on AppConfig.pushMessageType. Every timeline request goes through
 * loadTimeline, which builds its query from the shared fields tagType, tagId, timestamp and
 * pageCount, so callers set those fields before calling it. showOfficialEvents switches the list
 * to an event list fed by loadEventList and loadMoreEvents. A Timer started in onResume and
 * cancelled in onPause and onDestroy runs MyAttentionRefreshTimerTask every three minutes while
 * the screen is in front.
 */
package com.norrovio.fmcarapp.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.AttentionAdapter;
import com.norrovio.fmcarapp.adapter.EventListAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.session.CacheKeyProvider;
import com.norrovio.fmcarapp.session.FileUtils;
import com.norrovio.fmcarapp.session.VoicePlayer;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.slidmenu.BaseSlidingFragmentActivity;
import com.norrovio.fmcarapp.slidmenu.SlidingMenu;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.view.MListView;
import com.norrovio.fmcarapp.view.TipTextView;
import com.norrovio.fmcarapp.worker.Rescuer;
import com.norrovio.fmcarapp.worker.SAServer;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Acts as the click listener for both top-bar buttons and as the pull-to-refresh and load-more
 * listener of the timeline list, until showOfficialEvents installs a different load listener.
 */
public class MyAttention extends BaseSlidingFragmentActivity implements View.OnClickListener, MListView.OnLoadListener {
	private static final String TAG8 = "MyAttention";
	/**
	 * Forwarded with feedCount and friendCount as extras when the message button opens
	 * MessagesList.
	 */
	int systemCount;
	
	/** 是否需要刷新页面。true为重载，false为不动 */
	public static boolean needsRefresh = false;
	/**
	 * Assigned this activity in onCreate, giving static access to the running screen.
	 */
	public static MyAttention instance = null;
	public ImageView menuContent;
	SlidingMenu slidingMenu;
	TipTextView messageButton;

	public interface RequestCallback {
		public void onSuccess();
		public void onFailure();
	}
	/** 对外提供的接口 */
	private RequestCallback listener;
	
	AttentionAdapter adapter;
	EventListAdapter attentionAdapter;
	TextView titleView;
	PinnedHeaderListView pinnedListView;
	MListView attentionListView;

	/**
	 * Query fields read by loadTimeline. onResume restores all four to these defaults when
	 * needsRefresh is set, and onRefresh resets only timestamp to "-1".
	 */
	String tagType = "1";
	String tagId = "";
	String timestamp = "-1";
	String pageCount = "10";
	
	/** 加载更多活动时使用的时间戳 */
	String oldestTimestamp = "-1";
	private int pageIndex = 0;
	private int currentIndex = 0;
	private ImageView backButton;
	BaseActivity.ResultCallback refreshCallback;
	private BaseActivity.ResultCallback loadMoreCallback;
	private BaseActivity.ResultCallback versionCallback;
	private YouwoApplication app;
	
	JSONArray cachedList;
	/**
	 * Passed to every EventListAdapter this screen builds.
	 */
	public Handler handler = new MyAttentionHandler(this);
	/** 当前点击的动态在关注列表中的位置 */
	int selectedPosition;
	int feedCount;
	int friendCount;
	
	boolean loadingMore = false;
	boolean refreshing = false;
	/**
	 * Set true by onRefresh just after the refresh request is sent.
	 */
	boolean refreshRequested = false;
	View adHeaderView;
	ImageView adImage;
	String adUrl = "";
	/**
	 * Page size for the event-list requests, kept apart from pageCount, which is used for the
	 * timeline.
	 */
	private String pageSize = "10";
	private Timer refreshTimer;
	private TimerTask refreshTask;
	/**
	 * True between onResume and onPause, and set false again in onDestroy.
	 */
	public static boolean isVisible;
	public boolean exitPending;
	NotificationManager notificationManager;
	/**
	 * Event data that onActivityResult patches at selectedPosition before it rebuilds
	 * attentionAdapter.
	 */
	JSONArray attentionList;
	boolean pendingReload = false;
	String pendingTag;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		needsRefresh = false;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		isVisible = false;
		unregisterReceiver(exitReceiver);
	}
	
	public void setListener(RequestCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitApp");
		// The receiver is registered first, so the "ExitApp" broadcast sent by exitApp also
		// reaches this screen.
		registerReceiver(exitReceiver, filter);
		
		instance = this;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
		this.setContentView(R.layout.activity_main);

		app = (YouwoApplication) getApplication();
		
		attentionListView = (MListView) findViewById(R.id.lv_attention);
		attentionListView.setLoadListener(this);
        attentionListView.setPullLoadEnable(false);

        titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("关注动态");
		backButton = (ImageView) findViewById(R.id.btn_topbar_back);
		backButton.setImageResource(R.drawable.title_tag);
		backButton.setOnClickListener(this);

		messageButton = (TipTextView) findViewById(R.id.btn_topbar_confirm);
		messageButton.setBackgroundResource(R.drawable.title_tomsg);
		messageButton.setTitle("");
		messageButton.setOnClickListener(this);
		
		refreshCallback = new MyAttentionFeedsCallback(this);
		loadMoreCallback = new MyAttentionMoreFeedsCallback(this);
		versionCallback = new MyAttentionVersionCheckCallback(this);
		
		showProgress("");
		// First page, using the default query fields and refreshCallback.
		loadTimeline(refreshCallback);
		initSlidingMenu();
		
		// 请求版本更新
		String relId;
		// If the version lookup throws, relId stays null and the update request is still sent.
		try {
			relId = DateUtil.getAppVersion(MyAttention.this);
		} catch (Exception e) {
			relId = null;
			e.printStackTrace();
		}

			List<NameValuePair> params = new LinkedList<NameValuePair>();

			params.add(new BasicNameValuePair("releseNum", relId));

			String query = URLEncodedUtils.format(params, HTTP.UTF_8);

			HttpRequest rqt2 = new HttpRequest(MyAttention.this, query,
					MyAttention.this.getString(R.string.getupdate), "get");

			HttpUtil.sendRequest(MyAttention.this, rqt2, versionCallback);

		// 根据 AppConfig.pushMessageType 跳转到对应页面
		switch (AppConfig.pushMessageType) {
		case 101:
		case 111:
		case 201:
		case 202:
		case 203:
		case 301:
		case 401:
		case 411:
		case 421:
		case 431:
		case 441:
		case 451:
		case 461:
		case 462:
		case 463:
		case 464:
		case 465:
		case 466:
		case 470:
		case 502:
		case 503:
			Intent it6 = new Intent(MyAttention.this,
					com.norrovio.fmcarapp.activity.MessagesList.class);
			startActivity(it6);
			break;
			
		case 511:
			Intent intent7 = new Intent(MyAttention.this,
					SAServer.class);
			startActivity(intent7);
			break;
		case 521:
			Intent intent89 = new Intent(MyAttention.this, Rescuer.class);
			startActivity(intent89);
			AppConfig.pushMessageType = 0;
			break;
		}
		
	}
	
	/**
	 * Inflates the ad header and adds it to the list only once, then reuses it on later calls.
	 * Height is screen width × 17 / 80 with integer division: a 1080 px wide screen gives 18360 /
	 * 80 = 229 px. The close icon is hidden, and a tap on the header goes to
	 * MyAttentionOfficialFilterClickListener.
	 */
	final void showAdHeader() {
		if (adHeaderView == null) {
			adHeaderView = LayoutInflater.from(MyAttention.this).inflate(R.layout.layout_adimage, null);
			attentionListView.addHeaderView(adHeaderView);
		}

		adImage = (ImageView) adHeaderView.findViewById(R.id.iv_ad);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
				getResources().getDisplayMetrics().widthPixels * 17 / 80);
		adImage.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(adUrl, adImage, options);
		
		ImageView close = (ImageView) adHeaderView.findViewById(R.id.iv_close);
		close.setVisibility(View.GONE);
		adHeaderView.setOnClickListener(new MyAttentionOfficialFilterClickListener(this));
	}

	/**
	 * 请求刷新或更多数据
	 * @param callback 回调方法
	 */
	private void loadTimeline(BaseActivity.ResultCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("非法参数");
		}
		attentionListView.setLoadListener(this);
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		params.add(new BasicNameValuePair("tagType", tagType));
		if ("0".equals(tagId)) {
			tagId = "";
			titleView.setText("全部动态");
		}
		params.add(new BasicNameValuePair("tagId", tagId));
		params.add(new BasicNameValuePair("timestamp", timestamp));
		params.add(new BasicNameValuePair("count", pageCount));

		// With the defaults this gives "tagType=1&tagId=&timestamp=-1&count=10".
		String query = URLEncodedUtils.format(params, "UTF-8");
		
		HttpRequest rqt = new HttpRequest(MyAttention.this, query, MyAttention.this.getString(R.string.public_timeline), "get");
		
		HttpUtil.sendRequest(MyAttention.this, rqt, callback);
		// The progress indicator is shown after the request is handed to HttpUtil.
		showProgress("");
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	private void initSlidingMenu() {
		setBehindContentViewId(R.layout.behind_slidingmenu);
        menuContent = (ImageView) findViewById(R.id.menu_content);
        menuContent.setBackgroundResource(R.drawable.menu_bg);

		// 请求所有分类标签
		BaseActivity.ResultCallback callback = new MyAttentionFilterCallback(this);
		// The tag list is requested with an empty query. MyAttentionFilterCallback handles the
		// reply.
		HttpRequest rqt = new HttpRequest(MyAttention.this, "", MyAttention.this.getString(R.string.tags), "get");
		HttpUtil.sendRequest(MyAttention.this, rqt, callback);

		pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        pinnedListView.setSelector(getResources().getDrawable(R.drawable.bg_list_item));
        pinnedListView.setOnItemClickListener(new MyAttentionFilterItemClickListener(this));
		
		slidingMenu = getSlidingMenu();
		slidingMenu.setOnMenuClosedListener(new MyAttentionMenuListener(this));
		slidingMenu.setOnMenuOpenedListener(new MyAttentionSlidingMenuListener(this));
		// "#00ffffff" has alpha 00, so the menu background is fully transparent.
		slidingMenu.setBackgroundColor(Color.parseColor("#00ffffff"));
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		// A fade degree of 0 means the behind view does not fade as the menu slides.
		slidingMenu.setFadeDegree(0f);
		
		// Toggled once during setup, then sliding is enabled with the menu on the left.
		toggleSlidingMenu();
		setSlidingEnabled(true);
		slidingMenu.setMode(SlidingMenu.LEFT);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
		// 统计
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);// 统计时长

		// Resets the query fields and reloads the first page, then clears the flag so later
		// resumes do not reload.
		if (MyAttention.needsRefresh) {
			tagType = "1";
			tagId = "";
			timestamp = "-1";
			pageCount = "10";
			
			// 需要刷新时重置请求参数并重新加载第一页
			loadTimeline(refreshCallback);
			MyAttention.needsRefresh = false;
		}

		// onPause cancels the timer and sets it to null, so a new one is built on each resume. The
		// first run comes after 100 ms, then one every 180 × 1000 = 180000 ms (three minutes).
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTask = new MyAttentionRefreshTimerTask(this);
			refreshTimer.schedule(refreshTask, 100, 180 * 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);

		// 如果在标签界面打开时切换到其他界面，则此处需要隐藏标签界面
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent(true);
			// Brings back the tab bar that onClick hides when the menu opens.
			HomeActivity.showTabBar();
		}
		
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		isVisible = false;
	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (exitPending) {
					// This path skips the toast and does not delete the cache directory, then
					// clears the flag.
					VoicePlayer.localPaths.clear();
					exitApp();
					exitPending = false;
				} else {
					if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
						Toast.makeText(getApplicationContext(), "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					} else {
						FileUtils fu = new FileUtils();
						fu.deleteDir(CacheKeyProvider.getCachePath());
						VoicePlayer.localPaths.clear();
						exitApp();
					}
				}
				break;
			}
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	
	@Override
	public void onClick(View view) {
		// The back button toggles the tag menu. After the toggle it either hides the tab bar (menu
		// now open) or asks HomeActivity for unread counts (menu now closed).
		switch (view.getId()) {
		case R.id.btn_topbar_back:
			// 显示标签选择框
			slidingMenu.toggle(true);
			// 隐藏底部标签栏
			if(slidingMenu.isMenuShowing()) {
				HomeActivity.hideTabBar();
			}else{
				HomeActivity.requestUnreadCount();
			}
			break;
		case R.id.btn_topbar_confirm:
			Intent intent = new Intent(this, MessagesList.class);
			intent.putExtra("feedCount", feedCount);
			intent.putExtra("systemCount", systemCount);
			intent.putExtra("friendCount", friendCount);
			// Request code 505 is not handled by this class's onActivityResult, which reacts only
			// to 201.
			startActivityForResult(intent, 505);
			break;
		}
	}

	/**
	 * Switches the list to event mode: a dedicated load listener, pull-load disabled, and an
	 * adapter with no data, which then waits for the first event page from loadEventList.
	 */
	public void showOfficialEvents() {
		attentionListView
				.setLoadListener(new MyAttentionListViewListener(this));
		attentionListView.setPullLoadEnable(false);
			
		attentionAdapter = new EventListAdapter(MyAttention.this, null, handler);
		attentionListView.setAdapter(attentionAdapter);
		showProgress("");
		loadEventList();
	}

	@Override
	public void onRefresh() {
		// timestamp is reset to "-1" so the request asks for the first page again.
		timestamp = "-1";
		loadTimeline(refreshCallback);
		refreshRequested = true;
	}

	final void finishRefresh() {
		// Stops the pull-to-refresh animation and stamps the header with the current time.
		attentionListView.stopRefresh();
    	attentionListView.setHeaderTime(DateUtil.formatDate(System.currentTimeMillis()));
	}

	@Override
	public void onLoadMore() {
		// Uses whatever timestamp the field holds at that moment as the paging cursor.
		// stopLoadMore is called right after the request is sent, not when the reply arrives.
		loadTimeline(loadMoreCallback);
		attentionListView.stopLoadMore();
	}

	final void loadMessageCount() {
		BaseActivity.ResultCallback callback = new MyAttentionUnreadCountCallback(this);
		// Unread message counts are requested with an empty query, and
		// MyAttentionUnreadCountCallback handles the reply.
		HttpRequest rqt = new HttpRequest(MyAttention.this, "", MyAttention.this.getString(R.string.msgamount), "get");
		HttpUtil.sendRequest(MyAttention.this, rqt, callback);
	}
	
	final void loadEventList() {
		BaseActivity.ResultCallback callback = new MyAttentionActivitiesCallback(this);
				
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// First event page: the timestamp is always "-1", and count comes from pageSize.
		params.add(new BasicNameValuePair("timestamp", "-1"));
		params.add(new BasicNameValuePair("count", pageSize));
		
		String query = URLEncodedUtils.format(params, HTTP.UTF_8);
		HttpRequest rqt = new HttpRequest(MyAttention.this, query, getString(R.string.eventlist), "get");
		HttpUtil.sendRequest(MyAttention.this, rqt, callback);
	}

	final void loadMoreEvents() {
		BaseActivity.ResultCallback callback = new MyAttentionMoreActivitiesCallback(this);
				
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// Pages older events using oldestTimestamp as the cursor.
		params.add(new BasicNameValuePair("timestamp", oldestTimestamp));
		params.add(new BasicNameValuePair("count", pageSize));
		
		String query = URLEncodedUtils.format(params, HTTP.UTF_8);
		HttpRequest rqt = new HttpRequest(MyAttention.this, query, getString(R.string.eventlist), "get");
		HttpUtil.sendRequest(MyAttention.this, rqt, callback);
	}

	@Override
	protected void exitApp() {
        CacheFileUtil.writeCache(this, "Drafts", JSONArray.toJSONString(TrackRegistry.tracks));
        Logger.debug(TAG8, "Drafts.drafts" + JSONArray.toJSONString(TrackRegistry.tracks));
		Intent exitIntent = new Intent();
		exitIntent.setAction("ExitApp");
		sendBroadcast(exitIntent);
		super.finish();
	}

	protected BroadcastReceiver exitReceiver = new MyAttentionFinishReceiver(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			if (resultCode == 201) {
				boolean isFavorites = data.getBooleanExtra("isFavorites", false);
				String favoritesId = data.getStringExtra("favoritesId");
				
				// isFavorites is stored as its String form, "true" or "false".
				attentionList.getJSONObject(selectedPosition).put("isFavorites", String.valueOf(isFavorites));
				attentionList.getJSONObject(selectedPosition).put("favoritesId", favoritesId);
				attentionAdapter = new EventListAdapter(
						MyAttention.this, attentionList, handler);
				attentionListView.setAdapter(attentionAdapter);
			} else if (resultCode == 202) {
				boolean isinterest = data.getBooleanExtra("isintrest", false);
				
				attentionList.getJSONObject(selectedPosition).put("isInterest", isinterest);
				attentionAdapter = new EventListAdapter(
						MyAttention.this, attentionList, handler);
				attentionListView.setAdapter(attentionAdapter);
			} else if (resultCode == 203) {
				boolean isjoin = data.getBooleanExtra("isjoin", false);
				
				attentionList.getJSONObject(selectedPosition).put("isJoin", isjoin);
				attentionAdapter = new EventListAdapter(
						MyAttention.this, attentionList, handler);
				attentionListView.setAdapter(attentionAdapter);
			}
		}
	}
}
