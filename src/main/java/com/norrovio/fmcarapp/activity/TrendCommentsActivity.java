/*
 * Lists the comments on one feed and lets the user refresh, page further, post a comment or reply,
 * delete a comment after confirmation, and type emoji from a paged grid. initView reads the intent
 * extras, initData finds the views and builds the emoji pager, initListener wires clicks, and
 * initState installs four callbacks and starts the first load. isDetail chooses between two GET
 * endpoints, and both report to sixthCallback. A send posts either a new comment or a reply,
 * depending on whether replyCommentId is set. The emoji pager has a blank page at each end, and
 * its dot row hides the dots for those two pages.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TrendCommentsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, MListView.OnLoadListener {
	private static final String TAG = "TrendCommentsActivity";
	private ImageView faceButton;
	EditText inputEditText;
	private View sendButtonLayout;
	MListView commentListView;
	TextView praiseCountView;
	ViewPager faceViewPager;
	private LinearLayout faceDotLayout;
	private View faceLayout;
	private ArrayList<View> faceViews;
	private List<FaceAdapter> faceAdapters;
	private List<List<Station>> faceGroups;
	ArrayList<ImageView> faceCursors;
	View praiseLayout;
	private ImageView topHeadImage6;
	private ImageView topHeadImage5;
	private ImageView topHeadImage4;
	private ImageView topHeadImage3;
	private ImageView topHeadImage2;
	private ImageView topHeadImage1;
	private String feedFatherId;
	private String feedId;
	private String userId;
	/**
	 * Taken from the "no" extra (default -1) and sent unchanged as the "no" parameter of
	 * loadFeedComments.
	 */
	private int startNo;
	TrendCommentsAdapter commentAdapter;
	/**
	 * Read from the extra key "pariseCount", spelled that way; it shows as "-1" when the extra is
	 * absent.
	 */
	private int praiseCount;
	/**
	 * Paging cursor that onLoadMore sends as the timestamp parameter; null or empty asks for the
	 * first page.
	 */
	String lastTimestamp;
	int pageNo;
	/**
	 * Index into faceAdapters, not into the pager: pager item 0 is a blank view, so pager item 1
	 * goes with adapter 0.
	 */
	int currentFacePage = 0;
	JSONArray commentArray;
	/**
	 * When this is non-empty, the send button posts a reply to this comment instead of a new
	 * comment; every send resets it to "".
	 */
	String replyCommentId;
	/**
	 * This position and deleteCommentId are read by the remind_confirm case: one removes the row
	 * locally, the other names the comment in the delete request.
	 */
	int deletePosition;
	String deleteCommentId;
	private SimpleImageLoadingListener imageLoadingListener;
	private Intent intent;
	/**
	 * From the "isdetail" extra; it picks loadFeedDetailComments over loadFeedComments for the
	 * first load, refresh and load-more.
	 */
	boolean isDetail = false;
	Handler handler = new CommentDeleteHandler(this);

    @Override
    protected void initView() {
        setContentView(R.layout.trendcomments);
        intent = this.getIntent();
        feedFatherId = intent.getStringExtra("feedFatherId");
        feedId = intent.getStringExtra("feedId");
        userId = intent.getStringExtra("userId");
        startNo = intent.getIntExtra("no", -1);
        // Stays -1 when the sender supplies no "pariseCount" extra.
        praiseCount = intent.getIntExtra("pariseCount", -1);
        isDetail = intent.getBooleanExtra("isdetail", false);
        // initFaceGrids in initData iterates faceGroups, so it has to be set here first.
        faceGroups = EmojiParser.getInstance().emojiPages;
        // Avatars are cached in memory and on disc, so the same URL is not fetched again on each
        // list bind.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        imageLoadingListener = new AvatarLoadingListener(this);
    }

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.INVISIBLE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("评论列表");
		faceButton = (ImageView) findViewById(R.id.img_facebtn_trendcomments);
		inputEditText = (EditText) findViewById(R.id.et_input_trendcomments);
		sendButtonLayout = findViewById(R.id.ll_sendbtn_trendcomments);
		commentListView = (MListView) findViewById(R.id.lv_trendcomments);
		commentListView.setLoadListener(this);
		praiseCountView = (TextView) findViewById(R.id.tv_praisenum);
		// Shown as received, including -1 when the extra was missing.
		praiseCountView.setText(praiseCount + "");
		praiseLayout = findViewById(R.id.ll_praise_comments);
		// The field numbers run opposite to the layout ids: topHeadImage6 is img_tophead1 and
		// topHeadImage1 is img_tophead6. showTopHeadImages fills from topHeadImage1, so it starts
		// at the tophead6 view.
		topHeadImage6 = (ImageView) findViewById(R.id.img_tophead1_trendcomments);
		topHeadImage5 = (ImageView) findViewById(R.id.img_tophead2_trendcomments);
		topHeadImage4 = (ImageView) findViewById(R.id.img_tophead3_trendcomments);
		topHeadImage3 = (ImageView) findViewById(R.id.img_tophead4_trendcomments);
		topHeadImage2 = (ImageView) findViewById(R.id.img_tophead5_trendcomments);
		topHeadImage1 = (ImageView) findViewById(R.id.img_tophead6_trendcomments);
		faceViewPager = (ViewPager) findViewById(R.id.vp_face_contains_trendcomments);
		faceDotLayout = (LinearLayout) findViewById(R.id.vp_face_dot_trendcomments);
		faceLayout = findViewById(R.id.ll_face_layout_trendcomments);
		// Order matters: initFaceDots makes one dot per entry in faceViews, and initFaceViewPager
		// hands faceViews to the adapter, so the grids must exist first.
		initFaceGrids();
		initFaceDots();
		initFaceViewPager();
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		faceButton.setOnClickListener(this);
		sendButtonLayout.setOnClickListener(this);
		inputEditText.setOnClickListener(this);
		topHeadImage6.setOnClickListener(this);
		topHeadImage5.setOnClickListener(this);
		topHeadImage4.setOnClickListener(this);
		topHeadImage3.setOnClickListener(this);
		topHeadImage2.setOnClickListener(this);
		topHeadImage1.setOnClickListener(this);
		commentListView.setOnItemClickListener(new CommentItemClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "onDestroy");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			this.finish();
			break;
		// Delete confirmation: the row is removed from commentArray and the list is redrawn before
		// the server request is sent; ninthCallback receives the result.
		case R.id.remind_confirm:
			commentArray.remove(deletePosition);
			commentAdapter.notifyDataSetChanged();
			MultipartEntity params = new MultipartEntity();
			try {
				params.addPart("feedCommentId", new StringBody(deleteCommentId,
						Charset.forName("utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String tag = getString(R.string.delete_feedcomment);
			HttpRequest request = new HttpRequest(appContext, params, tag,
					"post");
			requestData(request, ninthCallback);
			dismissDialog();
			break;
		case R.id.remind_cancle:
			dismissDialog();
			break;
		case R.id.img_facebtn_trendcomments:
			// The button's tag is the panel state: null means the emoji panel is hidden, 1 means
			// it is showing. The keyboard is closed before the panel opens so the two do not
			// overlap.
			if (faceButton.getTag() == null) {
				inputMethodManager.hideSoftInputFromWindow(
						faceButton.getWindowToken(), 0);
				faceButton.setTag(1);
				faceLayout.setVisibility(View.VISIBLE);
				faceButton.setImageResource(R.drawable.keyboard_btn);
			} else {
				faceButton.setTag(null);
				faceLayout.setVisibility(View.GONE);
				faceButton.setImageResource(R.drawable.grayface_btn);
			}
			break;
		// Tapping the input closes the emoji panel and resets the tag, so the next tap on the face
		// button opens the panel again.
		case R.id.et_input_trendcomments:
			inputMethodManager.showSoftInput(inputEditText, 0);
			faceButton.setTag(null);
			faceLayout.setVisibility(View.GONE);
			faceButton.setImageResource(R.drawable.grayface_btn);
			break;
		case R.id.ll_sendbtn_trendcomments:
			// Trimmed before the check, so input made only of spaces counts as empty: a toast
			// appears and nothing is sent.
			String content = inputEditText.getText().toString().trim();
			MultipartEntity params2 = new MultipartEntity();
			try {
				if (!TextUtils.isEmpty(content)) {
					params2.addPart("content", new StringBody(content,
							Charset.forName("utf-8")));
				} else {
					Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// With replyCommentId set, only content and feedCommentId are posted, to the reply
				// endpoint with eighthCallback. Otherwise content, feedId and feedUserId go to the
				// comment endpoint with seventhCallback.
				if (!TextUtils.isEmpty(replyCommentId)) {
					params2.addPart("feedCommentId", new StringBody(
							replyCommentId, Charset.forName("utf-8")));
					// 回复
					String tag2 = getString(R.string.reply_commentfeed);
					HttpRequest request2 = new HttpRequest(appContext, params2,
							tag2, "post");
					requestData(request2, eighthCallback);
				} else {
					params2.addPart("feedId",
							new StringBody(feedId, Charset.forName("utf-8")));
					params2.addPart("feedUserId", new StringBody(userId,
							Charset.forName("utf-8")));
					// 评论
					String tag2 = getString(R.string.to_commentfeed);
					HttpRequest request2 = new HttpRequest(appContext, params2,
							tag2, "post");
					requestData(request2, seventhCallback);
					inputEditText.setText("");
				}

				// Runs after either branch: it clears the text and any reply hint and resets
				// replyCommentId, so the next send is a plain comment unless a reply target is
				// chosen again.
				inputEditText.setText("");
				inputEditText.setHint("");
				replyCommentId = "";
				inputMethodManager.hideSoftInputFromWindow(
						inputEditText.getWindowToken(), 0);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void initState(){
		// The callbacks are assigned before the first load, because both load methods pass
		// sixthCallback to requestData.
		sixthCallback = new CommentsLoadCallback(this);
		seventhCallback = new CommentSubmitCallback(this);
		eighthCallback = new CommentSubmitRetryCallback(this);
		ninthCallback = new CommentErrorCallback(this);
		if (isDetail) {
			loadFeedDetailComments(null, true);
		} else {
			loadFeedComments(null, true);
		}
	}


	/**
	 * GET with feedFatherId, no and count=10, plus timestamp when one is given. For example,
	 * feedFatherId "a", startNo 3 and no timestamp format to feedFatherId=a&no=3&count=10.
	 */
	void loadFeedComments(String timestamp, boolean showProgress) {
		List<NameValuePair> qParams = new LinkedList<NameValuePair>();
		qParams.add(new BasicNameValuePair("feedFatherId", feedFatherId));
		qParams.add(new BasicNameValuePair("no", startNo + ""));
		qParams.add(new BasicNameValuePair("count", "10"));
		if (!TextUtils.isEmpty(timestamp)) {
			qParams.add(new BasicNameValuePair("timestamp", timestamp));
		}
		String params = URLEncodedUtils.format(qParams, HTTP.UTF_8);
		String tag = getString(R.string.feed_comments);
		HttpRequest request = new HttpRequest(appContext, params, tag, "get");
		requestData(request, sixthCallback);
		if (showProgress) {
			showLoading("");
		}
	}

	/**
	 * Unlike loadFeedComments, this sends neither feedFatherId nor no. feedId is added only when
	 * it is non-empty, and count stays 10.
	 */
	final void loadFeedDetailComments(String timestamp, boolean showProgress) {
		List<NameValuePair> qParams = new LinkedList<NameValuePair>();
		if (!TextUtils.isEmpty(feedId)) {
			qParams.add(new BasicNameValuePair("feedId", feedId));
		}
		if (!TextUtils.isEmpty(timestamp)) {
			qParams.add(new BasicNameValuePair("timestamp", timestamp));
		}
		qParams.add(new BasicNameValuePair("count", "10"));
		String params = URLEncodedUtils.format(qParams, HTTP.UTF_8);
		String tag = getString(R.string.feeddetail_comments);
		HttpRequest request = new HttpRequest(appContext, params, tag, "get");
		requestData(request, sixthCallback);
		if (showProgress) {
			showLoading("");
		}
	}

	@Override
	public void onRefresh() {
		if (isDetail) {
			loadFeedDetailComments(null, true);
		} else {
			loadFeedComments(null, true);
		}
	}

	@Override
	public void onLoadMore() {
		pageNo = 1;
		if (isDetail) {
			loadFeedDetailComments(lastTimestamp, true);
		} else {
			loadFeedComments(lastTimestamp, true);
		}
	}

	/**
	 * Ends both list indicators and stamps the header with the current time; nothing in this class
	 * calls it.
	 */
	final void onLoadComplete() {
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		commentListView.setHeaderTime(DateUtil.formatDate(System.currentTimeMillis()));
	}

	/**
	 * Builds the pager pages: a transparent view, then one 7-column grid per emoji group, then
	 * another transparent view. With 3 groups, faceViews holds 5 entries. Every grid sends its
	 * item clicks to onItemClick.
	 */
	private void initFaceGrids() {
		faceViews = new ArrayList<View>();
		View leftView = new View(appContext);
		leftView.setBackgroundColor(Color.TRANSPARENT);
		faceViews.add(leftView);
		
		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < faceGroups.size(); i++) {
			GridView gv = new GridView(appContext);
			FaceAdapter adapter = new FaceAdapter(appContext, faceGroups.get(i));
			gv.setAdapter(adapter);
			faceAdapters.add(adapter);
			gv.setOnItemClickListener(this);
			gv.setNumColumns(7);
			gv.setBackgroundColor(Color.TRANSPARENT);
			gv.setHorizontalSpacing(1);
			gv.setVerticalSpacing(1);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gv.setCacheColorHint(0);
			gv.setPadding(5, 0, 5, 0);
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			gv.setGravity(Gravity.CENTER);
			faceViews.add(gv);
		}
		
		View rightView = new View(appContext);
		rightView.setBackgroundColor(Color.TRANSPARENT);
		faceViews.add(rightView);
	}

	/**
	 * One dot per pager page. The first and last dots are GONE because they belong to the blank
	 * pages, and dot 1 starts highlighted to match the pager's initial item. With 5 pages, dots 1
	 * to 3 are visible.
	 */
	private void initFaceDots() {
		faceCursors = new ArrayList<ImageView>();
		for (int i = 0; i < faceViews.size(); i++) {
			ImageView imageView = new ImageView(appContext);
			imageView.setBackgroundResource(R.drawable.face_cursor_src);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			// LayoutParams sizes are in pixels, so the dot is 8 by 8 pixels whatever the screen
			// density.
			layoutParams.width = 8;
			layoutParams.height = 8;
			faceDotLayout.addView(imageView, layoutParams);
			if (i == 0 || i == faceViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.face_cursor_hightlight);
			}
			faceCursors.add(imageView);
		}
	}

	private void initFaceViewPager() {
		faceViewPager.setAdapter(new FacePagerAdapter(faceViews));
		// Opens on the first real grid rather than the blank page, and currentFacePage 0 matches
		// it.
		faceViewPager.setCurrentItem(1);
		currentFacePage = 0;
		faceViewPager.setOffscreenPageLimit(2);
		faceViewPager.setOnPageChangeListener(new FaceCursorPageListener(this));
	}

	/**
	 * position is a pager index. The loop starts at 1, so dot 0 is never restyled; the last dot
	 * may be restyled but stays GONE.
	 */
	public void highlightFaceDot(int position) {
		for (int i = 1; i < faceCursors.size(); i++) {
			if (position == i) {
				faceCursors.get(i).setBackgroundResource(
						R.drawable.face_cursor_hightlight);
			} else {
				faceCursors.get(i).setBackgroundResource(
						R.drawable.face_cursor_src);
			}
		}
	}

	/**
	 * 表情页面的gridview的点击监听事件 参数：adapterview 各item view 的父view view
	 * 当前点击的view adapterview中当前点击的view的位置 当前点击的view的id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked item is looked up in the adapter at currentFacePage. If that index does not
		// match the visible grid, position is resolved against the wrong emoji group.
		Station localFaces = (Station) faceAdapters.get(currentFacePage)
				.getItem(position);
		// With the delete icon: for "hi[smile]" and the cursor at 9, the check sees "]" and
		// lastIndexOf finds "[" at 2, so delete(2, 9) leaves "hi". substring(cursorPosition - 1)
		// takes everything to the end of the text, so this branch is taken only when the text
		// after cursorPosition - 1 is exactly "]".
		if (localFaces.getCode() == R.drawable.face_del_icon) {
			int cursorPosition = inputEditText.getSelectionStart();
			String input = inputEditText.getText().toString();
			if (cursorPosition > 0) {
				// If the character just before the cursor is "]", the text back to the last "[" is
				// removed as one emoji label; without any "[" only the "]" is removed.
				if ("]".equals(input.substring(cursorPosition - 1))) {
					int index = input.lastIndexOf("[");
					if (index >= 0) {
						inputEditText.getText().delete(index, cursorPosition);
						return;
					}
				}
				inputEditText.getText().delete(cursorPosition - 1,
						cursorPosition);
			}
		}
		// Any face with a non-empty label is inserted at the cursor as a span that EmojiParser
		// builds from the face's drawable code and label.
		if (!TextUtils.isEmpty(localFaces.getLabel())) {
			SpannableString spannableString = EmojiParser.getInstance()
					.createResourceSpan(this, localFaces.getCode(),
							localFaces.getLabel());
			inputEditText.getText().insert(
					inputEditText.getSelectionStart(), spannableString);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result 502 is set on every back press, even when the press only closes the emoji
			// panel.
			this.setResult(502, intent);
			// An open emoji panel takes the first back press, and the activity stays. Only a later
			// press reaches the default handling.
			if(faceLayout.isShown()){
				faceLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * For a size n from 1 to 6, the first n slots from topHeadImage1 become visible and load
	 * avantaImage from items 0 to n-1. The rest are INVISIBLE, so they keep their space. With 3
	 * items, slots 1 to 3 load and slots 4 to 6 are hidden. A size of 0 or over 6 leaves every
	 * slot as it was.
	 */
	public void showTopHeadImages(JSONArray array){
		switch (array.size()) {
		case 1:
			topHeadImage1.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.INVISIBLE);
			topHeadImage3.setVisibility(View.INVISIBLE);
			topHeadImage4.setVisibility(View.INVISIBLE);
			topHeadImage5.setVisibility(View.INVISIBLE);
			topHeadImage6.setVisibility(View.INVISIBLE);
			Logger.debug(TAG, array.getJSONObject(0).getString("avantaImage") + "");
			
			imageLoader.displayImage(array.getJSONObject(0)
					.getString("avantaImage"), topHeadImage1, displayOptions, imageLoadingListener);
			break;
		case 2:
			topHeadImage1.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.INVISIBLE);
			topHeadImage4.setVisibility(View.INVISIBLE);
			topHeadImage5.setVisibility(View.INVISIBLE);
			topHeadImage6.setVisibility(View.INVISIBLE);
			
			imageLoader.displayImage(array.getJSONObject(0)
					.getString("avantaImage"), topHeadImage1, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1)
					.getString("avantaImage"), topHeadImage2, displayOptions, imageLoadingListener);
			break;
		case 3:
			topHeadImage1.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.INVISIBLE);
			topHeadImage5.setVisibility(View.INVISIBLE);
			topHeadImage6.setVisibility(View.INVISIBLE);
			
			imageLoader.displayImage(array.getJSONObject(0)
					.getString("avantaImage"), topHeadImage1, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1)
					.getString("avantaImage"), topHeadImage2, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2)
					.getString("avantaImage"), topHeadImage3, displayOptions, imageLoadingListener);
			break;
		case 4:
			topHeadImage1.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.INVISIBLE);
			topHeadImage6.setVisibility(View.INVISIBLE);
			
			imageLoader.displayImage(array.getJSONObject(0)
					.getString("avantaImage"), topHeadImage1, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1)
					.getString("avantaImage"), topHeadImage2, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2)
					.getString("avantaImage"), topHeadImage3, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(3)
					.getString("avantaImage"), topHeadImage4, displayOptions, imageLoadingListener);
			break;
		case 5:
			topHeadImage1.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.VISIBLE);
			topHeadImage6.setVisibility(View.INVISIBLE);
			
			imageLoader.displayImage(array.getJSONObject(0)
					.getString("avantaImage"), topHeadImage1, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1)
					.getString("avantaImage"), topHeadImage2, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2)
					.getString("avantaImage"), topHeadImage3, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(3)
					.getString("avantaImage"), topHeadImage4, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(4)
					.getString("avantaImage"), topHeadImage5, displayOptions, imageLoadingListener);
			break;
		case 6:
			topHeadImage1.setVisibility(View.VISIBLE);
			topHeadImage2.setVisibility(View.VISIBLE);
			topHeadImage3.setVisibility(View.VISIBLE);
			topHeadImage4.setVisibility(View.VISIBLE);
			topHeadImage5.setVisibility(View.VISIBLE);
			topHeadImage6.setVisibility(View.VISIBLE);
			
			imageLoader.displayImage(array.getJSONObject(0)
					.getString("avantaImage"), topHeadImage1, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(1)
					.getString("avantaImage"), topHeadImage2, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(2)
					.getString("avantaImage"), topHeadImage3, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(3)
					.getString("avantaImage"), topHeadImage4, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(4)
					.getString("avantaImage"), topHeadImage5, displayOptions, imageLoadingListener);
			imageLoader.displayImage(array.getJSONObject(5)
					.getString("avantaImage"), topHeadImage6, displayOptions, imageLoadingListener);
			break;
		default:
			break;
		}
	}
}
