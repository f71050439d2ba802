/*
 * Shows the comment thread of one event, identified by the activityId intent extra, and lets the
 * user post a comment typed with the keyboard or picked from an emoji panel. Comments are fetched
 * by loadComments through requestData with sixthCallback on start, on pull-to-refresh and on
 * load-more, and posts go out through requestData with eighthCallback. Those callbacks, the
 * handler, the comment-row click listener and the pager listener are separate classes built with
 * this activity, and they can reach its package-visible fields such as replyUserId, commentId,
 * lastTimestamp and commentAdapter. initView must run before initData, because initFacePages
 * iterates the faceGroups list that initView takes from EmojiParser. The emoji pager's pages, dots
 * and per-page adapters are built in that order and must stay index-aligned.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.FaceAdapter;
import com.norrovio.fmcarapp.adapter.FacePagerAdapter;
import com.norrovio.fmcarapp.adapter.TrendCommentsAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.domain.Station;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.view.MListView;
import com.norrovio.fmcarapp.view.MListView.OnLoadListener;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Acts as click listener, emoji-grid item listener and list load listener at once; the top-head
 * image clicks reach only super.onClick, since the switch below has no case for their ids.
 */
public class EventCommentsActivity extends BaseActivity implements OnItemClickListener,OnLoadListener{
	
	private static final String TAG="TrendCommentsActivity";
	private String activityId;
	/**
	 * Sent as the replyUserId part of a post only when non-empty.
	 */
	String replyUserId;
	/**
	 * Sent as the commentId part of a post only when non-empty.
	 */
	String commentId;
	/**
	 * Set to 1 by every load-more.
	 */
	int pageNumber;
	/**
	 * Cursor passed by onLoadMore as the timestamp parameter; while null or empty, a load-more
	 * request is identical to a refresh.
	 */
	String lastTimestamp; 
	JSONArray topHeadArray;
	private String interestNum;
	/**
	 * Written into praiseNumText once by initData; unless set before that call it shows the int
	 * default, 0.
	 */
	private int praiseCount;
	EditText inputEdit;
	MListView commentListView;
	private ImageView faceButton;
	private View sendButtonLayout;
	View praiseLayout;
	private ImageView topHeadImage1;
	private ImageView topHeadImage2;
	private ImageView topHeadImage3;
	private ImageView topHeadImage4;
	private ImageView topHeadImage5;
	private ImageView topHeadImage6;
	private TextView praiseNumText;
	private View faceLayout;
	ViewPager facePager;
	private LinearLayout faceDotLayout;
	private ArrayList<View> facePageViews;
	private List<List<Station>> faceGroups;
	private List<FaceAdapter> faceAdapters;
	ArrayList<ImageView> faceDotViews;
	/**
	 * Index into faceAdapters, which is one less than the pager position, because pager page 0 is
	 * a placeholder: pager page 1 uses adapter 0.
	 */
	int currentFacePage = 0;
	
	TrendCommentsAdapter commentAdapter;
	private SimpleImageLoadingListener imageLoadingListener;
	private int pendingCount;
	private String pendingTitle;
	
	/**
	 * Created during field initialization, so it exists before any lifecycle method runs.
	 */
	Handler mHandler = new EventCommentsHandler(this);
	
