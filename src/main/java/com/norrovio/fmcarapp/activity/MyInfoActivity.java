/*
 * Lets the user edit profile fields and replace the avatar, uploading changes as multipart POST
 * requests. initData fills the form from the static fields of YouwoApplication, and the confirm
 * button compares each trimmed input against those fields so that only changed values are sent,
 * plus the nickname. Dates come from a DatePicker popup whose confirm button writes into whichever
 * text view tapped it. The avatar flows from camera or gallery through a crop step into the file
 * at headPicPath, which onActivityResult then uploads. initListener relies on the views found in
 * initData, so initData must run first.
 */
package com.norrovio.fmcarapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.norrovio.fmcarapp.util.CompressImage;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.UriPathUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Calendar;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 编辑个人信息界面 (选取头像)
 */

public class MyInfoActivity extends BaseActivity {
	private TextView phoneText, phoneSetLink, birthdayText, licenseDateText;
	private EditText nicknameEdit, cityEdit, signatureEdit;
	private RadioGroup genderGroup;
	private View changeHeadLayout;
	private DatePicker datePicker;
	/**
	 * Trimmed snapshots of the form, taken only when the confirm button is pressed.
	 */
	private String nickname, city, licenseDate, signature, birthday;
	/**
	 * Date view that the popup's confirm button fills; assigned when a date field is tapped.
	 */
	private TextView pendingDateView = null;
	RadioButton maleButton, femaleButton;
	/**
	 * Set to 1 when any field differs from its stored value, and back to 0 once the request is
	 * sent.
	 */
	private int changed;
	private static final String TAG = "MyInfoActivity";
	String gender = "M";
	/**
	 * One file serves as the camera output, the crop output and the avatar upload source.
	 */
	String headPicPath = AppConfig.externalStoragePath
			+ "/yiqunren/headpic/" + "cupheadpic.png";
	ImageView headImage;
	private SharedPreferences tokenPrefs;
	SharedPreferences.Editor tokenEditor;
	private File compressedFile;

	private Uri photoUri;
	/**
	 * Static and shared, so onClick and onKeyDown can check whether a date popup is showing.
	 */
	public static PopupWindow datePopup;
	/**
	 * Request codes passed to startActivityForResult; the phone-change screen uses the literal 5
	 * instead.
	 */
	private static int cameraRequest = 1, galleryRequest = 2, cropRequest = 3;

	@Override
	protected void initView() {
		setContentView(R.layout.myinfo);
		tokenPrefs = getSharedPreferences("token", MODE_PRIVATE);
		tokenEditor = tokenPrefs.edit();
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("个人信息");
		changeHeadLayout = findViewById(R.id.ll_changehead_myinfo);
		phoneText = (TextView) findViewById(R.id.tv_phone_myinfo);
		headImage = (ImageView) findViewById(R.id.img_myhead_myinfo);
		phoneSetLink = (TextView) findViewById(R.id.tv_tosetphone_myinfo);
		genderGroup = (RadioGroup) findViewById(R.id.rg_sex_myinfo);
		maleButton = (RadioButton) findViewById(R.id.rb_sex_gg_myinfo);
		femaleButton = (RadioButton) findViewById(R.id.rb_sex_mm_myinfo);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname_myinfo);
		birthdayText = (TextView) findViewById(R.id.tv_birthday_myinfo);
		cityEdit = (EditText) findViewById(R.id.et_city_myinfo);
		licenseDateText = (TextView) findViewById(R.id.tv_drivinglicensetime_myinfo);
		signatureEdit = (EditText) findViewById(R.id.et_signature_myinfo);

		phoneText.setText(YouwoApplication.phone);
		nicknameEdit.setText(YouwoApplication.nickName);

		imageLoader.displayImage(YouwoApplication.headImageUrl, headImage,
				new MyInfoAvatarLoadingListener(this));

