/*
 * Hosts the rescue message screen: a title strip with one tab and a ViewPager whose only page is
 * an SArescueFirstFragment, served from fragmentList by the inner adapter. onCreate records the
 * created instance and isActive in static fields. When YouwoApplication.functionListStr is
 * non-empty, onCreate also parses it into functionList. Tab selection and page changes go to
 * RescuerTabSelectListener and RescuerPageChangeListener, and every onResume reselects tab 0.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.slidmenu.BaseFragmentActivity;
import com.norrovio.fmcarapp.view.TitlesView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class Rescuer extends BaseFragmentActivity {
	ViewPager newsPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * isActive is true from onCreate until onDestroy. The static instance is cleared in onDestroy
	 * while it still points at the instance being destroyed.
	 */
	public static boolean isActive = false;
	public static Rescuer instance = null;
	static TitlesView titlesView = null;
	TextView titleText;
	private TextView backText;
	private TextView confirmText;
	JSONArray functionList = null;
	/**
	 * Static, so all instances share one handler, created once when the class loads.
	 */
	public static Handler messageHandler = new RescuerTabHandler();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.saserver);
		instance = this;
		isActive = true;
		Log.i("xxx", "functionListStr : " + YouwoApplication.functionListStr);
		// A null or empty string leaves functionList null.
		if (YouwoApplication.functionListStr != null && !YouwoApplication.functionListStr.equals("")) {
			functionList = JSONObject.parseArray(YouwoApplication.functionListStr);
		}
		titleText = (TextView) this.findViewById(R.id.tv_title);
		titleText.setText("消息");

		backText = (TextView) this.findViewById(R.id.tv_topbar_back);
		backText.setVisibility(View.GONE);

		confirmText = (TextView) this.findViewById(R.id.tv_topbar_confirm);
		confirmText.setVisibility(View.GONE);

		titlesView = (TitlesView) this.findViewById(R.id.titlesView);

		// Tab titles and fragmentList are built in the same order with one entry each, so tab 0
		// matches page 0.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("救援");

		titlesView.setTitles(titles);
		titlesView.setOnTitleSelectedListener(new RescuerTabSelectListener(this));

		this.newsPager = (ViewPager) this.findViewById(R.id.vp_news);

		SArescueFirstFragment sArescueFirstFragment = new SArescueFirstFragment();

		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(sArescueFirstFragment);

		this.newsPager.setAdapter(new FragmentListAdapter(
				this.getSupportFragmentManager()));
		// ViewPager treats a limit below 1 as 1, so 0 here behaves as 1.
		this.newsPager.setOffscreenPageLimit(0);
		// With a single page, ViewPager clamps item 1 to the last index, 0.
		this.newsPager.setCurrentItem(1);
		this.newsPager.setOnPageChangeListener(new RescuerPageChangeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		titlesView.selectTab(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		// A newer Rescuer already stored in instance is left in place.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Pages are exactly the entries of fragmentList, so getCount and getItem stay in step with it.
	 * getItem returns the stored fragment rather than building a new one.
	 */
	public class FragmentListAdapter extends FragmentPagerAdapter {

		public FragmentListAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Only delegates to FragmentPagerAdapter, which detaches the fragment instead of
			// removing it.
			super.destroyItem(container, position, object);
		}
	}

}
