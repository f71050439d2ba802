/*
 * Shows another user's profile header above a feed list, and lets the viewer follow or unfollow
 * that user. The userId comes from the launching intent. initState registers the two request
 * callbacks and then loads the profile. The same data callback also receives the extra feed
 * requests sent by onLoadMore. Follow state is read from the hidden confirm button's Integer tag:
 * 2 sends a follow request, while 1 asks for confirmation before sending an unfollow request, and
 * both go through the attention callback.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.MyPersonalAdapter;
import com.norrovio.fmcarapp.adapter.PersonalCenterAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class OtherPersonalCenterActivity extends BaseActivity implements
														MListView.OnLoadListener {

	//类名
	private static final String TAG = "OtherPersonalCenterActivity";

	//首部背景图
	private View headerBgLayout;

	//动态列表
	MListView listView7;				

	//返回按钮
	private ImageView backButton;

	//发送按钮
	ImageView confirmButton;		

	//标题头
	private TextView titleText;				

	//个人简介视图
	private View headerView;	

	//名字
	TextView nameText;
	
	//性别
	ImageView sexImage;
	
	//车型
	TextView carTypeText;

	//分享数
	TextView shareNumText;

	//评论数
	TextView commentNumText;

	//年龄
	TextView ageText;

	//驾龄
	TextView drivingYearsText;

	//城市
	TextView cityText;

	//签名
	TextView signatureText;

	//头像视图
	ImageView headImage;

	//首部背景视图
	ImageView headBgImage;

	JSONObject profile;

	//json对象
	JSONObject userInfo;

	int commentCount;

	int feedCount;

	boolean isAttention;

	/**
	 * Target user's id from the "userId" extra; every request here sends it, and an empty value
	 * makes loadProfile skip the request entirely.
	 */
	private String userId;

	MyPersonalAdapter adapter;					

	//时间戳
	String timestamp;

	int page;

	//json数组
	JSONArray items;					
									
	//消息处理者
	Handler handler = new OtherCenterHandler(this);				

	//初始化界面视图
	@Override
	protected void initView() {

		// Inflated here rather than in initData because initData pulls every header field out of
		// headerView, so initView must have run first.
		setContentView(R.layout.otherpersonalcenter);
		//获取界面传过来的userId
		userId = getIntent().getStringExtra("userId");
		//实例化布局
		headerView=getLayoutInflater().inflate(R.layout.mypersonalcenter_head, null);

	}

	//初始化界面数据
	@Override
	protected void initData() {
		//初始化确定键
		confirmButton=(ImageView)findViewById(R.id.btn_topbar_confirm);
		//隐藏确定键
		confirmButton.setVisibility(View.GONE);
		//获取返回键
		backButton=(ImageView)findViewById(R.id.btn_topbar_back);
		//获取标题栏
		titleText=(TextView)findViewById(R.id.tv_title);
		// The header background set up below keeps a 17:5 width-to-height ratio using integer
		// math; a 1080 px wide screen gives 1080*5/17 = 317 px.
		titleText.setText("个人中心");
		//获取动态列表
		listView7=(MListView)findViewById(R.id.lv_mypersonalcenter);
		//设置动态加载监听器
		listView7.setLoadListener(this);
		//关闭自动分页
		listView7.setPullLoadEnable(false);
		//获取个人中心背景布局
		headerBgLayout=headerView.findViewById(R.id.rl_mypersonalcenter_bg);
		//设置个人中心背景布局大小
		headerBgLayout.setLayoutParams(new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels*5/17));
		//获取姓名域
		nameText=(TextView)headerView.findViewById(R.id.tv_name_mypersonalcenter);
		//获取车型域
		carTypeText=(TextView)headerView.findViewById(R.id.tv_cartype_mypersonalcenter);
		//获取分享数域
		shareNumText=(TextView)headerView.findViewById(R.id.tv_share_num_mypersonalcenter);
		//获取评论数域
		commentNumText=(TextView)headerView.findViewById(R.id.tv_comment_num_mypersonalcenter);
		//获取年龄域
		ageText=(TextView)headerView.findViewById(R.id.tv_age_mypersonalcenter);
		//获取驾龄域
		drivingYearsText=(TextView)headerView.findViewById(R.id.tv_drivingyears_mypersonalcenter);
		//获取城市域
		cityText=(TextView)headerView.findViewById(R.id.tv_city_mypersonalcenter);
		//获取签名域
		signatureText=(TextView)headerView.findViewById(R.id.tv_signature_mypersonalcenter);
		//获取头像视图
		headImage=(ImageView)headerView.findViewById(R.id.img_head_mypersonalcenter);
		//获取首部背景视图
		headBgImage=(ImageView)headerView.findViewById(R.id.img_mypersonalcenter_bg);
		//获取性别视图
		sexImage=(ImageView)headerView.findViewById(R.id.img_sex_mypersonalcenter);
		//将首部视图添加到动态列表中
		listView7.addHeaderView(headerView, null, false);
		//设置动态列表的适配器
		listView7.setAdapter(new PersonalCenterAdapter(this));
		//初始化图像配置选项
		displayOptions=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();

	}

	//初始化各种监听器
	@Override
	protected void initListener() {
		//确定键添加点击事件监听器
		confirmButton.setOnClickListener(this);
		//返回键添加点击事件监听器
		backButton.setOnClickListener(this);
	}

	//点击事件监听器
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Back, follow and both buttons of the unfollow confirmation dialog all arrive here.
		switch (v.getId()) {
		case R.id.btn_topbar_back:									

			finish();					
			break;			
		case R.id.btn_topbar_confirm:
			// Follow actions only run when DateUtil.needLogin returns false; otherwise this case
			// sends nothing.
			if(!DateUtil.needLogin(this)){

				//标记：2为未关注，1为已关注
				int attentionState=(Integer)confirmButton.getTag();
				// Not followed yet: post status "1". The break below leaves the whole switch, so
				// the attentionState==1 check is skipped after a follow request.
				if(attentionState==2){

					Friends.firstLoad=true;
					// Parts are UTF-8 multipart text; if building a part throws, the exception is
					// only printed and the request still goes out with whatever parts were added.
					MultipartEntity entity = new MultipartEntity();
					try {
						entity.addPart("friendId", new StringBody(userId,Charset.forName("utf-8")));				
						entity.addPart("status",new StringBody("1",Charset.forName("utf-8")));								
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					//发送关注好友请求
					HttpRequest request = new HttpRequest(appContext,entity,getString(R.string.attention_friend),"post");
					// The result goes to eighthCallback, the same callback the unfollow path uses,
					// while the loading indicator is up.
					super.requestData(request, eighthCallback);
					super.showLoading("");
					break;

				}
				// Already followed: unfollowing needs confirmation, and the dialog's buttons come
				// back as remind_confirm and remind_cancle.
				if(attentionState==1){

					super.showRemindDialog(R.layout.reminddialog3, "是否取消关注", "确定", "取消");

				}

			}
			break;
		case R.id.remind_confirm:

			// Confirmed unfollow: the same request as following but with status "0", and the
			// dialog is dismissed after the request is queued.
			Friends.firstLoad=true;
			MultipartEntity entity1 = new MultipartEntity();
			try {
				entity1.addPart("friendId", new StringBody(userId,Charset.forName("utf-8")));				
				entity1.addPart("status",new StringBody("0",Charset.forName("utf-8")));								
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			//发送取消关注请求
			HttpRequest request1 = new HttpRequest(appContext,entity1,getString(R.string.attention_friend),"post");
			super.requestData(request1, eighthCallback);
			super.showLoading("");
			dismissDialog();

			break;
		// Cancelling only closes the dialog; the button tag and follow state stay as they were.
		case R.id.remind_cancle:

			dismissDialog();

			break;
		default:
			break;

		}
	}

	/**
	 * Callbacks must be assigned before loadProfile, since requestData receives sixthCallback and
	 * later follow clicks pass eighthCallback.
	 */
	@Override
	protected void initState() {
		//获取获取用户信息请求数据回调
		sixthCallback=new OtherCenterDataCallback(this);	
		//获取设置好友关系回调
		eighthCallback=new AttentionCallback(this);
		//请求个人中心数据
		loadProfile();

	}

	/**
	 * Builds the query "userId=<url-encoded id>" and issues a GET to personalcenter_getaccount,
	 * handled by sixthCallback. A null or empty id sends nothing and only ends the list's loading
	 * state through finishRefresh.
	 */
	private void loadProfile() {
		//判断用户id是否为空
		if(!TextUtils.isEmpty(userId)){
			//创建集合
			List<NameValuePair> list=new LinkedList<NameValuePair>();
			list.add(new BasicNameValuePair("userId", userId));
			String params=URLEncodedUtils.format(list, "UTF-8");				
			//向服务器请求个人中心数据
			HttpRequest httpRequest=new HttpRequest(this,params,getString
					(R.string.personalcenter_getaccount),"get");
			requestData(httpRequest,sixthCallback);
			super.showLoading("");

		}else{

			finishRefresh();

		}
	}

	//下拉刷新时重新请求个人中心数据
	@Override
	public void onRefresh() {

		loadProfile();

	}

	//请求更多动态列表数据
	@Override
	public void onLoadMore() {

		// Sends userId, plus timestamp when it is non-empty, to the "more" endpoint with the same
		// data callback and no loading dialog; userId "42" and timestamp "t" give
		// "userId=42&timestamp=t".
		page=1;
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("userId", userId));
		if(!TextUtils.isEmpty(timestamp)){

			list.add(new BasicNameValuePair("timestamp",timestamp));

		}
		String params = URLEncodedUtils.format(list, "UTF-8");
		HttpRequest request = new HttpRequest(this, params,getString(R.string.personalcenter_getaccount_more), "get");
		requestData(request, sixthCallback);

	}

	/**
	 * Turns pull-up loading off, stops any running load and stamps the list header with the
	 * current time.
	 */
	final void finishRefresh() {
		//除去上拉加载视图
		listView7.setPullLoadEnable(false);
		//完成正在加载动作
		listView7.stopLoadMore();
		//刷新ListView，设置刷新时间头
		listView7.setHeaderTime(DateUtil.formatTime(Long.valueOf(System.currentTimeMillis())));

	}

}