		// Only "M" and "F" are handled; any other stored value leaves both buttons as laid out and
		// the field at its default "M".
		if ("M".equals(YouwoApplication.gender)) {
			gender = "M";
			maleButton.setChecked(true);
			maleButton.setTextColor(getResources().getColor(R.color.orange));
			femaleButton.setTextColor(getResources().getColor(R.color.gray));
			femaleButton.setChecked(false);
		} else if ("F".equals(YouwoApplication.gender)) {
			gender = "F";
			maleButton.setTextColor(getResources().getColor(R.color.gray));
			femaleButton.setTextColor(getResources().getColor(R.color.orange));
			maleButton.setChecked(false);
			femaleButton.setChecked(true);
		}
		birthdayText.setText(YouwoApplication.birthday);
		cityEdit.setText(YouwoApplication.city);
		licenseDateText.setText(YouwoApplication.licenseDate);
		signatureEdit.setText(YouwoApplication.signature);

	}

	@Override
	protected void initListener() {
		signatureEdit.setOnClickListener(this);
		cityEdit.setOnClickListener(this);
		nicknameEdit.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		rightImage.setOnClickListener(this);
		changeHeadLayout.setOnClickListener(this);
		phoneSetLink.setOnClickListener(this);
		phoneText.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		licenseDateText.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(new GenderCheckedChangeListener(
				this));

		// Creates the avatar folder up front so that the camera and crop screens can write to
		// headPicPath.
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/yiqunren/headpic/");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Used as EXTRA_OUTPUT for both capture and crop, so both overwrite the same file.
		photoUri = Uri.fromFile(new File(headPicPath));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;
		case R.id.btn_topbar_confirm:
			nickname = nicknameEdit.getText().toString().trim();
			birthday = birthdayText.getText().toString().trim();
			city = cityEdit.getText().toString().trim();
			licenseDate = licenseDateText.getText().toString().trim();
			signature = signatureEdit.getText().toString().trim();
			Logger.debug("MyInfoActivity", gender + "gender3"
					+ YouwoApplication.gender + "application.gender");

			MultipartEntity multipart = new MultipartEntity();

			try {
				// A break inside the try leaves the whole switch case, so no request is built or
				// sent.
				if (TextUtils.isEmpty(nickname)) {
					Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// Only fields that differ are added. Example: if only the city changes, the parts
				// are nikeName and address, changed becomes 1, and the POST is sent.
				if (!gender.equals(YouwoApplication.gender)) {
					changed = 1;
					Logger.debug("MyInfoActivity", gender + "gender4"
							+ YouwoApplication.gender + "application.gender");
					multipart.addPart("gender", new StringBody(gender, Charset
							.forName("utf-8")));
				}

				if (!nickname.equals(YouwoApplication.nickName)) {
					if (TextUtils.isEmpty(nickname)) {
						Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
						break;
					} else {
						changed = 1;
						multipart.addPart("nikeName", new StringBody(nickname,
								Charset.forName("utf-8")));
					}
				} else {
					multipart.addPart("nikeName", new StringBody(nickname,
							Charset.forName("utf-8")));
				}
				if (!birthday.equals(YouwoApplication.birthday)) {
					changed = 1;
					Logger.debug("MyInfoActivity", birthday + "birthday"
							+ YouwoApplication.birthday + "application.birthday");
					multipart.addPart("birthday", new StringBody(birthday,
							Charset.forName("utf-8")));
				}
				// An emptied city is rejected, but an unchanged city is never checked, so a city
				// that was already empty passes.
				if (!city.equals(YouwoApplication.city)) {
					if ("".equals(city)) {
						Logger.debug("MyInfoActivity", YouwoApplication.city
								+ "application.city");
						Toast.makeText(MyInfoActivity.this, "城市不能为空",
								Toast.LENGTH_SHORT).show();
						break;
					} else {
						changed = 1;
						Logger.debug("MyInfoActivity", city + "city"
								+ YouwoApplication.city + "application.city");
						multipart.addPart("address", new StringBody(city,
								Charset.forName("utf-8")));
					}
				}

				if (!licenseDate.equals(YouwoApplication.licenseDate)) {
					changed = 1;
					multipart.addPart("licenseDate", new StringBody(licenseDate,
							Charset.forName("utf-8")));
					// A changed licence date also sets ServiceActivity's static active flag.
					ServiceActivity.active = true;
				}
				if (!signature.equals(YouwoApplication.signature)) {
					changed = 1;
					Logger.debug("MyInfoActivity", signature + "signature"
							+ YouwoApplication.signature + "application.signature");
					multipart.addPart("signiture", new StringBody(signature,
							Charset.forName("utf-8")));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpRequest httpRequest = new HttpRequest(appContext, multipart,
					getString(R.string.site_userinfo), "post");
			// With nothing changed the screen just closes; otherwise the result is handled by
			// sixthCallback.
			if (changed == 1) {
				requestData(httpRequest, sixthCallback);
				showLoading("");
				changed = 0;
			} else {
				finish();
			}

			break;
		case R.id.ll_changehead_myinfo:
			// The two items are camera capture and phone album; AvatarSourceClickListener receives
			// the chosen index.
			new AlertDialog.Builder(MyInfoActivity.this)
					.setTitle("设置头像").setItems(new String[] { "相机拍摄", "手机相册" },
							new AvatarSourceClickListener(this)).show();

			break;
		case R.id.tv_tosetphone_myinfo:
			Intent i = new Intent(this, ChangePhoneActicity.class);
			// Request code 5 brings the user back through onActivityResult, which redisplays the
			// phone number.
			startActivityForResult(i, 5);
			break;
		case R.id.et_nickname_myinfo:
			String nickName = nicknameEdit.getText().toString().trim();
			break;
		case R.id.tv_birthday_myinfo:
			// A tap while a popup is already showing does nothing, so only one date popup is open
			// at a time.
			if(datePopup!=null&&datePopup.isShowing()){
				
			}else{
			showDatePopup();
			// Set after the popup opens; the btn_sure case reads it, so both date fields share one
			// popup path.
			pendingDateView = birthdayText;
			}
			break;
		case R.id.et_city_myinfo:
			String location = cityEdit.getText().toString().trim();
			break;
		case R.id.tv_drivinglicensetime_myinfo:
			
			if(datePopup!=null&&datePopup.isShowing()){
				
			}else{
			showDatePopup();
			
			pendingDateView = licenseDateText;

			}
			break;
		case R.id.et_signature_myinfo:
			String signStr = signatureEdit.getText().toString().trim();
			break;
		// btn_sure sits in the popup layout and reaches this handler through the listener set in
		// showDatePopup.
		case R.id.btn_sure:
			// Clearing focus commits any value still being typed into the picker before it is
			// read.
			datePicker.clearFocus();
			// Builds year-month-day, padding month and day to two digits: month index 2 becomes
			// "03", day 5 becomes "05", day 12 stays "12".
			String dateStr = new StringBuilder()
					.append(datePicker.getYear())
					.append("-")
					.append((datePicker.getMonth() + 1) < 10 ? "0"
							+ (datePicker.getMonth() + 1) : (datePicker
							.getMonth() + 1))
					.append("-")
					.append((datePicker.getDayOfMonth() < 10) ? "0"
							+ datePicker.getDayOfMonth() : datePicker
							.getDayOfMonth()).toString();
			pendingDateView.setText(dateStr);
			datePopup.dismiss();

			break;
		}
	}

	@Override
	protected void initState() {
		// sixthCallback handles the profile save and seventhCallback the avatar upload.
		sixthCallback = new ProfileSaveCallback(this);
		seventhCallback = new AvatarUploadCallback(this);
	}

	/**
	 * Inflates a new popup on each call, starts the picker at today's date, and shows it centred
	 * over the root view; the true flag makes the popup focusable.
	 */
	private void showDatePopup() {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		View popView = inflater.inflate(R.layout.popup_dialog, null, true);
		// 确认所选日期
		Button sure = (Button) popView.findViewById(R.id.btn_sure);

		sure.setOnClickListener(this);

		datePicker = (DatePicker) popView.findViewById(R.id.datePicker1);
		final Calendar calendar = Calendar.getInstance();
		datePicker.init(calendar.get(calendar.YEAR),
				calendar.get(calendar.MONTH),
				calendar.get(calendar.DAY_OF_MONTH),
				new BirthdayDateChangedListener(this));

		datePopup = new PopupWindow(popView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		datePopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.content_background));
		datePopup.setAnimationStyle(R.style.my_popwindow_bottom);
		datePopup.showAtLocation((View) findViewById(R.id.myinfo), Gravity.CENTER, 0,
				0);
		datePopup.update();

	}

	/**
	 * While a date popup is showing, Back only closes it and returns false instead of leaving the
	 * screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		final boolean res;
		if (keyCode == KeyEvent.KEYCODE_BACK && datePopup != null
				&& datePopup.isShowing()) {

			datePopup.dismiss();
			res = false;
		} else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	/**
	 * Gallery and camera results both lead into a crop step, and a successful crop triggers the
	 * upload; result code 5 only refreshes the phone text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == galleryRequest) {

			if (resultCode == RESULT_OK) {

				Uri uri = data.getData();

				if (uri != null) {
					// The picked content URI is resolved to a file path so the crop screen
					// receives a file URI.
					String realPathFromUri = UriPathUtil.getPath(MyInfoActivity.this,
							uri);
					Uri uri2 = Uri.fromFile(new File(realPathFromUri));

					startCrop(uri2, cropRequest);

				}
			}
		} else if (requestCode == cameraRequest) {

			if (resultCode == RESULT_OK) {
				// The rotation from BitmapUtil is passed to compression, and the compressed file,
				// not the raw capture, is cropped.
				int bitmapDegree = BitmapUtil.getBitmapDegree(headPicPath);
				compressedFile = CompressImage.compressImageFile(headPicPath,
						bitmapDegree, false);
				Uri fromFile2 = Uri.fromFile(compressedFile);
				startCrop(fromFile2, cropRequest);

			}
		} else if (requestCode == cropRequest) {
			if (resultCode == RESULT_OK) {
				File hPicfile = new File(headPicPath);
				// The crop writes to photoUri, so a missing file means no image was produced and
				// nothing is uploaded.
				if (!hPicfile.exists()) {
					Toast.makeText(MyInfoActivity.this, "未选择图片",
							Toast.LENGTH_SHORT).show();
				} else {
					MultipartEntity multipart = new MultipartEntity();

					if (headPicPath != null && !"".equals(headPicPath)) {
						File file = new File(headPicPath);
						multipart.addPart("headPic", new FileBody(file));

						HttpRequest g1HttpRequest = new HttpRequest(
								appContext, multipart,
								getString(R.string.headorbg_update), "post");
						// The upload outcome is handled by seventhCallback.
						requestData(g1HttpRequest, seventhCallback);
						showLoading("提交图片中...");
					}
				}
			}

		} else if (requestCode == 5) {
			// 从修改手机号页面返回
			phoneText.setText(YouwoApplication.phone);
		}

	}

	/**
	 * Capture only starts when external storage is mounted, because the photo is written to
	 * photoUri there.
	 */
	final void takePhoto() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, cameraRequest);
		} else {

			Toast.makeText(MyInfoActivity.this, "内存卡不存在", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Opens a picker for any image type; the result returns under galleryRequest.
	 */
	final void pickFromGallery(String path) {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

		intent.setType("image/*");
		startActivityForResult(intent, galleryRequest);

	}

	/**
	 * Requests a square 1:1 crop scaled to 450x450 JPEG. With return-data false, the image is
	 * written to photoUri rather than returned in the intent, so the crop result is read back from
	 * headPicPath.
	 */
	private void startCrop(Uri uri, int cropRequest) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 450);
		intent.putExtra("outputY", 450);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, cropRequest);

	}

}
