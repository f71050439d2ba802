/*
 * Shows one activity's details and lets a logged-in user favorite it, join or leave it, mark
 * interest, comment on it and share it. initView reads the activity fields from the launching
 * Intent and fetches the full detail from either the push endpoint or the normal detail endpoint.
 * The replies go to callback objects built with this activity. Button clicks, dialog buttons and
 * share-menu rows all arrive at the single onClick switch. Most of its actions send a multipart
 * POST carrying the activity id and show a loading indicator. The static isAlive flag is true from
 * initView until onDestroy.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.ShareUtil;
import com.norrovio.fmcarapp.view.MyListView;
import com.umeng.socialize.controller.UMSocialService;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class EventDetail extends BaseActivity implements View.OnClickListener {

	LinearLayout llContent;
	LinearLayout llEventDetail;
	MyListView commentList;

	/**
	 * Static and public, so the value is shared by every instance: initView sets it true and
	 * onDestroy sets it false, so destroying any one screen clears it for all.
	 */
	public static boolean isAlive = false;
	String activityId;
	private boolean isMessage;
	boolean activityStatus;
	String title;
	String registrationTime;
	String address;
	String money;
	/*
	 * 活动是否被收藏，true表示收藏，false表示未收藏
	 */
	String isFavorites;
	String favoritesId;
	String content;
	String createAt;
	boolean isInterest;
	boolean isJoin;

	/**
	 * Each count falls back to -1 when the launching Intent lacks that extra, so -1 means unknown
	 * rather than zero.
	 */
	int shareNumber;
	int joinNumber;
	int interestNumber;
	int commentNumber;

	private Button btnShare;
	private Button btnReplay;
	Intent intent;
	TextView tvEventTitle;
	TextView tvAddress;
	TextView tvTime;
	TextView tvCost;
	TextView tvActivityContent;
	TextView tvInterestingNum;
	TextView tvJoinNum;
	TextView tvShareNum;

	Button btnInteresting;
	Button btnJoin;

	LinearLayout llSignUp;

	private ImageView ivUser1, ivUser2, ivUser3, ivUser4, ivUser5, ivUser6,
			ivUser7;

	/**
	 * Holds the seven avatar views in order, so index 0 is ivUser1 and index 6 is ivUser7.
	 */
	ImageView[] ivUsers;

	private static final String TAG4 = "EventDetail";
	LayoutInflater inflater;

	private PopupWindow shareMenuPopup;
	private UMSocialService socialService;
	String imageUrl;
	String shareDesc;
	String shareContent;
	String shareTitle;
	private String shareUrl;

	/**
	 * Receives share results; every ShareUtil share call in onClick is given this handler.
	 */
	private Handler shareHandler = new EventShareHandler(this);

	public static PopupWindow sharePopup;
	ResultCallback<Object> requestCallback;

	/**
	 * URLEncodedUtils builds the query string, e.g. activityId 42 gives "activityId=42". It is
	 * sent as a GET to the detail endpoint, DetailContentCallback gets the reply, and the loading
	 * indicator is shown after the request is handed off.
	 */
	private void loadEventDetail(String activityId) {
		DetailContentCallback callback = new DetailContentCallback(this);
		List<BasicNameValuePair> paras = new LinkedList<BasicNameValuePair>();
		paras.add(new BasicNameValuePair("activityId", activityId));
		String uri = URLEncodedUtils.format(paras, "UTF-8");
		HttpUtil.sendRequest(
				this,
				new HttpRequest(this, uri, getString(R.string.eventdetail),
						"get"), callback);
		showLoading("");
	}

	/**
	 * Same request shape as loadEventDetail, but it goes to the push endpoint and
	 * DetailDataCallback gets the reply.
	 */
	private void loadEventByPush(String activityId) {
		DetailDataCallback callback = new DetailDataCallback(this);
		List<BasicNameValuePair> paras = new LinkedList<BasicNameValuePair>();
		paras.add(new BasicNameValuePair("activityId", activityId));
		String uri = URLEncodedUtils.format(paras, "UTF-8");
		HttpUtil.sendRequest(
				this,
				new HttpRequest(this, uri,
						getString(R.string.activity_findbypush), "get"),
				callback);
		showLoading("");
	}

	@Override
	protected void initState() {
		// The favorite add and remove callbacks go into the base-class slots sixthCallback and
		// seventhCallback, which collectActivity and cancelFavorite pass to requestData.
		sixthCallback = new FavoriteAddCallback(this);
		seventhCallback = new FavoriteRemoveCallback(this);
		requestCallback = new FavoriteIdCallback(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.eventdetail);
		isAlive = true;
		socialService = ShareUtil.getShareService();
		// The array must exist before the seven avatar views are stored into it below.
		ivUsers = new ImageView[7];
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		llContent.setVisibility(View.GONE);
		llSignUp = (LinearLayout) findViewById(R.id.ll_singup);
		tvEventTitle = (TextView) findViewById(R.id.tv_eventtitle);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvCost = (TextView) findViewById(R.id.tv_cost);
		tvActivityContent = (TextView) findViewById(R.id.tv_activitycontent);
		llEventDetail = (LinearLayout) findViewById(R.id.ll_eventdetail);
		tvInterestingNum = (TextView) findViewById(R.id.tv_interestingnum);
		tvJoinNum = (TextView) findViewById(R.id.tv_joinnum);
		tvShareNum = (TextView) findViewById(R.id.tv_sharenum);
		btnInteresting = (Button) findViewById(R.id.btn_interesting_eventdetail);
		btnJoin = (Button) findViewById(R.id.btn_join_eventdetail);
		btnShare = (Button) findViewById(R.id.btn_share_event);
		btnReplay = (Button) findViewById(R.id.btn_replay_eventdetail);
		// 设置监听事件
		btnInteresting.setOnClickListener(this);
		btnJoin.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnReplay.setOnClickListener(this);
		inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ivUser1 = (ImageView) findViewById(R.id.iv_user1);
		ivUser2 = (ImageView) findViewById(R.id.iv_user2);
		ivUser3 = (ImageView) findViewById(R.id.iv_user3);
		ivUser4 = (ImageView) findViewById(R.id.iv_user4);
		ivUser5 = (ImageView) findViewById(R.id.iv_user5);
		ivUser6 = (ImageView) findViewById(R.id.iv_user6);
		ivUser7 = (ImageView) findViewById(R.id.iv_user7);

		ivUsers[0] = ivUser1;
		ivUsers[1] = ivUser2;
		ivUsers[2] = ivUser3;
		ivUsers[3] = ivUser4;
		ivUsers[4] = ivUser5;
		ivUsers[5] = ivUser6;
		ivUsers[6] = ivUser7;
		commentList = (MyListView) findViewById(R.id.lv_trendcomments);

		intent = getIntent();
		if (intent != null) {
			activityId = intent.getStringExtra("activityId");
			isMessage = intent.getBooleanExtra("isMessage", false);
			// The extra key is spelled "activtiyStatus"; a sender using any other spelling leaves
			// activityStatus false.
			activityStatus = intent.getBooleanExtra("activtiyStatus", false);
			title = intent.getStringExtra("title");
			registrationTime = intent.getStringExtra("registrationTime");
			address = intent.getStringExtra("address");
			money = intent.getStringExtra("money");
			favoritesId = intent.getStringExtra("favoritesId");
			isFavorites = intent.getStringExtra("isFavorites");
			content = intent.getStringExtra("content");
			createAt = intent.getStringExtra("createAt");
			isInterest = intent.getBooleanExtra("isInterest", false);
			isJoin = intent.getBooleanExtra("isJoin", false);
			shareNumber = intent.getIntExtra("shareNumber", -1);
			joinNumber = intent.getIntExtra("joinNumber", -1);
			interestNumber = intent.getIntExtra("interestNumber", -1);
			commentNumber = intent.getIntExtra("commentNumber", -1);
		}
		// A message-opened screen uses the push lookup and any other uses the normal detail
		// lookup. The flag is then cleared, so the field no longer reports a push origin.
		if(isMessage){
			loadEventByPush(activityId);
			isMessage = false;
		}else{
			loadEventDetail(activityId);
		}

	}

	@Override
	protected void initData() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("活动详情");
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		// 设置右上角收藏图标
		rightImage.setImageResource(R.drawable.collect);
		rightImage.setOnClickListener(this);

		// 判断该活动是否被收藏过,true表示收藏，false表示未收藏
		if ("true".equals(isFavorites)) {
			rightImage.setImageResource(R.drawable.collect);
		} else {
			rightImage.setImageResource(R.drawable.uncollect);
		}

		if (!TextUtils.isEmpty(content))
			tvActivityContent.setText(content);
		else
			tvActivityContent.setText("");

		// A true activityStatus makes the join button non-clickable; false, or a missing extra,
		// leaves it clickable.
		if (!activityStatus)
			btnJoin.setClickable(true);
		else
			btnJoin.setClickable(false);
	}

	/**
	 * 收藏该活动
	 * 
	 */
	private void collectActivity(String activityId, String title,
			String createAt) {
		// Each field is sent as a UTF-8 text part. If encoding fails, the trace is printed and the
		// request is still sent with whatever parts were added.
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("activityId",
					new StringBody(activityId, Charset.forName("utf-8")));
			entity.addPart("activityTitle",
					new StringBody(title, Charset.forName("utf-8")));
			entity.addPart("createAt",
					new StringBody(createAt, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestData(new HttpRequest(appContext, entity,
				getString(R.string.collectactivity), "post"), sixthCallback);
		showLoading("");
	}

	/**
	 * 取消收藏
	 * 
	 */
	private void cancelFavorite(String favoritesId) {
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("favoritesId",
					new StringBody(favoritesId, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestData(new HttpRequest(appContext, entity,
				getString(R.string.deletefavorites), "post"), seventhCallback);
		showLoading("");
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Confirm and cancel belong to the remind dialog shown below when the activity is already
		// a favorite. Confirming removes the favorite by the favoritesId from the Intent and then
		// closes the dialog.
		case R.id.remind_confirm:
			cancelFavorite(favoritesId);
			dismissDialog();
			break;

		case R.id.remind_cancle:
			dismissDialog();
			break;
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			// When needLogin returns true, nothing happens. Otherwise an activity already marked
			// "true" asks for confirmation before removal, and any other state is added at once.
			if (!DateUtil.needLogin(this)) {
				if ("true".equals(isFavorites)) {
					showRemindDialog(R.layout.reminddialog3, "是否取消收藏",
							"确定", "取消");
				} else {
					collectActivity(activityId, title, createAt);
				}
			}
			break;
		case R.id.btn_interesting_eventdetail:
			// Interest can only be set here, never withdrawn: status 1 is sent, and the button
			// shows the marked state at once without waiting for a reply.
			if (!DateUtil.needLogin(this) && !isInterest) {
				markInterest(activityId, 1);
				btnInteresting.setText("已感兴趣");
				btnInteresting.setSelected(true);
			}
			break;
		case R.id.btn_join_eventdetail:
			if (!DateUtil.needLogin(this)) {
				// Join toggles on isJoin: an activity already joined sends status 0, otherwise
				// status 1.
				if (isJoin) {
					joinEvent(activityId, 0);
				} else {
					joinEvent(activityId, 1);
				}
			}
			break;
		case R.id.btn_share_event:
			showShareMenu();
			break;
		case R.id.btn_replay_eventdetail: // 活动详情里的评论
			if (!DateUtil.needLogin(this)) {
				// The interest count is passed as the text currently on screen, not as the
				// interestNumber field.
				final String interestNum = tvInterestingNum.getText().toString();
				Intent intent = new Intent(this, EventCommentsActivity.class);
				intent.putExtra("activityId", activityId);
				intent.putExtra("interestNum", interestNum);
				startActivity(intent);
			}
			break;
		case R.id.ll_cancle_sharemenu: {
			// Each share row first closes the menu if it is showing, then calls the matching
			// ShareUtil method with the stored share fields and shareHandler.
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}
		}
			break;
		case R.id.ll_qq_sharemenu: {
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}
			ShareUtil.shareToQQ(socialService, this, shareTitle, shareContent,
					imageUrl, shareDesc, shareHandler);
		}
			break;
		case R.id.ll_weixin_sharemenu: {
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}
			ShareUtil.shareToWeixin(socialService, this, shareTitle,
					shareContent, imageUrl, shareDesc, shareHandler);
			break;
		}
		case R.id.ll_circle_sharemenu: {
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}
			ShareUtil.shareToWeixinCircle(socialService, this, shareTitle,
					shareContent, imageUrl, shareDesc, shareHandler);
		}
			break;
		case R.id.ll_sina_sharemenu: {
			if (shareMenuPopup != null && shareMenuPopup.isShowing()) {
				shareMenuPopup.dismiss();
			}

			// The Sina text is cut so that content, two spaces and the description fit about 140
			// characters. With a 20-character description, limit is 115, so 200 characters of
			// content become 115 plus "..." = 118, and the joined text is 118 + 2 + 20 = 140. The
			// shareContent field itself is overwritten, so later shares reuse the shortened text.
			int limit = 135 - shareDesc.length();
			if (shareContent.length() > limit) {
				shareContent = shareContent.substring(0, limit) + "...";
			}

			String sinaContent = shareContent + "  " + shareDesc;
			ShareUtil.shareToSina(socialService, this, shareTitle, sinaContent,
					imageUrl, shareHandler);
		}
			break;
		default:
			break;
		}
	}

	// 活动报名
	private void joinEvent(String activtyId, int status) {
		// JoinCallback receives the same status value that is sent, 1 or 0.
		final int flag = status;
		JoinCallback callback = new JoinCallback(this, flag);
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("activityId",
					new StringBody(activtyId, Charset.forName("utf-8")));
			entity.addPart("status", new StringBody(String.valueOf(status),
					Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestData(
				new HttpRequest(this, entity,
						getString(R.string.joinactivity), "post"), callback);
		showLoading("");
	}

	// 对活动感兴趣
	private void markInterest(String activtyId, int status) {
		final int flag = status;
		InterestCallback callback = new InterestCallback(this, flag);
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("activityId",
					new StringBody(activtyId, Charset.forName("utf-8")));
			entity.addPart("status", new StringBody(String.valueOf(status),
					Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Unlike joinEvent, this goes straight through HttpUtil.sendRequest and shows no loading
		// indicator.
		HttpUtil.sendRequest(
				this,
				new HttpRequest(this, entity,
						getString(R.string.interestactivity), "post"), callback);
	}

	/**
	 * 显示分享弹窗
	 * */
	private void showShareMenu() {

		// A new menu view and PopupWindow are built on every call, with all five rows wired to
		// this activity's onClick.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = mLayoutInflater.inflate(
				R.layout.sharemenu, null, true);

		LinearLayout sinaMenu = (LinearLayout) vPopupWindow
				.findViewById(R.id.ll_sina_sharemenu);
		LinearLayout cicleMenu = (LinearLayout) vPopupWindow
				.findViewById(R.id.ll_circle_sharemenu);
		LinearLayout weixinMenu = (LinearLayout) vPopupWindow
				.findViewById(R.id.ll_weixin_sharemenu);
		LinearLayout qqMenu = (LinearLayout) vPopupWindow
				.findViewById(R.id.ll_qq_sharemenu);
		LinearLayout cancleMenu = (LinearLayout) vPopupWindow
				.findViewById(R.id.ll_cancle_sharemenu);
		sinaMenu.setOnClickListener(this);
		cicleMenu.setOnClickListener(this);
		weixinMenu.setOnClickListener(this);
		qqMenu.setOnClickListener(this);
		cancleMenu.setOnClickListener(this);

		// Full-screen and focusable, so the popup takes key and touch input until it is dismissed.
		shareMenuPopup = new PopupWindow(vPopupWindow,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, true);

		shareMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		shareMenuPopup
				.setAnimationStyle(R.style.my_popwindow_bottom); // 添加动画
		
		// Shown across the whole window through the root view rl_eventdetail, with no offset.
		shareMenuPopup.showAtLocation((View) this.findViewById(R.id.rl_eventdetail),
				Gravity.FILL, 0, 0);
		shareMenuPopup.update();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isAlive = false;
	}

}
