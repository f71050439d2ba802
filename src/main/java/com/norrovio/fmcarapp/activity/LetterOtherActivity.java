/*
 * Shows a direct-message conversation with the friend whose id and name are held in
 * YouwoApplication, and lets the user send text with emoji or switch to voice recording. It fills
 * BaseActivity's hooks: initView sets the layout and static flags, initData binds the views and
 * builds the emoji pager, initListener wires the controls, and initState creates the response
 * callbacks and requests the message list. The emoji pager pads its pages with a blank view at
 * each end, so pager indexes run one ahead of the emoji group indexes. Text is posted as a
 * multipart form, and pull-to-refresh asks for the list again with lastTimestamp. The static
 * fields instance, currentFriendId and isVisible expose the open conversation to other code.
 */
package com.norrovio.fmcarapp.activity;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.FaceAdapter;
import com.norrovio.fmcarapp.adapter.FacePagerAdapter;
import com.norrovio.fmcarapp.adapter.LetterOtherAdapter;
import com.norrovio.fmcarapp.adapter.PersonalCenterAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.domain.Station;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.norrovio.fmcarapp.util.VoiceRecorder;
import com.norrovio.fmcarapp.view.MListView;
import com.norrovio.fmcarapp.view.XListViewHeader;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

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

public class LetterOtherActivity extends BaseActivity implements AdapterView.OnItemClickListener,MListView.OnLoadListener{
	public static LetterOtherActivity instance;

	/**
	 * Hold-to-record area. It is shown in place of inputLayout while recordToggle's tag is set,
	 * and its touches go to VoiceRecordTouchListener.
	 */
	private View recordButton;
	private ImageView faceToggle;
    ViewPager facePager;
    private View faceLayout;
    private LinearLayout faceDotLayout;
    private List<FaceAdapter> faceAdapters;
    /**
     * Laid out as a blank view, then one GridView per entry of faceGroups, then another blank
     * view. Pager index i from 1 to the group count therefore shows faceGroups index i - 1.
     */
    private ArrayList<View> facePages;
    private List<List<Station>> faceGroups;
    /**
     * One dot per entry of facePages, at the same indexes. The dots for the two blank end pages
     * are hidden.
     */
    ArrayList<ImageView> dotViews;
	private ImageView recordToggle;
	private static final String TAG6 = "LetterOtherActivity";
	
	private View listFooter;
	LetterOtherAdapter messageAdapter;
	private EditText inputEdit;
	private View sendButton;
	private View inputLayout;
	MListView listView4;
	private XListViewHeader listHeader;
	ProgressBar headerProgress;
	private RelativeLayout topLayout;
	private View emptyView;
	private TextView loadMoreText;
	
    ImageView animatePic;
    int lastPosition;

    VoiceRecorder viewHelper;
    double lastValue;
    float lastFraction;

	/**
	 * Sent as the "timestamp" parameter by onRefresh.
	 */
	String lastTimestamp;
	JSONArray messages;
	int pageNumber;
	boolean hasMore;
	int[] screenLocation = new int[2];
	/**
	 * Copy of YouwoApplication.friendId taken in initState. It throws if that id is null.
	 */
	public static String currentFriendId;
	/**
	 * True from initView until onDestroy.
	 */
	public static boolean isVisible=false;
	/**
	 * Index into faceAdapters, not into facePages. setupFacePager sets it to 0 while the pager
	 * shows page 1, the first real emoji page, and onItemClick uses it to pick the adapter that
	 * was tapped.
	 */
	int currentFacePage = 0;

	public Handler handler = new VoiceMessageHandler(this);

	