	@Override
	protected void initView() {
		setContentView(R.layout.trendcomments);
		Intent intent = getIntent();
		activityId=intent.getStringExtra("activityId");
		interestNum=intent.getStringExtra("interestNum");
		faceGroups=EmojiParser.getInstance().emojiPages;
		// Avatars shown by showTopHeads are cached both in memory and on disc.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		imageLoadingListener = new AvatarLoadingListener(this);
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.INVISIBLE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("评论列表");
		faceButton=(ImageView) findViewById(R.id.img_facebtn_trendcomments);
		inputEdit=(EditText) findViewById(R.id.et_input_trendcomments);
		sendButtonLayout=findViewById(R.id.ll_sendbtn_trendcomments);
		commentListView=(MListView) findViewById(R.id.lv_trendcomments);
		commentListView.setLoadListener(this);
		praiseNumText=(TextView) findViewById(R.id.tv_praisenum);
		// Concatenating with an empty string makes a text value; passing the int alone would
		// select the setText overload that treats it as a resource id.
		praiseNumText.setText(praiseCount+"");
		praiseLayout=findViewById(R.id.ll_praise_comments);
		topHeadImage1=(ImageView) findViewById(R.id.img_tophead1_trendcomments);
		topHeadImage2=(ImageView) findViewById(R.id.img_tophead2_trendcomments);
		topHeadImage3=(ImageView) findViewById(R.id.img_tophead3_trendcomments);
		topHeadImage4=(ImageView) findViewById(R.id.img_tophead4_trendcomments);
		topHeadImage5=(ImageView) findViewById(R.id.img_tophead5_trendcomments);
		topHeadImage6=(ImageView) findViewById(R.id.img_tophead6_trendcomments);
		facePager=(ViewPager) findViewById(R.id.vp_face_contains_trendcomments);
		faceDotLayout=(LinearLayout) findViewById(R.id.vp_face_dot_trendcomments);
		faceLayout=findViewById(R.id.ll_face_layout_trendcomments);
		// Dots are built from facePageViews, so the pages must exist first; the pager is attached
		// last, once both lists are complete.
		initFacePages();
		initFaceDots();
		initFacePager();
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		sendButtonLayout.setOnClickListener(this);
		inputEdit.setOnClickListener(this);
		topHeadImage1.setOnClickListener(this);
		topHeadImage2.setOnClickListener(this);
		topHeadImage3.setOnClickListener(this);
		topHeadImage4.setOnClickListener(this);
		topHeadImage5.setOnClickListener(this);
		topHeadImage6.setOnClickListener(this);
		// Comment rows use their own listener; this activity's onItemClick serves only the emoji
		// grids.
		commentListView.setOnItemClickListener(new EventCommentsItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		MultipartEntity entity;
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			finish();
			break;

		case R.id.img_facebtn_trendcomments:
			// A null tag means the panel is closed; tag 1 marks it open and flips the button to
			// the keyboard icon.
			if(faceButton.getTag()==null){
				// The keyboard is hidden so the emoji panel takes its place.
				inputMethodManager.hideSoftInputFromWindow(faceButton.getWindowToken(), 0);
				faceButton.setTag(1);
				faceLayout.setVisibility(View.VISIBLE);
				faceButton.setImageResource(R.drawable.keyboard_btn);
			}else{
				faceButton.setTag(null);
				faceLayout.setVisibility(View.GONE);
				faceButton.setImageResource(R.drawable.grayface_btn);
			}
			break;
		// Tapping the input brings the keyboard back and always closes the panel, resetting the
		// tag and icon.
		case R.id.et_input_trendcomments:
			inputMethodManager.showSoftInput(inputEdit, 0);
			faceButton.setTag(null);
			faceLayout.setVisibility(View.GONE);
			faceButton.setImageResource(R.drawable.grayface_btn);
			break;
		case R.id.ll_sendbtn_trendcomments:
			// Trimming makes whitespace-only input count as empty, which takes the toast branch.
			String content = inputEdit.getText().toString().trim();
			entity = new MultipartEntity();
			try {
				if(!TextUtils.isEmpty(content)){
					entity.addPart("content", new StringBody(content,Charset.forName("utf-8")));
					if (!TextUtils.isEmpty(replyUserId)) {
						entity.addPart("replyUserId", new StringBody(replyUserId,Charset.forName("utf-8")));
					}
					if (!TextUtils.isEmpty(commentId)) {
						entity.addPart("commentId", new StringBody(commentId,Charset.forName("utf-8")));
					}
					// The request is built and sent only when activityId is non-empty; replyUserId
					// and commentId are optional extras.
					if (!TextUtils.isEmpty(activityId)) {
						entity.addPart("activityId", new StringBody(activityId,Charset.forName("utf-8")));
						HttpRequest httpRequest = new HttpRequest(appContext, entity, getString(R.string.activity_talk),
								"post");
						requestData(httpRequest, eighthCallback);
					}
					// Runs whenever the content was non-empty, whether or not a request went out.
					inputEdit.setText("");
					inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
				}else{
					Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void initState() {
		// The three callbacks must exist before loadComments, because that call passes sixthCallback
		// straight to requestData.
		sixthCallback = new EventCommentsLoadCallback(this);
		eighthCallback = new EventCommentsPostCallback(this);
		ninthCallback = new EventCommentsResultCallback(this);
		// The first load shows the loading indicator and carries no timestamp.
		loadComments(null,true);
	}

	void loadComments(String mlastTimestamp, boolean isLoad) {
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		// With no timestamp only activityId is sent; with one, timestamp comes first, for example
		// timestamp=1400&activityId=42.
		if(!TextUtils.isEmpty(mlastTimestamp)){
			nameValuePairs.add(new BasicNameValuePair("timestamp", mlastTimestamp));
		}
		nameValuePairs.add(new BasicNameValuePair("activityId", activityId));
		// Pairs are joined with ampersands and UTF-8 percent-encoded into a query string passed to
		// HttpRequest for a GET.
		String params = URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8);
		HttpRequest httpRequest = new HttpRequest(appContext, params,getString(R.string.activity_comment) , "get");
		requestData(httpRequest, sixthCallback);
		// Both callers in this class pass true.
		if(isLoad){
			showLoading("");
		}
	}

	@Override
	public void onRefresh() {
		// Dropping the timestamp asks for the newest comments again.
		loadComments(null,true);
	}

	@Override
	public void onLoadMore() {
		pageNumber = 1;
		loadComments(lastTimestamp,true);
	}
	
	/**
	 * Ends both the refresh and load-more indicators and stamps the list with the current time.
	 */
	final void onLoadComplete() {
				commentListView.stopRefresh();
				commentListView.stopLoadMore();
				// The current time is boxed to Long for DateUtil.formatTime and shown as the list
				// header time.
				commentListView.setHeaderTime(DateUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
	}

	/**
	 * Builds the pager pages: a leading placeholder, one grid per emoji group, then a trailing
	 * placeholder, so N groups give N+2 pages.
	 */
	private void initFacePages() {
		facePageViews = new ArrayList<View>();
		// transparent placeholder pages surround the emoji grids
		View tempP = new View(appContext);
		tempP.setBackgroundColor(Color.TRANSPARENT);
		facePageViews.add(tempP);
		faceAdapters = new ArrayList<FaceAdapter>();
		// faceAdapters gets one entry per group in the same order, which is what lets
		// currentFacePage index it.
		for (int i = 0; i < faceGroups.size(); i++) {
			GridView gView1 = new GridView(appContext);
			FaceAdapter faceAdapter1 = new FaceAdapter(appContext, faceGroups.get(i));
			gView1.setAdapter(faceAdapter1);
			faceAdapters.add(faceAdapter1);
			// Every grid reports taps to this activity's onItemClick.
			gView1.setOnItemClickListener(this);
			// Seven emoji per row, with columns stretched to fill the width.
			gView1.setNumColumns(7);
			gView1.setBackgroundColor(Color.TRANSPARENT);
			gView1.setHorizontalSpacing(1);
			gView1.setVerticalSpacing(1);
			gView1.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gView1.setCacheColorHint(0);
			gView1.setPadding(5, 0, 5, 0);
			gView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gView1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			gView1.setGravity(Gravity.CENTER);
			facePageViews.add(gView1);
		}
		// Trailing placeholder, the last page.
		View tempP2 = new View(appContext);
		tempP2.setBackgroundColor(Color.TRANSPARENT);
		facePageViews.add(tempP2);
	}

	private void initFaceDots() {
		faceDotViews = new ArrayList<ImageView>();
		// One dot per pager page, so with 3 groups there are 5 dots, of which indices 1 to 3 are
		// visible.
		for (int i = 0; i < facePageViews.size(); i++) {
			ImageView imageView = new ImageView(appContext);
			imageView.setBackgroundResource(R.drawable.face_cursor_src);
			LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			faceDotLayout.addView(imageView, layoutParams);
			// The dots for the two placeholder pages are hidden.
			if (i == 0 || i == facePageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			// Dot 1 starts highlighted because the pager opens on page 1, the first grid.
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.face_cursor_hightlight);
			}
			faceDotViews.add(imageView);
		}
	}

	private void initFacePager() {
		FacePagerAdapter facePagerAdapter = new FacePagerAdapter(facePageViews);
		facePager.setAdapter(facePagerAdapter);
		// Opens on the first emoji grid rather than the placeholder.
		facePager.setCurrentItem(1);
		// Adapter index 0 pairs with pager position 1.
		currentFacePage = 0;
		facePager.setOnPageChangeListener(new EventCommentsPageListener(this));
	}

	/**
	 * selectPage is a pager position; the loop starts at 1, so dot 0 is never changed, and only
	 * the matching dot gets the highlight drawable.
	 */
	public void highlightFaceDot(int selectPage) {
		for (int i = 1; i < faceDotViews.size(); i++) {
			if (selectPage == i) {
				faceDotViews.get(i).setBackgroundResource(R.drawable.face_cursor_hightlight);
			} else {
				faceDotViews.get(i).setBackgroundResource(R.drawable.face_cursor_src);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is chosen by currentFacePage, not by parent, so that field must track the
		// visible grid for the tapped position to map to the right emoji.
		Station faceStation = (Station) faceAdapters.get(currentFacePage).getItem(position);
		if (faceStation.getCode() == R.drawable.face_del_icon) {
			int selection = inputEdit.getSelectionStart();
			String text = inputEdit.getText().toString();
			// With the cursor at 0 there is nothing before it, so nothing is deleted.
			if (selection > 0) {
				// This takes everything from one before the cursor to the end, so it equals "]"
				// only when the cursor is at the end and the last character is "]".
				String text2 = text.substring(selection - 1);
				if ("]".equals(text2) && text.lastIndexOf("[") >= 0) {
					// For "hi[smile]" with the cursor at 9, the last "[" is at 2, so delete(2, 9)
					// leaves "hi".
					int start = text.lastIndexOf("[");
					inputEdit.getText().delete(start, selection);
					return;
				}
				// Otherwise one character before the cursor is removed; control then falls through
				// to the label check below.
				inputEdit.getText().delete(selection - 1, selection);
			}
		}
		// Entries with a label are inserted as a drawable span at the cursor, keeping the label as
		// the text.
		if (!TextUtils.isEmpty(faceStation.getLabel())) {
			SpannableString spannableString = EmojiParser.getInstance().createResourceSpan(this, faceStation.getCode(), faceStation.getLabel());
			inputEdit.getText().insert(inputEdit.getSelectionStart(), spannableString);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back first closes an open emoji panel and consumes the event; otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && faceLayout.isShown()) {
			faceLayout.setVisibility(View.GONE);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Fills avatars from topHeadImage6 downward: element 0 goes to image 6, element 1 to image 5,
	 * and so on, so 3 entries fill images 6, 5 and 4.
	 */
	public void showTopHeads(JSONArray array) {
		// Only sizes 1 to 6 have cases; an empty or longer array leaves every image as it was.
		switch (array.size()) {
		case 1:
			topHeadImage6.setVisibility(View.VISIBLE);
			// INVISIBLE, not GONE, keeps the unused slots' space so the shown avatars stay in
			// place.
			topHeadImage5.setVisibility(View.INVISIBLE);
			topHeadImage4.setVisibility(View.INVISIBLE);
			topHeadImage3.setVisibility(View.INVISIBLE);
			topHeadImage2.setVisibility(View.INVISIBLE);
			topHeadImage1.setVisibility(View.INVISIBLE);
			// Logs the single avatar's address before loading it; the "avantaImage" key is read
			// from each object in every case.
			Logger.debug(TAG,array.getJSONObject(0).getString("avantaImage")+"");
			imageLoader.displayImage(array.getJSONObject(0).getString("avantaImage"),topHeadImage6, displayOptions,imageLoadingListener);
			break;
		case 2:
			topHeadImage6.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.INVISIBLE);
			topHeadImage3.setVisibility(View.INVISIBLE);
			topHeadImage2.setVisibility(View.INVISIBLE);
			topHeadImage1.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(array.getJSONObject(0).getString("avantaImage"), topHeadImage6,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1).getString("avantaImage"), topHeadImage5,displayOptions, imageLoadingListener);
			break;
		case 3:
			topHeadImage6.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.INVISIBLE);
			topHeadImage2.setVisibility(View.INVISIBLE);
			topHeadImage1.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(array.getJSONObject(0).getString("avantaImage"), topHeadImage6,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1).getString("avantaImage"), topHeadImage5,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2).getString("avantaImage"), topHeadImage4,displayOptions, imageLoadingListener);
			break;
		case 4:
			topHeadImage6.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.INVISIBLE);
			topHeadImage1.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(array.getJSONObject(0).getString("avantaImage"), topHeadImage6,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1).getString("avantaImage"), topHeadImage5,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2).getString("avantaImage"), topHeadImage4,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(3).getString("avantaImage"), topHeadImage3,displayOptions, imageLoadingListener);
			break;
		case 5:
			topHeadImage6.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.VISIBLE);
			topHeadImage1.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(array.getJSONObject(0).getString("avantaImage"), topHeadImage6,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1).getString("avantaImage"), topHeadImage5,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2).getString("avantaImage"), topHeadImage4,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(3).getString("avantaImage"), topHeadImage3,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(4).getString("avantaImage"), topHeadImage2,displayOptions, imageLoadingListener);
			break;
		case 6:
			topHeadImage6.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.VISIBLE);
			topHeadImage1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(array.getJSONObject(0).getString("avantaImage"), topHeadImage6,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1).getString("avantaImage"), topHeadImage5,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2).getString("avantaImage"), topHeadImage4,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(3).getString("avantaImage"), topHeadImage3,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(4).getString("avantaImage"), topHeadImage2,displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(5).getString("avantaImage"), topHeadImage1,displayOptions, imageLoadingListener);
			break;
		}
	}
	
}
