/*
 * Shows the signed-in user's personal center: a list whose header holds profile fields, the
 * avatar, a background image and a row of saved drafts. Profile data is fetched with the stored
 * user id and handled by sixthCallback, feed deletion reports to eighthCallback, and image uploads
 * report to ninthCallback. Avatar and background changes go from camera or gallery to the system
 * crop screen, then upload the file at headPicPath as headPic or bgPic depending on
 * AppConfig.pictureTarget. Draft actions come from a bottom popup that dims the window while open.
 * Results from the info and release screens decide whether the profile, the avatar or the draft
 * row is rebuilt.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.adapter.DraftAdapter;
import com.norrovio.fmcarapp.adapter.MyPersonalAdapter;
import com.norrovio.fmcarapp.adapter.PersonalCenterAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.norrovio.fmcarapp.util.CompressImage;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.UriPathUtil;
import com.norrovio.fmcarapp.view.CustomLinearLayout;
import com.norrovio.fmcarapp.view.MListView;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的个人中心
 * 
 */
public class MyPersonalCenterActivity extends BaseActivity implements MListView.OnLoadListener {
	private static final String TAG = "MyPersonalCenterActivity";
	private View headerView;
	MListView listView;
	private View backgroundView;
	ImageView bgImage;
	TextView nameText;
	TextView carTypeText;
	TextView shareNumText;
	TextView commentNumText;
	TextView ageText;
	TextView drivingYearsText;
	TextView cityText;
	TextView signatureText;
	ImageView headImage;
	private ImageView sexImage;
	JSONObject accountInfo;
	JSONObject moreInfo;
	int commentCount;
	int feedCount;
	boolean isAttention;
	MyPersonalAdapter feedAdapter;
	/**
	 * Sent as the timestamp parameter on load-more requests, and only when it is not empty.
	 */
	String timestamp;
	int page;
	JSONArray feedList;
	String feedFatherId;
	int feedNo;
	int feedIndex;
	/**
	 * Request codes for the camera, gallery and crop screens; onActivityResult tells the three
	 * steps apart by them.
	 */
	private static int REQUEST_CAMERA = 1;
	private static int REQUEST_GALLERY = 2;
	private static int REQUEST_CROP = 3;
	/**
	 * Points at headPicPath; the camera and both crop modes write their output there, so each new
	 * picture replaces the last one.
	 */
	private Uri outputUri;
	/**
	 * Compressed copy of the camera shot, fed to the crop screen in place of the raw picture.
	 */
	private File croppedFile;
	private CustomLinearLayout draftContainer;
	private DraftAdapter draftAdapter;
	private PopupWindow draftPopup;
	/**
	 * Position in TrackRegistry.tracks that the draft popup acts on; it is passed as draftNum on
	 * republish and removed on delete.
	 */
	int draftIndex;
	/**
	 * Static so that other screens can ask for a reload; onResume reloads the profile once and
	 * clears it, and onDestroy clears it too.
	 */
	public static boolean needRefresh = false;
	// 拍照、裁剪后的图片保存路径
	String headPicPath = AppConfig.externalStoragePath + "/yiqunren/headpic/cupheadpic.png";
	/**
	 * Handed to each DraftAdapter built here.
	 */
	Handler handler = new PersonalCenterMessageHandler(this);

