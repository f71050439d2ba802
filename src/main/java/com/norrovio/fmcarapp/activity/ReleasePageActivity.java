/*
 * Drives a post-composing screen with a title field, a list of text entries paired with images, a
 * label radio group, a location toggle and an emoji pager. Image paths live in the
 * application-wide YouwoApplication.selectedPaths list, and the per-slot texts live in
 * contentAdapter.texts, matched by index. Most handlers first copy each visible EditText back into
 * texts, then act on both lists. Images arrive from the camera through onActivityResult, or from
 * PhotoalbumActivity through GridPhotoAlbumAdapter's static lists, which onResume merges when
 * pendingCount is above zero. Publishing hands off to ReleasePagePublishThread and finishes at
 * once, leaving with content first asks for confirmation, and a draft from TrackRegistry can
 * prefill every field.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.FaceAdapter;
import com.norrovio.fmcarapp.adapter.FacePagerAdapter;
import com.norrovio.fmcarapp.adapter.GridPhotoAlbumAdapter;
import com.norrovio.fmcarapp.adapter.ReleaseAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.Track;
import com.norrovio.fmcarapp.domain.Station;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.location.LocationHelper;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.view.CustomLinearLayout;
import com.amap.api.location.LocationManagerProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReleasePageActivity extends BaseActivity implements
		View.OnLongClickListener,AdapterView.OnItemClickListener {

	public static ScrollView scrollContentView;
	public static Notification notification;
	private static final int REQUEST_CAMERA = 1;
	private static final String LOG_TAG = "ReleasePageActivity";
	private static LocationManagerProxy locationManager;
	public static ReleasePageActivity instance;
	
	/**
	 * Count kept as a string and read with Integer.parseInt in onResume, so it must always hold an
	 * integer literal; it is reset to "0" after each merge and in onDestroy.
	 */
	public static String pendingCount = "0";
	/**
	 * Index of the image slot that the change, replace and delete actions target; it is passed to
	 * PhotoalbumActivity as the "position" extra and reset to 0 in onDestroy.
	 */
	static int selectedPosition;
	
	String storageState;
	
	NotificationManager notificationManager;
	TextView locationText;
	ReleaseAdapter contentAdapter;
	EditText titleEdit;
	private RadioGroup labelGroup;
	private RadioButton labelButton1;
	private RadioButton labelButton2;
	private RadioButton labelButton3;
	private RadioButton labelButton4;
	
	/**
	 * Set by LabelCheckListener to one of four codes, or to empty; publishing needs either this or
	 * feedFatherId to be non-empty.
	 */
	String labelCode;
	LocationHelper locationHelper;
	
	String province;
	String city;
	String street;
	double latitude;
	double longitude;
	private CustomLinearLayout contentLayout;

	private List<List<Station>> faceGroups;
	View faceLayout;

	private List<FaceAdapter> faceAdapters;
	/**
	 * Index into faceAdapters that onItemClick uses to look up the tapped emoji; initFacePager
	 * sets it to 0 to match pager page 1.
	 */
	int faceGroupIndex = 0;
	/**
	 * onDestroy clears the shared path and text lists unless this equals 1.
	 */
	int keepPendingFlag;
	/**
	 * 1 means the next camera result is appended as a new image, 2 means it replaces the image at
	 * selectedPosition; onActivityResult resets it to 0.
	 */
	private int pickMode;
	private View addToFeedLayout;
	/**
	 * When non-empty, initData hides addToFeedLayout and shows draftNo+1; it also satisfies the
	 * publish check on its own.
	 */
	String feedFatherId;
	int draftNo;
	private int spareCounter;

	int draftFlag;
	int draftNum;
	Track draftInfo;
	private TextView numTimeText;
	private String capturePath;
	
	private Intent launchIntent;
	private SharedPreferences tokenPrefs;
	private SharedPreferences.Editor tokenPrefsEditor;
	
	private GridView faceGrid;
	private EmojiParser faceManager;
	private int spareFlag = 1;
	private Uri captureUri;
	private PopupWindow selectPicPopup;
	private PopupWindow deletePicPopup;
	private String pendingText;
	private int spareIndex;
	private int spareOffset;
	private Intent pickIntent;
	private View spareView;
	
	EditText inputEdit1;
	EditText inputEdit2;
	EditText inputEdit3;
	EditText inputEdit4;
	EditText inputEdit5;
	EditText inputEdit6;
	EditText inputEdit7;
	EditText inputEdit8;
	EditText inputEdit9;
	
	EditText faceInputEdit;
	ViewPager facePager;
	private ArrayList<View> faceViews;
	private LinearLayout dotLayout;
	ArrayList<ImageView> dotViews;
	
	/**
	 * Each helper gets this activity so it can call back into its fields; releaseHandler receives
	 * location results from LocationHelper.
	 */
	private Handler releaseHandler = new ReleaseLocationHandler(this);
	private Handler adapterHandler = new ReleaseItemHandler(this);
	private View.OnLongClickListener longClickListener = new ReleaseLongClickListener(this);
	private ReleaseCallback imageActionListener = new ReleasePageInputHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_topbar_back:
			// The back button and the back key share the same emptiness test: the title, then
			// every text slot after syncing it from its EditText.
			String title = titleEdit.getText().toString().trim();
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				EditText text = (EditText) contentLayout.getChildAt(i).findViewById(
						R.id.et_content_release);
				contentAdapter.texts.set(i, text.getText().toString());
			}
			boolean isblank = true;
			for (int i = 0; i < contentAdapter.texts.size(); i++) {
				if (!TextUtils.isEmpty(contentAdapter.texts.get(i))) {
					isblank = false;
					break;
				}
			}			
			// Finishes without asking only when title, all texts and the image list are all empty;
			// any content shows the confirmation dialog, whose buttons arrive below as
			// remind_confirm and remind_cancle.
			if (TextUtils.isEmpty(title) && isblank && YouwoApplication.selectedPaths.size() == 0){
				setResult(103, launchIntent);
				finish();
				return;
			}else
				showRemindDialog(R.layout.reminddialog3, "是否离开发布页面？", "确定", "取消");
			
			break;
			//检查信息完整性后在后台线程发布
		case R.id.btn_topbar_confirm:
			// True when at least one of feedFatherId and labelCode is non-empty; otherwise the
			// else branch asks for a label.
			if (!(TextUtils.isEmpty(feedFatherId) && TextUtils.isEmpty(labelCode))) {
				for (int i = 0; i < contentLayout.getChildCount(); i++) {
					EditText text = (EditText) contentLayout.getChildAt(i).findViewById(
							R.id.et_content_release);
					contentAdapter.texts.set(i, text.getText().toString());
				}
				// Example: texts ["a","",""] with two images trims to ["a"], then pads back to
				// ["a",""] so each image keeps a text slot.
				contentAdapter.texts = trimTrailingEmpty(contentAdapter.texts);			
				if (contentAdapter.texts.size() == 0) {
					Toast toast = Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Restores a single empty entry after the trim left the list empty.
					contentAdapter.texts.add("");
				} else {	
					// The thread is started with this activity and the page finishes right away,
					// so the thread must not rely on views that finish tears down.
					new ReleasePagePublishThread(this).start();
					setResult(103, launchIntent);
					finish();
					break;
				}
			}else{		

			Toast toast = Toast.makeText(this, "请添加标签",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			}
			break;
		case R.id.ll_takephoto_indelete:
			// Camera result will replace the image at selectedPosition instead of appending.
			pickMode = 2;				
			startCamera();
			hideDeletePicPopup();
			break;
		case R.id.ll_select_album_indelete:
			// Uses the storage state cached in initView, not a fresh check.
			if (storageState.equals(Environment.MEDIA_MOUNTED)){
				pickIntent = new Intent(this, PhotoalbumActivity.class);

				pickIntent.putExtra("selectOrChange", "change");
				pickIntent.putExtra("position", selectedPosition);
			
				startActivity(pickIntent);						
				hideDeletePicPopup();
		}
		else{
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
		break;
		case R.id.ll_delete_item:				
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				EditText text = (EditText) contentLayout.getChildAt(i).findViewById(
						R.id.et_content_release);
				contentAdapter.texts.set(i, text.getText().toString());
			}			
			// The image and its text are removed at the same index, then an empty string is
			// appended so texts keeps its length. Example: 3 texts, delete index 1, giving 2, then
			// 3 again. Rebinding the adapter rebuilds the child rows.
			YouwoApplication.selectedPaths.remove(selectedPosition);
			contentAdapter.texts.remove(selectedPosition);			
			contentAdapter.texts.add("");
			contentLayout.setAdapter(contentAdapter);
			hideDeletePicPopup();
			break;
		case R.id.ll_cancle_indelete:
			hideDeletePicPopup();
			break;
		case R.id.remind_confirm:
			// Confirming the leave dialog discards both shared lists before finishing.
			YouwoApplication.selectedPaths.clear();
			contentAdapter.texts.clear();
			Logger.debug(LOG_TAG, "BitmapList= " + YouwoApplication.selectedPaths.toString());	
			dismissDialog();
			setResult(103, launchIntent);
			finish();
			break;
		case R.id.remind_cancle:
			dismissDialog();
			break;
		case R.id.tv_selectlocation_release:
			// Acts as a toggle: the placeholder text shows the location, and any other text goes
			// back to the placeholder.
			if ("选择位置...".equals(this.locationText.getText().toString().trim())){
				// Both coordinates at 0 is treated as no fix yet, so a new request is made and the
				// label shows a waiting text.
				if ((latitude == 0) && (longitude == 0)) {
					locationText.setText("位置获取中...");
					locationHelper.requestLocation(false);
				}
				else if (TextUtils.isEmpty(city))
					locationText.setText("位置获取失败");
				else if (province == null)
					locationText.setText(city + " " + street);
				else
					locationText.setText(province + " " + city);
			}
			else{
				locationText.setText("选择位置...");
			}
			break;
		case R.id.ll_takephoto:
			// Camera result will be appended as a new image.
			pickMode = 1;
			startCamera();
			hideSelectPicPopup();
			break;
		case R.id.ll_select_album:
			if (storageState.equals(Environment.MEDIA_MOUNTED)){
				pickIntent = new Intent(this, PhotoalbumActivity.class);

				pickIntent.putExtra("selectOrChange", "select");
				pickIntent.putExtra("position", selectedPosition);
			
				startActivity(pickIntent);						
				hideSelectPicPopup();
			}
			else{
		
				Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
			}
			
			break;	
		case R.id.ll_cancle_selectbottom:
			hideSelectPicPopup();
			break;		
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.release);
		// RGB_565 uses two bytes per pixel, and IN_SAMPLE_POWER_OF_2 downsamples by powers of two,
		// keeping thumbnails light on memory.
		displayOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).
                imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();//设置图片缩放方式		
		faceGroups = EmojiParser.getInstance().emojiPages;

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		this.launchIntent = getIntent();
		// Missing int extras default to -1; draftFlag must equal 1 for initData to load a draft.
		this.feedFatherId = this.launchIntent.getStringExtra("feedFatherId");
		this.draftNo = this.launchIntent.getIntExtra("no", -1);
		this.draftFlag = this.launchIntent.getIntExtra("isDraft", -1);
		this.draftNum = this.launchIntent.getIntExtra("draftNum", -1);
		this.tokenPrefs = getSharedPreferences("token", Context.MODE_PRIVATE);
		this.tokenPrefsEditor = this.tokenPrefs.edit();		
		// Creates the capture directory; startCamera writes to the same relative path under
		// AppConfig.externalStoragePath.
		File releaseDir = new File(Environment.getExternalStorageDirectory() + "/yiqunren/releasePic/");
		if (!releaseDir.exists())
			releaseDir.mkdirs();
		// Read once here; every later storage check uses this cached value.
		storageState = Environment.getExternalStorageState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop whenever the page leaves the foreground; onResume builds a new
		// helper and requests again.
		locationHelper.stopLocation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Syncs typed text into texts first so the saved bundle holds what is on screen, not the
		// last synced state.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			EditText text = (EditText) contentLayout.getChildAt(i).findViewById(
					R.id.et_content_release);
			contentAdapter.texts.set(i, text.getText().toString());
		}
		// These two keys are read back in onCreate to rebuild the image list and the adapter.
		outState.putStringArrayList("releaseBitmapList", YouwoApplication.selectedPaths);
		outState.putStringArrayList("contentlist", contentAdapter.texts);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the adapter is rebuilt from the saved texts and the shared path list is
		// replaced by the saved one.
		if (savedInstanceState != null) {
			YouwoApplication.selectedPaths = savedInstanceState.getStringArrayList("releaseBitmapList");
			contentAdapter = new ReleaseAdapter(this, adapterHandler,imageLoader,displayOptions,this.imageActionListener,savedInstanceState.getStringArrayList("contentlist"));
			this.contentAdapter.textRefreshMode = 1;			
		}
		// Requires contentLayout and contentAdapter to be set by the time super.onCreate returns.
		contentLayout.setAdapter(contentAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationHelper.release();
		// Unless keepPendingFlag is 1, the shared lists are emptied so the next page does not
		// inherit this page's images and texts.
		if (keepPendingFlag != 1) {
			YouwoApplication.selectedPaths.clear();
			contentAdapter.texts.clear();
		}
		// Static values outlive the instance, so they are reset here for the next opening.
		selectedPosition = 0;
		pendingCount = "0";
		
		Logger.debug(LOG_TAG, "onDestroy");
		}
	
	@Override
    protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {	
		super.onResume();	
		// A new LocationHelper is created on every resume, matching stopLocation in onPause and
		// release in onDestroy.
		locationManager = LocationManagerProxy.getInstance(this);
		locationHelper = new LocationHelper(locationManager, releaseHandler,
				this.appContext);
		locationHelper.requestLocation(false);	
		// A positive pendingCount means the album page left results in GridPhotoAlbumAdapter's
		// static lists.
		if (Integer.parseInt(pendingCount) > 0) {
			imageLoader.clearDiscCache();
			imageLoader.clearMemoryCache();
			// A single change path replaces the image at selectedPosition; otherwise any selected
			// paths are appended. Each list is cleared after use so it is merged only once.
			if (GridPhotoAlbumAdapter.changePaths.size() == 1) {
				YouwoApplication.selectedPaths.set(selectedPosition, (String) GridPhotoAlbumAdapter.changePaths.get(0));
				GridPhotoAlbumAdapter.changePaths.clear();
			}else if(GridPhotoAlbumAdapter.selectPaths.size() > 0){
				YouwoApplication.selectedPaths.addAll(GridPhotoAlbumAdapter.selectPaths);
				GridPhotoAlbumAdapter.selectPaths.clear();
			}
			contentAdapter.notifyDataSetChanged();
			contentLayout.setAdapter(contentAdapter);
			// Reset so the same results are not merged again on the next resume.
			pendingCount = "0";
		}
		
//		用保存的内容刷新输入框
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			// Writes stored texts back into the visible rows by index, which needs texts to be at
			// least as long as the child count.
			EditText text = (EditText) contentLayout.getChildAt(i).findViewById(
					R.id.et_content_release);
			text.setText(this.contentAdapter.texts.get(i));
		}
	}

	

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onStart() {		
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);		
	}

	@Override
	protected void initData() {
		
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("发布动态");
		contentLayout = (CustomLinearLayout) findViewById(R.id.lv_release);
		
		numTimeText = (TextView) findViewById(R.id.tv_numtime_release);
		locationText = (TextView) findViewById(R.id.tv_selectlocation_release);
		labelGroup = (RadioGroup) findViewById(R.id.rg_label_release);
        labelButton1 = (RadioButton) findViewById(R.id.radio_label1_release);
        labelButton2 = (RadioButton) findViewById(R.id.radio_label2_release);
        labelButton3= (RadioButton) findViewById(R.id.radio_label3_release);
        labelButton4 = (RadioButton) findViewById(R.id.radio_label4_release);
		scrollContentView = (ScrollView) findViewById(R.id.scroll_content_release);
		contentAdapter = new ReleaseAdapter(this, adapterHandler,imageLoader,displayOptions,this.imageActionListener,null);
		contentLayout.setAdapter(contentAdapter);
		titleEdit = (EditText) findViewById(R.id.et_title_release);
		facePager = (ViewPager) findViewById(R.id.vp_face_contains);
		dotLayout = (LinearLayout) findViewById(R.id.vp_face_dot);
		faceLayout = findViewById(R.id.ll_face_layout);
		addToFeedLayout = findViewById(R.id.ll_release_addtofeed);

		// Opening a draft loads its fields and then removes it from TrackRegistry.tracks.
		// Resetting draftFlag stops it from being applied twice.
		if (draftFlag == 1) {		
			// Draft fields map onto the page: title to feedFatherId, duration to draftNo, url to
			// the title text, artist to labelCode, comments to texts and tags to the image paths.
			this.feedFatherId = TrackRegistry.tracks.get(draftNum).title;
			this.draftNo = TrackRegistry.tracks.get(draftNum).duration;
			String titleStr = TrackRegistry.tracks.get(draftNum).url;
			if(!TextUtils.isEmpty(titleStr))
				titleEdit.setText(titleStr);
			this.numTimeText.setText("NO." + this.draftNo);
			labelCode= TrackRegistry.tracks.get(draftNum).artist;
			if(!TextUtils.isEmpty(labelCode)){
				// Checks the radio button for a known code; this also fires LabelCheckListener
				// once initListener has attached it.
				if("1001".equals(labelCode)){
					labelButton1.setChecked(true);
				}else if("1002".equals(labelCode)){
					labelButton2.setChecked(true);
				}else if("1003".equals(labelCode)){
					labelButton3.setChecked(true);
				}else if("1004".equals(labelCode)){
					labelButton4.setChecked(true);
				}
				
				
			}
			// The lists are taken over by reference from the draft entry, not copied.
			contentAdapter.texts = TrackRegistry.tracks.get(draftNum).comments;
			YouwoApplication.selectedPaths = TrackRegistry.tracks.get(draftNum).tags;
			contentLayout.setAdapter(contentAdapter);
			// Removing the entry shifts later entries down by one index in TrackRegistry.tracks.
			TrackRegistry.tracks.remove(draftNum);
			this.draftFlag = -1;
		}
		// Replies show the next number after draftNo and hide the add-to-feed option.
		if (!TextUtils.isEmpty(feedFatherId)) {
			this.addToFeedLayout.setVisibility(View.GONE);	
			this.numTimeText.setText("NO." + (this.draftNo+1));
			}

		// Order matters: dots are counted from faceViews, and the pager adapter wraps faceViews,
		// so pages must be built first.
		initFacePages();
		initFaceDots();		
		initFacePager();
	}

	@Override
	protected void initListener() {
		this.labelGroup.setOnCheckedChangeListener(new LabelCheckListener());
		this.leftImage.setOnClickListener(this);
		this.rightImage.setOnClickListener(this);
		this.locationText.setOnClickListener(this);
	}

	@Override
	protected void initState() {
		// Registers the submit callback object with the base class.
		sixthCallback = new ReleasePageSubmitCallback(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				if (pickMode == 1){
					
					Logger.debug(LOG_TAG, new StringBuilder("releasePic").append(this.capturePath).toString());
					YouwoApplication.selectedPaths.add(new StringBuilder("file://").append(this.capturePath).toString());
				}else if(pickMode == 2){
				
						YouwoApplication.selectedPaths.set(selectedPosition, new StringBuilder("file://").append(this.capturePath).toString());

				}
				// Rebinding after notifying rebuilds the rows so the new image appears.
				contentAdapter.notifyDataSetChanged();
				contentLayout.setAdapter(contentAdapter);
			}
			// Reset even when the capture was cancelled, so a later result cannot reuse the old
			// mode.
			pickMode = 0;
			break;
		}
			
		
	}

	public String buildTagString(List<String> tags) {
		StringBuilder tagStringBuilder = new StringBuilder();
		for (int i = 0; i < tags.size(); i++) {
			tagStringBuilder.append(new StringBuilder("@").append((String) tags
					.get(i)).append(" ").toString());
		}
		return tagStringBuilder.toString();
	}

	// 表情页前后各放一个空白页
	private void initFacePages() {
		// Layout is blank, then one grid per emoji group, then blank, so pager index i shows group
		// i-1.
		this.faceViews = new ArrayList();

		View nullView1 = new View(this.appContext);
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		this.faceViews.add(nullView1);

		this.faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < this.faceGroups.size(); i++) {
			GridView view = new GridView(this.appContext);
			FaceAdapter adapter = new FaceAdapter(this.appContext,
					this.faceGroups.get(i));
			view.setAdapter(adapter);
			this.faceAdapters.add(adapter);
			view.setOnItemClickListener(this);
			// Seven emoji per row; the transparent selector and cache hint keep taps from drawing
			// a highlight.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(2);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Fills the pager width and wraps its height.
			view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
			view.setGravity(Gravity.CENTER);
			this.faceViews.add(view);
		}
		View nullView2 = new View(this.appContext);
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		this.faceViews.add(nullView2);
	}

	private void initFaceDots() {
		this.dotViews = new ArrayList();
		// One dot per page, blanks included, so dot i lines up with pager index i.
		for (int i = 0; i < this.faceViews.size(); i++) {
			ImageView imageView = new ImageView(this.appContext);
			imageView.setBackgroundResource(R.drawable.face_cursor_src);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(-2, -2));
			layoutParams.leftMargin = 10;

			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			this.dotLayout.addView(imageView, layoutParams);
			// Dots for the two blank end pages are hidden. Example: 3 groups give 5 pages, so dots
			// 0 and 4 are hidden.
			if ((i == 0) || (i == this.faceViews.size() - 1)) {
				imageView.setVisibility(View.GONE);
			}
			// Dot 1 starts highlighted because the pager opens on page 1.
			if (i == 1)
				imageView.setBackgroundResource(R.drawable.face_cursor_hightlight);
			this.dotViews.add(imageView);
		}
	}

	private void initFacePager() {
		this.facePager.setAdapter(new FacePagerAdapter(this.faceViews));
		// Opens on the first real emoji page, skipping the leading blank.
		this.facePager.setCurrentItem(1);
		this.faceGroupIndex = 0;
		// Keeps two pages on each side alive, so nearby grids are not rebuilt while swiping.
		this.facePager.setOffscreenPageLimit(2);
		this.facePager.setOnPageChangeListener(new ReleasePagePageListener(this));
	}

	public void highlightDot(int selectedIndex) {
		// Starts at 1, so dot 0 keeps its hidden state and is never restyled.
		for (int i = 1; i < this.dotViews.size(); i++) {
			if (selectedIndex == i) {
				this.dotViews.get(i).setBackgroundResource(R.drawable.face_cursor_hightlight);
			} else {
				this.dotViews.get(i).setBackgroundResource(R.drawable.face_cursor_src);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	private void startCamera() {
		if (storageState.equals(Environment.MEDIA_MOUNTED)){
			// The file name joins the current time in milliseconds with the token's hash code, so
			// repeated captures get distinct names.
			this.capturePath = AppConfig.externalStoragePath + "/yiqunren/releasePic/" + System.currentTimeMillis() + YouwoApplication.token.hashCode() + ".jpg";
			this.captureUri = Uri.fromFile(new File(this.capturePath));
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The "output" extra is the MediaStore output key, so the camera writes the full image
			// to captureUri and the result intent carries no data.
			intent.putExtra("output", this.captureUri);
			intent.putExtra("autofocus", true);
			intent.putExtra("fullScreen",false);
			intent.putExtra("showActionIcons",false);	
			startActivityForResult(intent, REQUEST_CAMERA);
		}
		else{
			
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rslt = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back first closes an open popup; because of short-circuiting, the select popup is
			// checked only when no delete popup was shown.
			if (this.hideDeletePicPopup() || this.hideSelectPicPopup())
				return rslt;
			else if (this.faceLayout.isShown()){
				this.faceLayout.setVisibility(View.GONE);
				return rslt;
			}
		
			else{
				String title = titleEdit.getText().toString().trim();
				for (int i = 0; i < contentLayout.getChildCount(); i++) {
					EditText text = (EditText) contentLayout.getChildAt(i).findViewById(
							R.id.et_content_release);
					contentAdapter.texts.set(i, text.getText().toString());
				}
									
				boolean isblank = true;
				for (int i = 0; i < contentAdapter.texts.size(); i++) {
					if (!TextUtils.isEmpty(contentAdapter.texts.get(i))) {
						isblank = false;
						break;
					}
				}
				
				// Same emptiness rule as the topbar back button: with no content, the default back
				// handling finishes the page.
				if (TextUtils.isEmpty(title) && isblank && YouwoApplication.selectedPaths.size() == 0){
					setResult(103, launchIntent);
					return super.onKeyDown(keyCode, event);
					
				}else {
					// With content, the key is consumed and the dialog decides; remind_confirm
					// finishes the page.
					showRemindDialog(R.layout.reminddialog3, "是否离开发布页面？", "确定", "取消");
					setResult(103, launchIntent);
					// 等待对话框确认后再离开
					return rslt;
				}
			}
		}
		return super.onKeyDown(keyCode, event); 
	}

	final void showSelectPicPopup(){
		// A new popup is built only when none is showing, so repeated taps do not stack windows.
		if((selectPicPopup == null || !selectPicPopup.isShowing())){	
			selectPicPopup = new PopupWindow(this);
			selectPicPopup.setContentView(getLayoutInflater().inflate(R.layout.selectpicbottom, null));
			selectPicPopup.setWidth(LayoutParams.FILL_PARENT);
			selectPicPopup.setHeight(LayoutParams.FILL_PARENT);
			selectPicPopup.setBackgroundDrawable(new BitmapDrawable());
			selectPicPopup.setAnimationStyle(R.style.my_popwindow_bottom);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the whole window to half opacity while the popup is up; the hide methods
			// restore it to 1.
			lp.alpha = 0.5f;						
			selectPicPopup.showAtLocation((View) findViewById(R.id.ll_release_parent), Gravity.BOTTOM, 0, 0);			
			getWindow().setAttributes(lp);
		}
	}
	
	final void showDeletePicPopup(){
		// Built fresh on every call, with no check for one already showing.
		deletePicPopup = new PopupWindow(this);
		deletePicPopup.setContentView(getLayoutInflater().inflate(R.layout.deletepicbottom, null));
		deletePicPopup.setWidth(LayoutParams.FILL_PARENT);
		deletePicPopup.setHeight(LayoutParams.FILL_PARENT);
		deletePicPopup.setBackgroundDrawable(new BitmapDrawable());
		deletePicPopup.setAnimationStyle(R.style.my_popwindow_bottom);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;						
		deletePicPopup.showAtLocation((View) findViewById(R.id.ll_release_parent), Gravity.BOTTOM, 0, 0);			
		getWindow().setAttributes(lp);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Returns true only when it actually dismissed the popup, letting onKeyDown consume the back
	 * key.
	 */
	private boolean hideDeletePicPopup() {
		boolean rslt = false;
		if ((deletePicPopup != null) && deletePicPopup.isShowing())	{
			deletePicPopup.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
			rslt = true;
		}
		return rslt;
	}
	
	private boolean hideSelectPicPopup() {
		boolean rslt = false;
		if ((selectPicPopup != null) && selectPicPopup.isShowing())	{
			selectPicPopup.dismiss();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
			rslt = true;
		}
		return rslt;
	}


	@Override
	public boolean onLongClick(View longLongClickTarget) {
		
		return false;
	}
//	去掉末尾的空内容，并按图片数量补齐
	private ArrayList<String> trimTrailingEmpty(ArrayList<String> strList) {
		int len = strList.size();
		// Only exact empty strings count; a whitespace-only entry stops the trim.
		while ((len > 0) && ("".equals((String) strList.get(len - 1)))) {
			strList.remove(len - 1);
			len--;
		}
		if (YouwoApplication.selectedPaths.size() > strList.size()) {
			int gap = YouwoApplication.selectedPaths.size() - strList.size();
			for (int i = 0; i < gap; i++)
				strList.add("");			
			return strList;
		}
		else
			return strList;
		
	}
	/**
	 * Callback contract the adapter input handler fulfils: it reports text edits with their row
	 * position and page selections.
	 */
	public static abstract interface ReleaseCallback {
		public abstract void onContentChanged(EditText editText,
				int position);

		public abstract void onPageSelected(int position);
	}

	/**
	 * Maps each label radio button to its code string; any other id clears labelCode, which then
	 * fails the publish check unless feedFatherId is set.
	 */
	class LabelCheckListener implements RadioGroup.OnCheckedChangeListener {
		LabelCheckListener() {
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio_label1_release:
				ReleasePageActivity.this.labelCode = "1001";
				break;
			case R.id.radio_label2_release:
				ReleasePageActivity.this.labelCode = "1002";
				break;
			case R.id.radio_label3_release:
				ReleasePageActivity.this.labelCode = "1003";
				break;
			case R.id.radio_label4_release:
				ReleasePageActivity.this.labelCode = "1004";
				break;			
			default:
				ReleasePageActivity.this.labelCode = "";
			}
		}
	}

	private String getLatestImagePath() {
		String path = null;
		String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
		String orderBy = MediaStore.Images.Media._ID + " desc";
		Cursor cursor = this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                projection, null, null,
                orderBy);
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
				path = cursor.getString(1);
        }
		return new StringBuilder("file://").append(path).toString();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The emoji comes from the adapter of the page currently shown, chosen by faceGroupIndex.
		Station faceObj = (Station) this.faceAdapters.get(
				this.faceGroupIndex).getItem(position);
		// The delete icon removes a whole bracketed token when the character before the cursor is
		// "]". Example: "hi[smile]" with the cursor at 9 finds "[" at 2 and deletes 2 to 9,
		// leaving "hi"; otherwise one character goes.
		if (faceObj.getCode() == R.drawable.face_del_icon) {
			int index = this.faceInputEdit.getSelectionStart();
			String tempStr = this.faceInputEdit.getText().toString();
			if (index > 0) {
				if ("]".equals(tempStr.substring(index - 1, index))) {
					int search = tempStr.lastIndexOf("[", index - 1);
					if (search >= 0) {
						this.faceInputEdit.getText().delete(search, index);
						return;
					}
				}
				this.faceInputEdit.getText().delete(index - 1, index);
			}
		}if (!TextUtils.isEmpty(faceObj.getLabel())){
			SpannableString spannable = EmojiParser.getInstance().createResourceSpan(
					this, faceObj.getCode(), faceObj.getLabel());//创建表情的span
			this.faceInputEdit.getText().insert(
					this.faceInputEdit.getSelectionStart(), spannable);
		}
	}
	/**
	 * Always posts under id 1, so each call replaces the previous notification; tapping launches
	 * NoActivity as a main launcher intent and auto-cancels.
	 */
	public void showNotification(Context context,String  text,String  title){
		// Ticker text shown when the notification first appears; the LED is set to blue with a
		// 5000 ms on time.
		notification = new Notification(R.drawable.statusicon,"信息发送中",System.currentTimeMillis());		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000; 
		Intent nIntent = new Intent(context, NoActivity.class);
		nIntent.setAction(Intent.ACTION_MAIN);
		nIntent.addCategory(Intent.CATEGORY_LAUNCHER);	
		PendingIntent pIntent = PendingIntent.getActivity(context, 0,
				nIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context,title, text, pIntent);	

		notificationManager.notify(1, notification);
	}
}
