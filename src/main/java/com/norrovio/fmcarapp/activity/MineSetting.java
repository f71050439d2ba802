/*
 * Runs the personal tab: it shows the user's avatar, background and nickname, links to the profile
 * and settings screens, and replaces the head or background picture. An image flows from the
 * camera or gallery through the system crop activity into the single file at headPicPath, which is
 * then uploaded. AppConfig.pictureTarget, set outside this class, decides at each stage whether
 * the image is the head picture (1) or the background (2). onActivityResult routes each stage by
 * request code, and the upload reply goes to ninthCallback from initState; two back presses within
 * two seconds clear caches and exit.
 */
package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.session.CacheKeyProvider;
import com.norrovio.fmcarapp.session.FileUtils;
import com.norrovio.fmcarapp.session.VoicePlayer;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.norrovio.fmcarapp.util.CompressImage;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.UriPathUtil;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;

public class MineSetting extends BaseActivity {
	private static final String TAG7 = "MineSetting";
	private ImageView headImage;
	ImageView bgImage;
	private TextView nicknameText;
	private View infoView;
	private View carInfoView;
	private View favoritesView;
	private View systemInfoView;
	private View aboutUsView;
	/**
	 * Request codes for the three image stages; the profile screens use 101, which stays distinct
	 * from them.
	 */
	private static int REQUEST_CAMERA = 1;
	private static int REQUEST_GALLERY = 2;// 图片来源选择:相册
	private static int REQUEST_CROP = 3;
	/**
	 * Points at headPicPath and is passed as the output of both the camera and the crop, so each
	 * stage overwrites the same file.
	 */
	private Uri imageUri;
	String headPicPath = AppConfig.externalStoragePath + "/yiqunren/headpic/cupheadpic.png";
	private File imageFile;
	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press show the
	 * exit prompt.
	 */
	private long lastBackTime = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.mimesetting);
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so images changed on other screens appear on return.
		imageLoader.displayImage(YouwoApplication.headImageUrl, headImage, displayOptions, new AvatarLoadingListener(this));
		imageLoader.displayImage(YouwoApplication.bgImageUrl, bgImage, displayOptions);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		leftImage.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("我的");

		bgImage = (ImageView) findViewById(R.id.img_mybg_mine);
		// Background height is two fifths of the screen width; for example, a 1080 px wide screen
		// gives 432 px.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDisplayMetrics().widthPixels * 2 / 5);
		bgImage.setLayoutParams(param);

		nicknameText = (TextView) findViewById(R.id.tv_myname_mine);
		headImage = (ImageView) findViewById(R.id.img_myhead_mine);
		infoView = findViewById(R.id.ll_tomyinfo_minesetting);
		carInfoView = findViewById(R.id.ll_tocarinfo_minesetting);
		favoritesView = findViewById(R.id.ll_tofavorites_minesetting);
		systemInfoView = findViewById(R.id.ll_tosysteminfo_minesetting);
		aboutUsView = findViewById(R.id.ll_aboutus_minesetting);

		// Creates the folder before the camera or the crop writes into it.
		File path = new File(Environment.getExternalStorageDirectory() + "/yiqunren/headpic/"); // 本地截图存储目录
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(headPicPath);
		imageUri = Uri.fromFile(file);
		nicknameText.setText("昵称：" + YouwoApplication.nickName);

	}

	@Override
	protected void initListener() {
		bgImage.setOnClickListener(this);
		headImage.setOnClickListener(this);
		infoView.setOnClickListener(this);
		carInfoView.setOnClickListener(this);
		favoritesView.setOnClickListener(this);
		systemInfoView.setOnClickListener(this);
		aboutUsView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both profile screens return here with code 101; results 102 or 103 reload the images,
		// and other results are ignored.
		if (requestCode == 101) {
			if (resultCode == 103 || resultCode == 102) {
				imageLoader.displayImage(YouwoApplication.headImageUrl, headImage, displayOptions, new AvatarLoadingListener(this));
				imageLoader.displayImage(YouwoApplication.bgImageUrl, bgImage, displayOptions);
			}
		} else if (requestCode == REQUEST_GALLERY) {
			if (resultCode == RESULT_OK) {
				if (intent != null) {
					// The gallery item is resolved to a file path. The local imageUri shadows the
					// field, so the crop reads the picked image but still writes to the field's
					// headPicPath output.
					String imagePath = UriPathUtil.getPath(this, intent.getData());
					Uri imageUri = Uri.fromFile(new File(imagePath));
					if (imageUri != null) {
						// AppConfig.pictureTarget: 1 is the head picture, 2 is the background;
						// any other value skips the crop.
						if (AppConfig.pictureTarget == 1) {
							cropImage(imageUri, REQUEST_CROP, "");
						} else if (AppConfig.pictureTarget == 2) {
							cropImage(imageUri, REQUEST_CROP, "bg");
						}
					}
				}
			}
		} else if (requestCode == REQUEST_CAMERA) {
			if (resultCode == RESULT_OK) {
				// The camera wrote to headPicPath; that photo is passed with its rotation degree
				// to CompressImage, and the resulting file becomes the crop input.
				int degree = BitmapUtil.getBitmapDegree(headPicPath);
				imageFile = CompressImage.compressImageFile(headPicPath, degree, false);
				Uri imageUri = Uri.fromFile(imageFile);
				if (AppConfig.pictureTarget == 1) {
					cropImage(imageUri, REQUEST_CROP, "");
				} else if (AppConfig.pictureTarget == 2) {
					cropImage(imageUri, REQUEST_CROP, "bg");
				}
			}
		} else if (requestCode == REQUEST_CROP) {// 剪切后进入
			if (resultCode == RESULT_OK) {
				// The crop wrote its result to headPicPath, so a missing file means no image was
				// produced.
				File fileIcon = new File(headPicPath);
				if (fileIcon.exists() == false) {
					Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
				} else {
					MultipartEntity paramsPost = new MultipartEntity();
					File file = null;
					if (headPicPath != null && !"".equals(headPicPath)) {
						file = new File(headPicPath);
						FileBody fileBody = new FileBody(file);
						// The part name tells the server which picture to replace: headPic for
						// target 1, bgPic for target 2.
						if (AppConfig.pictureTarget == 1) {
							paramsPost.addPart("headPic", fileBody);
						} else if (AppConfig.pictureTarget == 2) {
							paramsPost.addPart("bgPic", fileBody);
						}
						HttpRequest request = new HttpRequest(this, paramsPost, getString(R.string.headorbg_update), "post", false);
						requestData(request, ninthCallback);
						showLoading("提交图片中...");
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_mybg_mine:
			// The chosen list item is handled by BackgroundSourceListener.
			new AlertDialog.Builder(this).setTitle("设置背景图").setItems(new String[] { "相机拍摄", "手机相册" }, new BackgroundSourceListener(this)).show();
			break;
		case R.id.img_myhead_mine:
			startActivityForResult(new Intent(this, MyPersonalCenterActivity.class), 101);
			break;
		case R.id.ll_tomyinfo_minesetting:
			startActivityForResult(new Intent(this, MyInfoActivity.class), 101);
			break;
		case R.id.ll_tocarinfo_minesetting:
			openActivity(CarInfoSelect.class);
			break;
		case R.id.ll_tofavorites_minesetting:
			openActivity(MyFavoritesActivity.class);
			break;
		case R.id.ll_tosysteminfo_minesetting:
			openActivity(SystemInfoSettingActivity.class);
			break;
		case R.id.ll_aboutus_minesetting:
			openActivity(AboutUsActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a GET with userId through HttpUtil directly, with its own MineSettingCallback instead
	 * of the shared callbacks; when userId is null it only shows a toast.
	 */
	private void loadProfile() {
		MineSettingCallback callback = new MineSettingCallback(this);

		List<NameValuePair> paramsGet = new LinkedList<NameValuePair>();
		paramsGet.add(new BasicNameValuePair("userId", YouwoApplication.userId));
		String paramsUrl = URLEncodedUtils.format(paramsGet, "UTF-8");
		HttpRequest request = new HttpRequest(this, paramsUrl, getString(R.string.personalcenter_getaccount), "get");

		if (YouwoApplication.userId != null) {
			HttpUtil.sendRequest(this, request, callback);
		} else {
			Toast.makeText(this, "userId 为空!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void initState() {
		// Must be set before a crop result arrives, because the upload in onActivityResult passes
		// this callback.
		ninthCallback = new BackgroundUpdateCallback(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			long currentTime = System.currentTimeMillis();
			// Example: with lastBackTime 0, a press at 10000 ms gives 10000 > 2000, so the prompt
			// shows and 10000 is stored. A press at 11500 then gives 1500, so the app clears the
			// cache folder and the voice path list and exits. Both branches return true to consume
			// the key.
			if ((currentTime - lastBackTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
				return true;
			} else {
				new FileUtils();
				FileUtils.deleteDir(CacheKeyProvider.getCachePath());
				VoicePlayer.localPaths.clear();
				saveDraftsAndExit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final void takePhoto() {
		// The camera writes into external storage, so capture starts only when that storage is
		// mounted.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intentFromCapture, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	final void pickFromGallery() {
		// 调用相册
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 * @param requestCode
	 * @param type
	 */
	private void cropImage(Uri uri, int requestCode, String type) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Background crops are 2:1 at 600x300; any other type gives a 1:1 avatar at 450x450.
		if (type.equals("bg")) {
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 600);
			intent.putExtra("outputY", 300);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 450);
			intent.putExtra("outputY", 450);
		}
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// With return-data false, the cropped image is delivered through the EXTRA_OUTPUT file
		// rather than the result intent, which is why the crop branch reads headPicPath.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, requestCode);
	}

}
