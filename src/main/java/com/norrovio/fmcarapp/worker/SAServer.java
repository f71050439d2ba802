/*
 * Builds the worker home screen: a tab strip over a ViewPager whose pages are chosen from a JSON
 * list of function modules. onCreate reads that list from the static
 * YouwoApplication.functionListStr, or from the "functionListStr" entry of the "token" preferences
 * when the static is null. It maps each module code to a tab title and a fragment, then hands the
 * fragments to SAPagerAdapter, which pages through the same list by index. Listener objects built
 * with this activity tie tab taps and page swipes together, and onResume jumps to a fixed page
 * when AppConfig.pushMessageType holds a handled push type.
 */
package com.norrovio.fmcarapp.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.session.CacheKeyProvider;
import com.norrovio.fmcarapp.session.FileUtils;
import com.norrovio.fmcarapp.session.VoicePlayer;
import com.norrovio.fmcarapp.slidmenu.BaseFragmentActivity;
import com.norrovio.fmcarapp.view.TitlesView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class SAServer extends BaseFragmentActivity {
	TitlesView titlesView = null;
	/**
	 * Maps the five module codes the server may send to their tab titles; a code outside these
	 * five gives null and gets neither a tab nor a page.
	 */
	private HashMap<String, String> codeNames = new HashMap<String, String>();
	/**
	 * Gets one entry per module in list order, including null for unknown codes, so its indexes
	 * follow functionList rather than the pages.
	 */
	LinkedList<String> tabTitles = new LinkedList<String>();
	JSONArray functionList = null;
	SharedPreferences prefs2;
	private SharedPreferences.Editor prefsEditor2;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always more than 2000 ms later.
	 */
	private long lastBackPressTime = 0;
	ViewPager viewPager;
	private TextView backButton;
	TextView titleView;
	TextView confirmButton;
	/**
	 * Pages in tab order; SAPagerAdapter reads this list directly, so it has to be filled before
	 * the adapter is set at the end of onCreate.
	 */
	private ArrayList<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs2 = getSharedPreferences("token", Context.MODE_PRIVATE);
		prefsEditor2 = prefs2.edit();
		codeNames.put("YYMK", "预约");
		codeNames.put("TXMK", "提醒");
		codeNames.put("JYMK", "救援");
		codeNames.put("HFMK", "回访");
		codeNames.put("DJMK", "登记");
		setContentView(R.layout.saserver);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Log.i("xxx", "functionListStr : " + YouwoApplication.functionListStr);
		// Only a null static value triggers the preference lookup; the "" default then leaves
		// functionList null and the screen with no pages.
		if (YouwoApplication.functionListStr == null)
			YouwoApplication.functionListStr = prefs2.getString("functionListStr", "");
		if (YouwoApplication.functionListStr != null && !YouwoApplication.functionListStr.equals("")) {
			functionList = JSONObject.parseArray(YouwoApplication.functionListStr);
		}
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("预约");
		backButton = (TextView) findViewById(R.id.tv_topbar_back);
		backButton.setVisibility(View.GONE);
		confirmButton = (TextView) findViewById(R.id.tv_topbar_confirm);
		confirmButton.setText("工作日志");
		confirmButton.setOnClickListener(new ServerActionClickListener(this));
		titlesView = (TitlesView) findViewById(R.id.titlesView);
		viewPager = (ViewPager) findViewById(R.id.vp_news);
		ArrayList<String> dataList = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
		if (functionList != null) {
			// The single-module branch also hides the confirm button for TXMK, JYMK and HFMK; in
			// the loop below only YYMK changes it, so other modules keep the layout's visibility.
			if (functionList.size() == 1) {
				// 如果只有一个功能模块
				JSONObject functionObject = functionList.getJSONObject(0);
				String text = codeNames.get(functionObject.getString("code"));
				tabTitles.add(text);
				// In both branches a title and a fragment are added together only for known codes,
				// so dataList and fragments stay the same length and tab i matches page i.
				if (null != text) {
					dataList.add(text);
					if (functionObject.getString("code").equals("YYMK")) {
						AppointmentFragment appointmentFragment = new AppointmentFragment();
						fragments.add(appointmentFragment);
						confirmButton.setVisibility(View.VISIBLE);
					} else if (functionObject.getString("code").equals("TXMK")) {
						InsuranceAlertFragment insuranceAlertfragment = new InsuranceAlertFragment();
						fragments.add(insuranceAlertfragment);
						confirmButton.setVisibility(View.GONE);
					} else if (functionObject.getString("code").equals("JYMK")) {
						SArescueFirstFragment sArescueFirstFragment = new SArescueFirstFragment();
						fragments.add(sArescueFirstFragment);
						confirmButton.setVisibility(View.GONE);
					} else if (functionObject.getString("code").equals("HFMK")) {
						CallbackListFragment callbackListFragment = new CallbackListFragment();
						fragments.add(callbackListFragment);
						confirmButton.setVisibility(View.GONE);
					} else if (functionObject.getString("code").equals("DJMK")) {
						RegisterFragment registerFragment = new RegisterFragment();
						fragments.add(registerFragment);
						confirmButton.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// With modules [TXMK, YYMK], for example, this gives tabs 提醒, 预约 and pages
				// InsuranceAlertFragment, AppointmentFragment, so page indexes follow the server's
				// order.
				for (int i = 0; i < functionList.size(); i++) {
					JSONObject functionObject = (JSONObject) functionList.get(i);
					String text = codeNames.get(functionObject
							.getString("code"));
					tabTitles.add(text);
					if (null != text) {
						dataList.add(text);
						if (functionObject.getString("code").equals("YYMK")) {
							AppointmentFragment appointmentFragment = new AppointmentFragment();
							fragments.add(appointmentFragment);
							confirmButton.setVisibility(View.VISIBLE);
						} else if (functionObject.getString("code").equals(
								"TXMK")) {
							InsuranceAlertFragment insuranceAlertfragment = new InsuranceAlertFragment();
							fragments.add(insuranceAlertfragment);
						} else if (functionObject.getString("code").equals(
								"JYMK")) {
							SArescueFirstFragment sArescueFirstFragment = new SArescueFirstFragment();
							fragments.add(sArescueFirstFragment);
						} else if (functionObject.getString("code").equals(
								"HFMK")) {
							CallbackListFragment callbackListFragment = new CallbackListFragment();
							fragments.add(callbackListFragment);
						} else if (functionObject.getString("code").equals(
								"DJMK")) {
							RegisterFragment registerFragment = new RegisterFragment();
							fragments.add(registerFragment);
						}
					}
				}
			}
		}
		// With no known modules the strip shows one placeholder title while fragments stays empty,
		// so the adapter reports 0 pages.
		if (dataList.size() == 0)
			dataList.add("没有配置功能模块");
		titlesView.setTitles(dataList);
		viewPager.setAdapter(new SAPagerAdapter(getSupportFragmentManager()));
		titlesView.setOnTitleSelectedListener(new ServerTitleListener(this));
		// ViewPager raises a limit below 1 to 1, so the neighbouring pages are still kept alive.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new ServerPageChangeListener(this));
	}

	private void showConfirmButton() {
		confirmButton.setVisibility(View.VISIBLE);
	}
	final void hideConfirmButton( ) {
		confirmButton.setVisibility(View.GONE);
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
	 * position, so each prebuilt instance is added once.
	 */
	public class SAPagerAdapter extends FragmentPagerAdapter {
		
		public SAPagerAdapter(FragmentManager fm) {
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
		  @Override
	        public void destroyItem(ViewGroup container, int position, Object object) {
			  Log.i("destroyItem", position+"");
	        	super.destroyItem(container, position, object);
	        
	        }
	}
	
	@Override
    protected void onResume() {
        super.onResume();        
        
        // The push message type is shared state set elsewhere; each handled case resets it to 0
        // so the switch runs only once per request.
        switch (com.norrovio.fmcarapp.util.AppConfig.pushMessageType) {
 		// Page 0 is whichever module came first in functionList, so this shows the appointment
 		// page only when YYMK is listed first.
 		case 501:
 			//切换订单模块
 			viewPager.setCurrentItem(0);
 			showConfirmButton();
 			titleView.setText("预约处理");
 			AppointmentFragment.shouldReload = true;
 			com.norrovio.fmcarapp.util.AppConfig.pushMessageType = 0;
 			break;
 		// Page 1 also depends on list order; ViewPager clamps an index past the last page, so with
 		// a single module it stays on page 0.
 		case 511:
 			//提醒
 			viewPager.setCurrentItem(1);
 			hideConfirmButton( ) ;
 			titleView.setText("提醒处理");
 			com.norrovio.fmcarapp.util.AppConfig.pushMessageType = 0;
 			break;
 			
 		default:
 			break;
 		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: a first press at time T shows the toast and stores T; a second press at
			// T+1500 is not over 2000, so the app exits, while one at T+2500 shows the toast again
			// and stores the new time.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// Before exiting, the cache directory from CacheKeyProvider is deleted and the
				// static VoicePlayer.localPaths list is emptied.
				FileUtils fUtils = new FileUtils();
				fUtils.deleteDir(CacheKeyProvider.getCachePath());
				VoicePlayer.localPaths.clear();
				exitApp();
			}

			// Both branches consume the back press, so the default handling never runs for it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