	@Override
	protected void initView() {
		// Must run before initData, since the header view and the draft container built here are
		// used there.
		setContentView(R.layout.mypersonalcenter);
		headerView = this.getLayoutInflater().inflate(
				R.layout.mypersonalcenter_head, null);
		draftContainer = (CustomLinearLayout) headerView
				.findViewById(R.id.cll_draft_mypersonalcenter);
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		
		// Creates the yiqunren/headpic folder on external storage, with any missing parents, so
		// the picture file can be written into it.
		File headpic = new File(Environment.getExternalStorageDirectory() + "/yiqunren/headpic/");
        if (!headpic.exists()){
        	headpic.mkdirs();
        }
		// The same URI is both camera output and crop output, so the cropped result lands in
		// headPicPath, which the upload then reads.
		outputUri = Uri.fromFile(new File(headPicPath));
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setImageResource(R.drawable.title_edit);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("个人中心");
		listView = (MListView) findViewById(R.id.lv_mypersonalcenter);
		backgroundView = headerView.findViewById(R.id.rl_mypersonalcenter_bg);
		bgImage = (ImageView) headerView.findViewById(R.id.img_mypersonalcenter_bg);
		listView.setLoadListener(this);
		listView.setPullLoadEnable(false);
		// The background area is as wide as the screen and 5/17 of its width high; for 1080 px
		// that is 5400/17, which integer division cuts to 317 px.
		backgroundView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDisplayMetrics().widthPixels*5/17));
		nameText = (TextView) headerView
				.findViewById(R.id.tv_name_mypersonalcenter);
		carTypeText = (TextView) headerView
				.findViewById(R.id.tv_cartype_mypersonalcenter);
		shareNumText = (TextView) headerView
				.findViewById(R.id.tv_share_num_mypersonalcenter);
		commentNumText = (TextView) headerView
				.findViewById(R.id.tv_comment_num_mypersonalcenter);
		ageText = (TextView) headerView.findViewById(R.id.tv_age_mypersonalcenter);
		drivingYearsText = (TextView) headerView
				.findViewById(R.id.tv_drivingyears_mypersonalcenter);
		cityText = (TextView) headerView.findViewById(R.id.tv_city_mypersonalcenter);
		signatureText = (TextView) headerView
				.findViewById(R.id.tv_signature_mypersonalcenter);
		headImage = (ImageView) headerView
				.findViewById(R.id.img_head_mypersonalcenter);
		sexImage = (ImageView) headerView.findViewById(R.id.img_sex_mypersonalcenter);
		// Added with isSelectable false, so taps on the header fire no item clicks; it is added
		// before setAdapter, as older list views require.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(new PersonalCenterAdapter(this));
	}

	// 点击事件响应
	@Override
	protected void initListener() {
		rightImage.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		headImage.setOnClickListener(this);
		backgroundView.setOnClickListener(this);
		// Both images load from URLs held in YouwoApplication, so they show whatever was stored
		// there last.
		imageLoader.displayImage(YouwoApplication.headImageUrl, headImage, new AvatarLoadingListener(this));
		imageLoader.displayImage(YouwoApplication.bgImageUrl, bgImage);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		nameText.setText(YouwoApplication.nickName);
		// Gender M and F choose the icon; any other value leaves the current image as it is.
		if("M".equals(YouwoApplication.gender)){
			sexImage.setImageResource(R.drawable.radio_gg_focus);
		}else if("F".equals(YouwoApplication.gender)){
			sexImage.setImageResource(R.drawable.radio_mm_focus);
		}
		// The draft row is built only when tracks is non-null and holds at least one draft;
		// otherwise the container keeps its last adapter.
		if(TrackRegistry.tracks != null && TrackRegistry.tracks.size() > 0){
			draftAdapter = new DraftAdapter(this, handler);
			draftContainer.setAdapter(draftAdapter);
		}
		if(needRefresh){
			loadProfile();
			needRefresh = false;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		needRefresh = false;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			// Request code 101 is matched in onActivityResult: result 102 fetches the profile
			// again and result 103 reloads the avatar.
			Intent intent=new Intent(MyPersonalCenterActivity.this, MyInfoActivity.class);
			startActivityForResult(intent, 101);
			break;
		//草稿箱重新发布
		case R.id.ll_republish_draftlist:
			// draftNum carries the chosen index and isDraft 1 marks draft mode; request code 11
			// with result 103 rebuilds the draft row.
			Intent intent1=new Intent(MyPersonalCenterActivity.this, ReleasePageActivity.class);
			intent1.putExtra("draftNum", draftIndex);
			intent1.putExtra("isDraft", 1);
			startActivityForResult(intent1, 11);
			hideDraftPopup();
			break;
		//草稿箱删除
		case R.id.ll_delete_draftlist:
			// Removes the draft at its index, then rebuilds the adapter so the row matches the
			// shortened list.
			TrackRegistry.tracks.remove(draftIndex);
			if(TrackRegistry.tracks != null){
				draftAdapter = new DraftAdapter(this, handler);
				draftContainer.setAdapter(draftAdapter);
			}
			hideDraftPopup();
			break;
		//草稿箱取消
		case R.id.ll_cancle_draftlist:
			hideDraftPopup();
			break;
			
		case R.id.remind_confirm:
			// Needs feedFatherId, feedNo and feedIndex to be set before the confirm dialog was
			// shown; feedNo is sent as text, e.g. 3 becomes "3".
			MultipartEntity multipartEntity = new MultipartEntity();
			try {
				multipartEntity.addPart("feedFatherId",
						new StringBody(feedFatherId, Charset.forName("utf-8")));
				multipartEntity.addPart("no", new StringBody(feedNo + "",
						Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requestData(
					new HttpRequest(appContext, multipartEntity,
							getString(R.string.deletefeed), "post"), eighthCallback);
			// The feed row is removed from the list right away and does not wait for the server.
			// Errors only reach eighthCallback.
			feedList.remove(feedIndex);
			feedAdapter.notifyDataSetChanged();
			dismissDialog();
			break;
		case R.id.remind_cancle:
			dismissDialog();
			break;
			//点击设置或更改背景图
		case R.id.rl_mypersonalcenter_bg:
			// Item 0 is the camera and item 1 the gallery; the listener receives the index of the
			// chosen item.
			new AlertDialog.Builder(MyPersonalCenterActivity.this).setTitle("设置背景图")
			.setItems(new String[] { "相机拍摄", "手机相册" },
					new PersonalCenterBgDialogClickListener(this)).show();
			break;
		case R.id.img_head_mypersonalcenter:
			new AlertDialog.Builder(MyPersonalCenterActivity.this)
			.setTitle("设置头像")
			.setItems(new String[] { "相机拍摄", "手机相册" },
					new PersonalCenterDeleteDialogClickListener(this)).show();
			break;
		default:
			break;
		}
	}

	// 设置请求接口
	@Override
	protected void initState() {
		// The callbacks must exist before loadProfile runs, since its request is handed
		// sixthCallback.
		sixthCallback = new PersonalCenterLoadCallback(this);
		eighthCallback = new PersonalCenterErrorCallback(this);
		ninthCallback = new PersonalCenterUpdateCallback(this);
		loadProfile();
		showLoading("");
	}

	/**
	 * Sends userId as a URL-encoded query, e.g. userId=42, and leaves the reply to sixthCallback.
	 */
	private void loadProfile() {
		List<BasicNameValuePair> getParamsList = new LinkedList<BasicNameValuePair>();
		getParamsList.add(new BasicNameValuePair("userId", YouwoApplication.userId));
		String params = URLEncodedUtils.format(getParamsList, "UTF-8");
		requestData(
				new HttpRequest(MyPersonalCenterActivity.this, params,
						getString(R.string.personalcenter_getaccount), "get"),
				sixthCallback);
	}

	@Override
	public void onRefresh() {
		loadProfile();
	}

	@Override
	public void onLoadMore() {
		page = 1;
		List<BasicNameValuePair> getParamsList = new LinkedList<BasicNameValuePair>();
		getParamsList.add(new BasicNameValuePair("userId", YouwoApplication.userId));
		if (!TextUtils.isEmpty(timestamp))
			getParamsList
					.add(new BasicNameValuePair("timestamp", timestamp));
		String params = URLEncodedUtils.format(getParamsList, "UTF-8");
		requestData(
				new HttpRequest(MyPersonalCenterActivity.this, params,
						getString(R.string.personalcenter_getaccount_more),
						"get"), sixthCallback);
	}

	/**
	 * 刷新及加载更多完毕后，重置相关状态
	 */
	final void onLoadComplete() {
		// Ends both the refresh and the load-more indicators, whichever was running, and stamps
		// the header with the current time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setHeaderTime(DateUtil.formatTime(System.currentTimeMillis()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug(TAG, resultCode+"resultCode");
		// AppConfig.pictureTarget: 1 means head picture, 2 means background. Any other value
		// starts no crop.
		if (requestCode == REQUEST_GALLERY) {
			if(resultCode == Activity.RESULT_OK){
				if (data != null) {
					// The picked content URI is turned into a file path, then back into a file URI
					// for the crop screen.
					String srcPath = UriPathUtil.getPath(this, data.getData());
					final Uri uri = Uri.fromFile(new File(srcPath));
					if (uri != null) {
						if(AppConfig.pictureTarget == 1){
							startCrop(uri, REQUEST_CROP, "");
						}else if (AppConfig.pictureTarget == 2) {
							startCrop(uri, REQUEST_CROP, "bg");
						}
					}
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if(resultCode == Activity.RESULT_OK){
				// BitmapUtil reads the shot's rotation angle and the compressor gets it along with
				// the path; the crop then works on the returned file.
				int degree = BitmapUtil.getBitmapDegree(headPicPath);
				croppedFile = CompressImage.compressImageFile(headPicPath, degree, false);
				final Uri uri = Uri.fromFile(croppedFile);
				if(AppConfig.pictureTarget == 1){
					startCrop(uri, REQUEST_CROP, "");
				}else if (AppConfig.pictureTarget == 2) {
					startCrop(uri, REQUEST_CROP, "bg");
				}
			}
		} else if (requestCode == REQUEST_CROP) {
			if(resultCode == Activity.RESULT_OK){
				// The crop wrote to headPicPath through outputUri; if no file is there, the user
				// is told that no picture was chosen.
				File filePic = new File(headPicPath);
				if(!filePic.exists()){
					Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
				}else{
					MultipartEntity multipartEntity = new MultipartEntity();
					FileBody fileBody = null;
					if(headPicPath != null && !"".equals(headPicPath)){
						File file = new File(headPicPath);
						fileBody = new FileBody(file);
						// pictureTarget picks the form field, 1 for headPic and 2 for bgPic; any
						// other value sends the request with no file part.
						if(AppConfig.pictureTarget == 1){
							multipartEntity.addPart("headPic", fileBody);
						}else if (AppConfig.pictureTarget == 2) {
							multipartEntity.addPart("bgPic", fileBody);
						}
						requestData(
								new HttpRequest(appContext, multipartEntity,
										getString(R.string.headorbg_update), "post"),
										ninthCallback);
						showLoading("提交图片中...");
					}
				}
				
			}
		}else if(requestCode == 11 && resultCode == 103){
			if(TrackRegistry.tracks != null){
				draftAdapter = new DraftAdapter(this, handler);
				draftContainer.setAdapter(draftAdapter);
			}
		}

		else if(requestCode==101){
			
			// Result 102 from the info screen repeats the same profile fetch that loadProfile
			// makes.
			if(resultCode==102){
				List<BasicNameValuePair> getParamsList = new LinkedList<BasicNameValuePair>();
				getParamsList.add(new BasicNameValuePair("userId", YouwoApplication.userId));
				String params = URLEncodedUtils.format(getParamsList, "UTF-8");
				requestData(
						new HttpRequest(MyPersonalCenterActivity.this, params,
								getString(R.string.personalcenter_getaccount), "get"),
						sixthCallback);	
			}
			else if(resultCode==103){
				imageLoader.displayImage(YouwoApplication.headImageUrl, headImage,
						new AvatarLoadingListener(MyPersonalCenterActivity.this));
				// Passes result 103 on to whatever started this screen.
				setResult(103);
			}
		
	}
	}
	/**
	 * Opens the camera only when external storage is mounted and tells it to write the shot to
	 * outputUri; otherwise it shows a toast.
	 */
	final void startCamera(){
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent takePictureFromCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					outputUri);
			startActivityForResult(takePictureFromCameraIntent, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}
	final void startGallery(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}
	
	
	/**
	 * Starts the system crop screen; "bg" asks for a 2:1 crop of 600 by 300, and any other value
	 * asks for a square of 450 by 450.
	 */
	private void startCrop(Uri uri, int requestCode, String crop) {
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
		// 设置是否可裁剪
		intent.putExtra("crop", "true");
		if (crop.equals("bg")) {
			// 设置裁剪图片的宽高的比例
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			// 设置裁剪后图片的宽高
			intent.putExtra("outputX", 600);
			intent.putExtra("outputY", 300);
		} else {
			// 设置裁剪图片的宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 设置裁剪后图片的宽高
			intent.putExtra("outputX", 450);
			intent.putExtra("outputY", 450);
		}
		
		intent.putExtra("output", outputUri);
		// With return-data false, the crop writes the file to output rather than returning a
		// bitmap in the result, so headPicPath holds the picture.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, requestCode);
	}
	/**
	 * 草稿箱弹出框
	 */
	final void showDraftPopup() {
		// Builds a new popup only when none is showing, so repeated taps do not stack popups.
		if (draftPopup == null || !draftPopup.isShowing()) {
			draftPopup = new PopupWindow(this);
			draftPopup.setContentView(this.getLayoutInflater().inflate(
					R.layout.draftlist_popwin, null));
			draftPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			draftPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			draftPopup.setBackgroundDrawable(new BitmapDrawable());
			draftPopup.setAnimationStyle(R.style.my_popwindow_bottom);
			WindowManager.LayoutParams attributes = getWindow()
					.getAttributes();
			// Dims the activity window to half opacity while the popup is open; hideDraftPopup
			// sets it back to 1.
			attributes.alpha = 0.5f;
			draftPopup.showAtLocation(
					(View) findViewById(R.id.mypersonalcenter),
					Gravity.BOTTOM, 0, 0);
			getWindow().setAttributes(attributes);
		}
	}
	/**
	 * 草稿箱隐藏
	 * @return 弹出框是否曾显示
	 */
	private boolean hideDraftPopup() {
		boolean visible = false;
		// Only a popup that is showing is dismissed and the window restored; the return value
		// tells callers whether anything was closed.
		if (draftPopup != null && draftPopup.isShowing()) {
			draftPopup.dismiss();
			visible = true;
			WindowManager.LayoutParams attributes1 = getWindow()
					.getAttributes();
			attributes1.alpha = 1f;
			getWindow().setAttributes(attributes1);
		}
		return visible;
	}
}