	@Override
	protected void initView() {
		setContentView(R.layout.letterotherlist);
		isVisible=true;
		instance = this;
		// initFaceItems builds one page per group read here, so this must be set before that
		// method runs.
		faceGroups = EmojiParser.getInstance().emojiPages;
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isVisible=false;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.INVISIBLE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(YouwoApplication.friendName);
		animatePic = (ImageView) findViewById(R.id.animatepic_letterother);
		recordToggle = (ImageView) findViewById(R.id.img_torecordlayout_letterotherlist);
		faceToggle = (ImageView) findViewById(R.id.img_facebtn_letterotherlist);
		inputEdit = (EditText) findViewById(R.id.et_input_letterotherlist);
		sendButton = findViewById(R.id.ll_sendbtn_letterotherlist);
		recordButton = findViewById(R.id.ll_recordbtn_letterotherlist);
		inputLayout = findViewById(R.id.ll_inputlayout_letterotherlist);
		loadMoreText = new TextView(this);
		loadMoreText.setText("下拉加载跟多");
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setPadding(10, 10, 10, 10);
		
		listView4 = (MListView) findViewById(R.id.lv_letterlist);
		// Pulling up to load is disabled and onLoadMore is empty; only pull-down refresh through
		// onRefresh asks for more messages.
		listView4.setPullLoadEnable(false);
		listView4.setLoadListener(this);
		listHeader = listView4.getHeader();
		listFooter = listView4.getFooterView();
		listFooter.setVisibility(View.GONE);

		headerProgress = (ProgressBar) listHeader
				.findViewById(R.id.pb_top_mlistview);
		headerProgress.setVisibility(View.VISIBLE);

		listView4.setAdapter(new PersonalCenterAdapter(this));
		facePager = (ViewPager) findViewById(R.id.vp_face_contains_letterother);
		faceDotLayout = (LinearLayout) findViewById(R.id.vp_face_dot_letterother);
		faceLayout = findViewById(R.id.ll_face_layout_letterother);

		// Order matters. initFaceItems fills facePages, initFaceDots sizes the dots from it, and
		// setupFacePager hands those same pages to the adapter.
		initFaceItems();
		initFaceDots();
		setupFacePager();
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_topbar_back:
			finish();
			break;
		
		case R.id.img_torecordlayout_letterotherlist:
			// The tag serves as the mode flag: null means text input, 1 means recording. Entering
			// record mode hides the keyboard and the emoji panel and clears the draft.
			if (recordToggle.getTag() == null) {
				inputMethodManager.hideSoftInputFromWindow(
						recordToggle.getWindowToken(), 0);

				recordToggle.setTag(1);
				recordButton.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
				faceLayout.setVisibility(View.GONE);
				inputEdit.setText("");
			} else {
				recordToggle.setTag(null);
				recordButton.setVisibility(View.GONE);
				inputLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.img_facebtn_letterotherlist:
			// The tag is null while the emoji panel is hidden. Opening the panel also brings back
			// the text input layout and changes the icon to a keyboard.
			if (faceToggle.getTag() == null) {
				inputMethodManager.hideSoftInputFromWindow(
						faceToggle.getWindowToken(), 0);
				faceToggle.setTag(1);
				faceLayout.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.GONE);
				inputLayout.setVisibility(View.VISIBLE);
				faceToggle.setImageResource(R.drawable.keyboard_btn);
			} else {
				faceToggle.setTag(null);
				faceLayout.setVisibility(View.GONE);
				faceToggle.setImageResource(R.drawable.grayface_btn);
			}
			break;
		// Tapping the text field closes the emoji panel and resets its toggle, so the keyboard and
		// the panel are not shown together.
		case R.id.et_input_letterotherlist:
			faceLayout.setVisibility(View.GONE);
			inputMethodManager.showSoftInput(inputEdit, 0);
			faceToggle.setTag(null);
			faceToggle.setImageResource(R.drawable.grayface_btn);
			break;
		case R.id.ll_sendbtn_letterotherlist:
			String input = inputEdit.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and is not
			// sent.
			if (TextUtils.isEmpty(input)) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Sends friendId and content as UTF-8 parts in a POST to direct_message_add,
					// with the reply going to seventhCallback. If StringBody throws, nothing is
					// sent and the draft stays in the field.
					MultipartEntity multipartEntity = new MultipartEntity();
					multipartEntity
							.addPart(
									"friendId",
									new StringBody(YouwoApplication.friendId,
											Charset.forName("utf-8")));
					multipartEntity.addPart("content", new StringBody(input,
							Charset.forName("utf-8")));

					HttpRequest req = new HttpRequest(
							LetterOtherActivity.this, multipartEntity,
							getString(R.string.direct_message_add),
							"post");
					requestData(req, seventhCallback);
					inputEdit.setText("");
					showLoading("");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		
		
		}
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		recordToggle.setOnClickListener(this);
		faceToggle.setOnClickListener(this);
		inputEdit.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		recordButton.setOnTouchListener(new VoiceRecordTouchListener(this));
	}

	@Override
	protected void initState() {
		// Callbacks are split by purpose: sixth handles the message list, seventh handles a sent
		// message, and eighth handles history.
		sixthCallback = new LetterListResponse(this);
		seventhCallback = new NewLetterResponse(this);
		eighthCallback = new LetterHistoryResponse(this);
		currentFriendId = new String(YouwoApplication.friendId);
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs
				.add(new BasicNameValuePair("friendId", YouwoApplication.friendId));
		// The parameters become a query such as "friendId=42" before the GET to
		// direct_message_list.
		String params = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		requestData(
				new HttpRequest(this, params,
						getString(R.string.direct_message_list), "get",
						false
				), sixthCallback);
		showLoading("");
		
	}

	
	

	/* 添加表情 */

	private void initFaceItems() {
		// A blank view opens and closes the page list, around the emoji grids. For example, three
		// emoji groups give five pages, and pages 1 to 3 hold the grids.
		facePages = new ArrayList<View>();

		View preView = new View(appContext);
		preView.setBackgroundColor(Color.TRANSPARENT);
		facePages.add(preView);

		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < faceGroups.size(); i++) {

			GridView gridView = new GridView(appContext);
			FaceAdapter faceAdapter = new FaceAdapter(appContext,
					faceGroups.get(i));
			gridView.setAdapter(faceAdapter);
			faceAdapters.add(faceAdapter);
			gridView.setOnItemClickListener(this);
			gridView.setNumColumns(7);
			gridView.setBackgroundColor(Color.TRANSPARENT);
			gridView.setHorizontalSpacing(1);
			gridView.setVerticalSpacing(1);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setCacheColorHint(0);
			gridView.setPadding(5, 0, 5, 0);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			gridView.setGravity(Gravity.CENTER);
			facePages.add(gridView);
		}

		View nextView = new View(appContext);
		nextView.setBackgroundColor(Color.TRANSPARENT);
		facePages.add(nextView);

	}

	/**
	 * 绘制表情导航图标
	 */
	private void initFaceDots() {
		dotViews = new ArrayList<ImageView>();
		// Builds one 8×8 dot with 10-unit side margins for each page. The end dots stay GONE
		// because they match the blank pages, and dot 1 starts highlighted to match
		// setCurrentItem(1) in setupFacePager.
		for (int i = 0; i < facePages.size(); i++) {
			ImageView imageView = new ImageView(appContext);
			imageView.setBackgroundResource(R.drawable.face_cursor_src);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));

			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;

			faceDotLayout.addView(imageView, layoutParams);

			if (i == 0 || i == facePages.size() - 1) {
				imageView.setVisibility(View.GONE);
			}

			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.face_cursor_hightlight);
			}
			dotViews.add(imageView);
		}
	}

	private void setupFacePager() {
		facePager.setAdapter(new FacePagerAdapter(facePages));
		// Starts on page 1 so the user first sees a real emoji grid rather than the leading blank
		// view.
		facePager.setCurrentItem(1);
		currentFacePage = 0;
		facePager.setOnPageChangeListener(new FacePageChangeListener(this));

	}

	public void highlightFaceDot(int position) {
		// position is a facePages index. The loop starts at 1, so the hidden leading dot is never
		// highlighted; for position 2, dot 2 is highlighted and every other dot from 1 up is
		// reset.
		for (int i = 1; i < dotViews.size(); i++) {
			if (position == i) {
				dotViews.get(i).setBackgroundResource(
						R.drawable.face_cursor_hightlight);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.face_cursor_src);
			}
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open emoji panel and consumes the key. Only a second Back reaches the
		// default handling that leaves the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && faceLayout.isShown()) {
			faceLayout.setVisibility(View.GONE);
			faceToggle.setImageResource(R.drawable.grayface_btn);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * GridView单击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

		// currentFacePage must point at the page that was tapped, because position is only
		// meaningful within that page's adapter.
		Station s = (Station) faceAdapters.get(currentFacePage).getItem(position);
		if (s.getCode() == R.drawable.face_del_icon) {
			int selectionStart = inputEdit.getSelectionStart();
			String content = inputEdit.getText().toString();
			// The delete icon removes a whole bracketed token when the character before the cursor
			// is "]". For "hi[smile]" with the cursor at 9, the character at 8 is "]", lastIndexOf
			// finds "[" at 2, and deleting 2 to 9 leaves "hi". Otherwise one character is removed,
			// and nothing is removed at position 0.
			if (selectionStart > 0) {
				String imageString = "]";
				String body = content.substring(selectionStart - 1, selectionStart);
				if (imageString.equals(body)) {
					int tempSelectStart = content.lastIndexOf("[", selectionStart - 1);
					if (tempSelectStart >= 0) {
						inputEdit.getText().delete(tempSelectStart, selectionStart);
						return;
					}
				}
				inputEdit.getText().delete(selectionStart - 1, selectionStart);
			}
		}

		// Runs after the delete step unless that step returned early. Only items with a label are
		// inserted, as an image span at the cursor.
		if (!TextUtils.isEmpty(s.getLabel())) {
			SpannableString spannableString = EmojiParser.getInstance()
					.createResourceSpan(this, s.getCode(), s.getLabel());
			inputEdit.getText().insert(inputEdit.getSelectionStart(),
					spannableString);
		}
	}

	
	@Override
	public void onLoadMore() {
	}
	@Override
	public void onRefresh() {
		// Resets paging to the first page. The reply goes to the same sixthCallback as the list
		// loaded in initState.
		pageNumber=1;
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("friendId",
				YouwoApplication.friendId));
		nameValuePairs.add(new BasicNameValuePair("timestamp", lastTimestamp));

		String params = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		requestData(
				new HttpRequest(this, params,
						getString(R.string.direct_message_list), "get"),
				sixthCallback);
	}
}
