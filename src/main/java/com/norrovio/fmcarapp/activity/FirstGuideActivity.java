/*
 * Shows a four-page introduction in a ViewPager and, when the start button on the last page is
 * pressed, opens either HomeActivity or LoginActivity. initView inflates the pages into pageViews
 * and reads any saved token from the "token" preferences file. initData finds the pager, and
 * initListener attaches the adapter to it. onClick picks the destination from the token read in
 * initView; it is not read again.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends BaseActivity {

	private List<View> pageViews;
	private ViewPager viewPager;
	LayoutInflater inflater;
	private View guide1View, guide2View, guide3View, guide4View;
	TextView startButton;
	private String token, savedText;
	private static final String TAG = "FirstGuideActivity";
	private SharedPreferences tokenPrefs;

	@Override
	protected void initView() {
		setContentView(R.layout.firstguide);
		pageViews = new ArrayList<View>();
		inflater = getLayoutInflater();
		guide1View = inflater.inflate(R.layout.guide1, null);
		guide2View = inflater.inflate(R.layout.guide2, null);
		guide3View = inflater.inflate(R.layout.guide3, null);
		guide4View = inflater.inflate(R.layout.guide4, null);
		// Each page gets full-width, full-height layout params before it is added to the pager.
		guide1View
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.FILL_PARENT));
		guide2View
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.FILL_PARENT));
		guide3View
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.FILL_PARENT));
		guide4View
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.FILL_PARENT));
		// Only the last page carries the start button, so onClick can fire only from that page.
		startButton = (TextView) guide4View.findViewById(R.id.tv_start_guide4);
		pageViews.add(guide1View);
		pageViews.add(guide2View);
		pageViews.add(guide3View);
		pageViews.add(guide4View);
		tokenPrefs = this.getSharedPreferences("token", Context.MODE_PRIVATE);
		// The empty default means a missing token leads onClick to the login screen.
		token = tokenPrefs.getString("token", "");

	}

	@Override
	protected void initData() {
		viewPager = (ViewPager) findViewById(R.id.vp_firstguide);
	}

	@Override
	protected void initListener() {
		viewPager.setAdapter(new GuidePagerAdapter());
		startButton.setOnClickListener(this);
		// Keeps up to two pages on each side of the current one attached; from page 1 or 2 this
		// covers all four pages.
		viewPager.setOffscreenPageLimit(2);
	}

	@Override
	protected void initState() {

	}

	@Override
	public void onClick(View v) {
		// With a stored token the login screen is skipped
		if (!TextUtils.isEmpty(token)) {
			// Publishes the token to YouwoApplication.token before HomeActivity starts.
			YouwoApplication.token = token;
			Intent intentto = new Intent(FirstGuideActivity.this,
					HomeActivity.class);
			tokenPrefs = this
					.getSharedPreferences("token", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = tokenPrefs.edit();
			// Stores "101" under firstlogintag in the same preferences file; commit writes
			// synchronously before the activity switch.
			editor.putString("firstlogintag", "101");
			editor.commit();
			startActivity(intentto);
			FirstGuideActivity.this.finish();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
		}

	}

	/**
	 * Serves the prebuilt views in pageViews directly; the object returned from instantiateItem is
	 * the View itself, which is why isViewFromObject compares by identity.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Detaches the page but leaves it in pageViews, so the same view object is reattached when
		 * the pager asks for that position again.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1), 0);
			if (arg1 == pageViews.size() - 1) {
			}
			return pageViews.get(arg1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
