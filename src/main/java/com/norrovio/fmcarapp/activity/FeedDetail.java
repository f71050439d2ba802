/*
 * Shows one post's detail screen. initView reads the post fields from the launching intent's
 * extras, fills the header view, and sends a "get" for the post through feedCallback. initData
 * then attaches that header to a pull-to-refresh list, and onRefresh re-requests the history list
 * through historyCallback. The top-right button opens the editor for the post's own author, or
 * else a popup with favourite, report and cancel entries; showShareMenu's popup routes each target
 * through ShareUtil with shareHandler. Favouriting only flips favoritesState locally, and
 * onDestroy compares it with the starting isFavorites to decide whether to send the collect or
 * delete request and prune the cached favourites.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.FeedDetailAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.ShareUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Handles clicks for the avatar, the top bar and both popups, the comment adapter's empty-list
 * callback, and the list's refresh and load-more callbacks.
 */
public class FeedDetail extends BaseActivity implements View.OnClickListener,
		FeedDetailAdapter.OnEmptyListener, MListView.OnLoadListener {
	// 关联前台UI
	MListView listView3;
	private ImageView lineImage;
	TextView feedTitleText;
	ImageView userHeadImage;
	private ImageView sexImage;
	TextView nameText;
	TextView timeText;
	TextView typeText;
	TextView carAgeText;
	TextView tagText;
	TextView tipText;
	LinearLayout headContainer;

	/**
	 * Static, so it is reachable from outside this instance; onClick opens a new popup only when
	 * this is null or not showing.
	 */
	public static PopupWindow popupMenu;
	private PopupWindow shareMenuPopup;
	private TextView favoriteText;
	// 请求所需变量
	private BaseActivity.ResultCallback<Object> feedCallback, historyCallback;
	BaseActivity.ResultCallback<Object> favoriteCallback;
	FeedDetailAdapter commentAdapter;

	String nickName;
	String avatarImageUrl;
	String gender;
	String carSeries;
	String driving;
	String activity;
	String time;
	String tagName;
	String createAt;
	String title;
	/**
	 * isFavorites keeps the state passed in at launch, and onDestroy compares favoritesState
	 * against it.
	 */
	String isFavorites, favoritesId;// 是否已经收藏
	DisplayImageOptions options2;
	private JSONArray commentList;
	String feedId;
	int imgWide;
	int imgHigh;
	View headView;
	private Bundle extras;
	protected static final String logTag = "FeedDetail";
	// 分享用到的变量
	private UMSocialService socialService;
	String shareContent, shareUrl, shareSubtitle;


	JSONArray historyList;
	String feedFaceId;
	int feedNo; // 获取数据的排序位置
	public static String feedFatherId;
	public static String userId;
	private String ownFeedFatherId, ownUserId; // 本页面的帖子id和发布者id
	public boolean toComment = false; // 是否进入评论的标识
	/**
	 * Starts as a copy of isFavorites, or "" when that extra is absent. The favourite entry sets
	 * it to "true" or "false", and onDestroy acts on it only if it then differs from isFavorites.
	 */
	private String favoritesState = "";//标识收藏按钮的状态

	/**
	 * 分享回调
	 */
	Handler shareHandler = new FeedDetailShareHandler(this);

	@Override
	protected void initView() {
		// 活动初始化布局
		setContentView(R.layout.feeddetail);

		// Kept for sharing and for onActivityResult, which looks up the SSO handler through it.
		socialService = ShareUtil.getShareService();

		commentList = new JSONArray();
		// Inflated without a parent; initData adds it to the list as a header, so it must exist
		// before initData runs.
		headView = LayoutInflater.from(this).inflate(
				R.layout.feeddetail_headview, null);
		headContainer = (LinearLayout) headView
				.findViewById(R.id.feeddetail_headview);
		sexImage = (ImageView) headView.findViewById(R.id.iv_sex);
		userHeadImage = (ImageView) headView.findViewById(R.id.iv_userhead);
		lineImage = (ImageView) headView.findViewById(R.id.iv_line);
		nameText = (TextView) headView.findViewById(R.id.tv_name);
		timeText = (TextView) headView.findViewById(R.id.tv_time);
		typeText = (TextView) headView.findViewById(R.id.tv_type);
		carAgeText = (TextView) headView.findViewById(R.id.tv_carage);
		tagText = (TextView) headView.findViewById(R.id.tv_tag);
		tipText = (TextView) headView.findViewById(R.id.tv_tip);
		headContainer.setVisibility(View.GONE);

		options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();

		extras = getIntent().getExtras();

		// feedCallback serves the first load and historyCallback every pull-to-refresh; each
		// callback is given this activity.
		feedCallback = new FeedDetailLoadCallback(this);
		historyCallback = new FeedDetailCommentCallback(this);
		favoriteCallback = new FeedDetailStatusCheck(this);

		// Without extras, no field is filled and no request is sent.
		if (extras != null) {

			int praiseCount;
	
			// 帖子id
			feedFatherId = extras.getString("feedFatherId");
			// Copied per instance because the static feedFatherId can be overwritten by another
			// detail screen opened from here.
			ownFeedFatherId = feedFatherId;
			feedFaceId = extras.getString("feedFaceId");
			// FeedDetail顺序id
			feedNo = extras.getInt("no");
			// FeedDetail点赞数
			praiseCount = extras.getInt("pariseCount");
			// FeedDetail发布者id
			userId = extras.getString("userId");
			ownUserId = userId;
			// FeedDetail用户昵称
				nickName = extras.getString("nickName");
			// FeedDetail用户头像url
				avatarImageUrl = extras.getString("avantaImageUrl");
			// 用户性别
			gender = extras.getString("gender");
			// FeedDetailid
			feedId = extras.getString("feedId");

			favoritesId = extras.getString("favoritesId");
			//是否收藏
			isFavorites = extras.getString("isFavorites");
			
			if (isFavorites!=null) {
				// When the extra is missing, favoritesState stays "", which matches neither "true"
				// nor "false".
				favoritesState = new String(isFavorites);
			}

			// Any gender value other than "M" selects the second icon.
			if (gender.equals("M")) {
				sexImage.setImageResource(R.drawable.radio_gg_focus);
			} else {
				sexImage.setImageResource(R.drawable.radio_mm_focus);
			}

			// FeedDetail车系
				carSeries = extras.getString("carSeries");
				// FeedDetail车龄
				driving = extras.getString("driving");
				// FeedDetail动态
				activity = extras.getString("activity");
				// FeedDetail时间
				time = extras.getString("time");
				// FeedDetail标签
				tagName = extras.getString("tagName");
				// FeedDetail创建时间
				createAt = extras.getString("createAt");
				// 是否进入评论
				toComment = extras.getBoolean("tocomment");

				// Bundle.getInt gives 0 for either size when the extra is absent.
				imgWide = extras.getInt("imgWide");
				imgHigh = extras.getInt("imgHigh");

				title = extras.getString("title");
			
			// Form-encodes the post id and position as UTF-8; for id "42" and no 3 this gives
			// "feedFatherId=42&no=3".
			List<NameValuePair> params2 = new LinkedList<NameValuePair>();
			params2.add(new BasicNameValuePair("feedFatherId", feedFatherId));
			params2.add(new BasicNameValuePair("no", String.valueOf(feedNo)));
			String comParams = URLEncodedUtils.format(params2, HTTP.UTF_8);

			HttpRequest req = new HttpRequest(FeedDetail.this, comParams,
					getString(R.string.feedshow), "get");
			showLoading("");
			HttpUtil.sendRequest(this, req, feedCallback);
			// 判断是否进入评论页面
			Log.i("FeedDetail", toComment + "");
			// The flag is cleared and the comments screen is started right after the load request
			// is sent, without waiting for its reply; it gets the same "no", "pariseCount" and
			// userId values this screen read.
			if (toComment) {
				toComment = false;
				Intent intent = new Intent(appContext,
						TrendCommentsActivity.class);
				intent.putExtra("feedId", feedId);
				intent.putExtra("no", feedNo);
				intent.putExtra("pariseCount", praiseCount);
				intent.putExtra("userId", userId);
				intent.putExtra("isdetail", true);
				startActivity(intent);
				overridePendingTransition(R.anim.pushleftin,
						R.anim.pushleftout);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapters read the static ids, which a post detail opened from here overwrote.
		feedFatherId = ownFeedFatherId;
		userId = ownUserId;
	}

	@Override
	protected void initData() {
		// 获取布局ID
		listView3 = (MListView) findViewById(R.id.lv_feeddetail);
		// Only pull-to-refresh is enabled; load-more is off, and onLoadMore does nothing.
		listView3.setPullRefreshEnable(true);
		listView3.setPullLoadEnable(false);
		listView3.setLoadListener(this);
		listView3.addHeaderView(headView);
		listView3.setFooterHint("加载更多......");// 设置底部提示语变量
		listView3.initFooter();
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("详细内容");
		feedTitleText = (TextView) findViewById(R.id.tv_feedtitle);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setOnClickListener(this);
		//判断顶部按钮显示的状态，右侧编辑或者更多
		if (YouwoApplication.userId.equals(userId)) {
			rightImage.setImageResource(R.drawable.title_edit);
		}else{
			rightImage.setImageResource(R.drawable.title_more);
		}
		// Lets the list take focus before any of its rows.
		listView3.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

		listView3.setFocusable(true);

		listView3.setFocusableInTouchMode(true);

		listView3.setOnTouchListener(new FeedDetailTouchListener(this));

	}

	@Override
	protected void initListener() {
		// 设置监听器
		userHeadImage.setOnClickListener(this);
	}

	@Override
	protected void initState() {
	}

	// 显示收藏菜单弹窗
	private void showFavoriteMenu() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.menu, null, true);
		LinearLayout shouCang = (LinearLayout) layout
				.findViewById(R.id.ll_shoucang);
		favoriteText = (TextView) layout.findViewById(R.id.tv_shoucang_feedmenu);
		// When favoritesState is neither "true" nor "false", the label keeps the layout's own
		// text, and onClick matches the label against the two strings.
		if ("true".equals(favoritesState)) {
			favoriteText.setText("取消收藏");
		} else if("false".equals(favoritesState)){
			favoriteText.setText("收藏");
		}
		shouCang.setOnClickListener(this);
		LinearLayout jubao = (LinearLayout) layout
				.findViewById(R.id.ll_jubao);
		jubao.setOnClickListener(this);
		LinearLayout cancle = (LinearLayout) layout
				.findViewById(R.id.ll_cancle);
		cancle.setOnClickListener(this);
		// A focusable, full-width popup. It is given an empty BitmapDrawable background because on
		// older Android versions a PopupWindow closes on an outside touch or back press only when
		// it has a background.
		popupMenu = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupMenu.setBackgroundDrawable(new BitmapDrawable());
		popupMenu.setAnimationStyle(R.style.my_popwindow_bottom);
		// Anchored at the bottom edge of the window, with no offset, using bottom_bar as the
		// anchor view.
		popupMenu.showAtLocation((View) findViewById(R.id.bottom_bar),
				Gravity.BOTTOM, 0, 0);
		popupMenu.update();
	}

	// 显示分享菜单弹窗
	final void showShareMenu() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.sharemenu, null, true);

		LinearLayout sinaShare = (LinearLayout) layout
				.findViewById(R.id.ll_sina_sharemenu);
		sinaShare.setOnClickListener(this);
		
		
		LinearLayout circleShare = (LinearLayout) layout
				.findViewById(R.id.ll_circle_sharemenu);
		circleShare.setOnClickListener(this);

		LinearLayout WeiXinShare = (LinearLayout) layout
				.findViewById(R.id.ll_weixin_sharemenu);
		WeiXinShare.setOnClickListener(this);

		LinearLayout QQShare = (LinearLayout) layout
				.findViewById(R.id.ll_qq_sharemenu);
		QQShare.setOnClickListener(this);

		LinearLayout cancleShare = (LinearLayout) layout
				.findViewById(R.id.ll_cancle_sharemenu);
		cancleShare.setOnClickListener(this);

		// This popup covers the whole screen (MATCH_PARENT both ways, Gravity.FILL).
		shareMenuPopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		shareMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		shareMenuPopup.setAnimationStyle(R.style.my_popwindow_bottom);
		shareMenuPopup.showAtLocation((View) findViewById(R.id.bottom_bar),
				Gravity.FILL, 0, 0);
		shareMenuPopup.update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userhead: // 进入个人中心或者其他用户的个人中心
			Intent i22;
			// Uses ownUserId rather than the static userId, because the static one may belong to
			// another post by now.
			if (ownUserId.equals(YouwoApplication.userId)) {
				i22 = new Intent(this, MyPersonalCenterActivity.class);
			} else {
				i22 = new Intent(this, OtherPersonalCenterActivity.class);
				i22.putExtra("userId", ownUserId);
			}
			startActivity(i22);

			break;
		case R.id.btn_topbar_back: // 返回按钮
			finish();
			break;
		case R.id.btn_topbar_confirm: // 编辑或者更多按钮
			// The author goes to the editor with this post's id and position, and this screen is
			// closed.
			if (ownUserId.equals(YouwoApplication.userId)) {
				// 进入编辑内容页面

				Intent intent = new Intent(FeedDetail.this,
						ReleasePageActivity.class);
				intent.putExtra("feedFatherId", ownFeedFatherId);
				intent.putExtra("no", feedNo);
				startActivity(intent);
				finish();
			} else {
				// 更多处理，弹出类表

				if (popupMenu == null || !popupMenu.isShowing()) {
					showFavoriteMenu();
				}

			}
			break;
		case R.id.ll_shoucang:// 收藏点击事件
			// When needLogin returns true, the favourite state is left unchanged.
			if (!DateUtil.needLogin(FeedDetail.this)) {

				// The action follows the popup label, which showFavoriteMenu set from
				// favoritesState.
				String collectText = favoriteText.getText().toString()
						.trim();

				if ("收藏".equals(collectText)) {
					// 帖子收藏
					if (popupMenu != null && popupMenu.isShowing()) {
						popupMenu.dismiss();
						this.favoritesState = "true";
						Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();
					}
				} else if ("取消收藏".equals(collectText)) {
					// 取消帖子收藏
					if (popupMenu != null && popupMenu.isShowing()) {
						popupMenu.dismiss();
						this.favoritesState = "false";
						Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;
		case R.id.ll_jubao:// 举报
			// Closes the popup if it is open, then opens the report screen with this post's own
			// id.
			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
			}
			Intent intent = new Intent(this, FeedReportActivity.class);
			intent.putExtra("feedFatherId", ownFeedFatherId);
			startActivity(intent);

			break;
		case R.id.ll_cancle:
			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
			}
			break;
		case R.id.ll_sina_sharemenu:
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}

			// Sina gets content and subtitle joined by two spaces ("A" and "B" give "A  B"); the
			// other targets take them as separate arguments.
			String sharePath = shareContent + "  " + shareSubtitle;

			ShareUtil.shareToSina(socialService, this, title, sharePath, shareUrl,
					shareHandler);
			break;
		case R.id.ll_circle_sharemenu:
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}

			ShareUtil.shareToWeixinCircle(socialService, this, title, shareContent, shareUrl,
					shareSubtitle, shareHandler);

			break;
		case R.id.ll_weixin_sharemenu:
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}

			ShareUtil.shareToWeixin(socialService, this, title, shareContent, shareUrl,
					shareSubtitle, shareHandler);

			break;
		case R.id.ll_qq_sharemenu:
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}

			ShareUtil.shareToQQ(socialService, this, title, shareContent, shareUrl,
					shareSubtitle, shareHandler);
			break;
		case R.id.ll_cancle_sharemenu:
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//退出时判断收藏接口请求情况
		if (!this.favoritesState.equals(isFavorites)) {
			if ("true".equals(this.favoritesState)) {
				//调用收藏接口
				collectFeed(createAt, ownFeedFatherId, feedNo);
			}else if ("false".equals(this.favoritesState)) {
				//调用取消收藏接口
				if (!TextUtils.isEmpty(favoritesId)) {
					deleteFavorite(favoritesId);
					//删除本地缓存中的数据
					String newdata = CacheFileUtil.readCache(this, "favoritesData");
					if (!TextUtils.isEmpty(newdata)) {
						JSONArray favdata;
						// A cache that fails to parse is treated as empty and left as it is.
						try {
							favdata = JSONArray.parseArray(newdata);
						} catch (RuntimeException e) {
							favdata = null;
						}
						if (favdata != null && favdata.size() > 0) {
							// Drops the entries whose favoritesId matches this one, then writes
							// the array back to the same cache key.
							for (int i = 0; i < favdata.size(); i++) {
								JSONObject object = favdata.getJSONObject(i);
								String favid = object.getString("favoritesId");
								if (favoritesId.equals(favid)) {
									favdata.remove(i);
								}
							}
							//重新缓存
							CacheFileUtil.writeCache(this, "favoritesData", favdata.toJSONString());
						}
					}
				}
			}
			// 刷新标记为true
			MyAttention.needsRefresh = true;
			// These flags are set whenever the states differ, even when no request was sent.
			MyFavoritesActivity.needsRefresh = true;
		}
	}

	/**
	 * 收藏
	 */
	private void collectFeed(String createAt,String feedFatherId,int no) {
		// Replaces the shared sixthCallback field; the same applies in deleteFavorite.
		sixthCallback = new FeedDetailErrorCallback(this);
		// Sends createAt, feedFatherId and no as UTF-8 multipart string parts. The parameters
		// shadow the fields of the same name, and onDestroy passes this post's own values.
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("createAt",
					new StringBody(createAt, Charset.forName("utf-8")));
			entity.addPart("feedFatherId",
					new StringBody(feedFatherId, Charset.forName("utf-8")));
			entity.addPart("no", new StringBody(String.valueOf(no), Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest req = new HttpRequest(appContext, entity,
				getString(R.string.collectfeed), "post");

		requestData(req, sixthCallback);
	}

	/**
	 * 取消收藏
	 */
	private void deleteFavorite(String favoritesId) {

		// The request carries only favoritesId and goes to the deletefavorites URL.
		sixthCallback = new FeedDetailFailCallback(this);
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("favoritesId",
					new StringBody(favoritesId, Charset.forName("utf-8")));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequest req = new HttpRequest(appContext, entity,
				getString(R.string.deletefavorites), "post");

		requestData(req, sixthCallback);

	}

	@Override
	public void onRefresh() {

		List<NameValuePair> params2 = new LinkedList<NameValuePair>();
		// Same query as the first load, but built from ownFeedFatherId and sent to the
		// history_list URL.
		params2.add(new BasicNameValuePair("feedFatherId", ownFeedFatherId));
		params2.add(new BasicNameValuePair("no", String.valueOf(feedNo)));
		String comParams = URLEncodedUtils.format(params2, HTTP.UTF_8);
		HttpRequest req3 = new HttpRequest(this, comParams,
				getString(R.string.history_list), "get");

		HttpUtil.sendRequest(this, req3, historyCallback);
		// The refresh indicator stops as soon as the request is sent, not when its reply arrives;
		// the header then shows the current time.
		listView3.stopRefresh();
		listView3.setHeaderTime(DateUtil.formatTime(System.currentTimeMillis()));
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onListEmpty() {
		// Marks the dependent screens for reload, then closes this one.
		MyAttention.needsRefresh = true;
		// Called by the comment adapter through OnEmptyListener.
		MyPersonalCenterActivity.needRefresh = true;

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Finishes on the back key-down, and the event still goes on to super.onKeyDown.
			finish(); // back button
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result to the share service's SSO handler for this request code, completing a
		// share login; when no handler matches, nothing else is done.
		UMSsoHandler ssoHandler = socialService.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

}
