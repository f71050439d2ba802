/*
 * Hosts three message tabs, system, dynamic and friend, in a ViewPager driven by a TitlesView
 * header. onCreate reads unread counts from the intent to place badges, builds the fragment list
 * the adapter serves, and opens the tab that matches a pending push code. Tab index, badge index
 * and fragment index share the same 0/1/2 order, so the label list and the fragment list must
 * change together. The static isActive flag is true from onCreate until onDestroy, and both ways
 * out report result 505 to the caller.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.view.TitlesView;

import java.util.ArrayList;

public class MessagesList extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = "MessagesList";
	private ImageView backButton;
	private TextView titleText;
	static TitlesView titlesView = null;

	private Intent intent;
	public static Handler handler = new MessagesListHandler();

	private ArrayList<Fragment> fragments;
	ViewPager newsPager;

	/**
	 * Unread counts; without intent extras they stay 0 and no badge is shown.
	 */
	int feedCount, systemCount, friendCount;

	private ImageView confirmButton;

	public static boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelist);
		intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			feedCount = b.getInt("feedCount");
			systemCount = b.getInt("systemCount");
			friendCount = b.getInt("friendCount");
		}
		isActive = true;

		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("消息");

		backButton = (ImageView) findViewById(R.id.btn_topbar_back);
		backButton.setOnClickListener(this);

		confirmButton = (ImageView) findViewById(R.id.btn_topbar_confirm);
		confirmButton.setVisibility(View.GONE);

		titlesView = (TitlesView) findViewById(R.id.titlesView);
		ArrayList<String> labels = new ArrayList<String>();
		labels.add("系统");
		labels.add("动态");
		labels.add("好友");

		titlesView.setTitles(labels);
		titlesView.setOnTitleSelectedListener(new TitlesTabListener(this));
		// Badge indices follow the label order: the feed count marks tab 1, the friend count tab
		// 2, and the system count tab 0.
		if (feedCount > 0) {
			titlesView.showBadge(1);
		}

		if (friendCount > 0) {
			titlesView.showBadge(2);
		}

		if (systemCount > 0) {
			titlesView.showBadge(0);
		}

		newsPager = (ViewPager) findViewById(R.id.vp_news);
		newsPager.setOnPageChangeListener(new MessagesPageListener(this));

		SystemMessageFragment systemMessageFragment = new SystemMessageFragment();
		MessageDynamicFragment messageDynamicFragment = new MessageDynamicFragment();
		FriendMessageFragment friendMessageFragment = new FriendMessageFragment();

		fragments = new ArrayList<Fragment>();
		fragments.add(systemMessageFragment);
		fragments.add(messageDynamicFragment);
		fragments.add(friendMessageFragment);

		newsPager.setAdapter(new MessagesPagerAdapter(getSupportFragmentManager()));
		// ViewPager raises a limit below 1 to 1, so the neighbouring page is still kept.
		newsPager.setOffscreenPageLimit(0);
		// Opens the tab that matches the pending notification code
		int messageType = AppConfig.pushMessageType;
		switch (messageType) {
		case 301:
		case 401:
		case 411:
		case 421:
		case 431:
		case 441:
		case 461:
		case 462:
		case 463:
		case 464:
		case 465:
		case 466:
		case 502:
		case 503:
		case 470:
			newsPager.setCurrentItem(0);
			AppConfig.pushMessageType = 0;
			break;
		case 201:
		case 202:
		case 203:
		case 204:
			newsPager.setCurrentItem(1);
			AppConfig.pushMessageType = 0;
			break;
		case 101:
		case 111:
			newsPager.setCurrentItem(2);
			AppConfig.pushMessageType = 0;
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			// Result 505 goes back with the launching intent, the same as on the back key.
			setResult(505, intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before super handles the key, so the back key finishes with the same
		// 505 result as the top-bar button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(505, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MessagesPagerAdapter extends FragmentPagerAdapter {
		public MessagesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Only logs and skips the superclass, so the adapter does not detach fragments that leave
		 * the pager.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i("destroyItem", position + "");
		}
	}

}
