/*
 * Lists shop staff and offers actions for each person in a bottom popup. initState requests the
 * get_shop_staff list with WorkersListResponseCallback, and list taps go to
 * WorkersListItemClickListener. showActionPopup and hideActionPopup pair the popup with window
 * dimming to alpha 0.5 and the reset to 1. The popup rows handled in onClick read phoneNumber,
 * userId and consultName, which must hold the chosen worker before the popup is used, and Back
 * closes an open popup before leaving the screen.
 */
package com.norrovio.fmcarapp.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.WorkersListAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class WorkersListActivity extends BaseActivity {
	private static final String TAG = "WorkersListActivity";

	ListView workersListView;

	WorkersListAdapter workersAdapter;

	Handler handler = new WorkersListHandler(this);
	private PopupWindow popupWindow;
	String phoneNumber;
	String userId;
	String consultName;

	@Override
	protected void initView() {
		setContentView(R.layout.workerslist);
		// Image options with memory and disc caching, stored in the inherited displayOptions
		// field.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	@Override
	protected void initData() {
		rightImage = (ImageView) findViewById(R.id.btn_topbar_confirm);
		rightImage.setVisibility(View.GONE);
		leftImage = (ImageView) findViewById(R.id.btn_topbar_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("工作人员");
		workersListView = (ListView) findViewById(R.id.lv_workerlist);
	}

	@Override
	protected void initListener() {
		leftImage.setOnClickListener(this);
		workersListView.setOnItemClickListener(new WorkersListItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_topbar_back:
			WorkersListActivity.this.finish();
			break;
		case R.id.ll_seedetails_workerlist:
			Intent intent;
			// Tapping one's own entry opens MyPersonalCenterActivity without extras, while anyone
			// else opens OtherPersonalCenterActivity with the userId extra. userId must be
			// non-null here since equals is called on it.
			if (userId.equals(YouwoApplication.userId)) {
				intent = new Intent(
						WorkersListActivity.this,
						MyPersonalCenterActivity.class);
			} else {
				intent = new Intent(
						WorkersListActivity.this,
						OtherPersonalCenterActivity.class);
				intent.putExtra("userId", userId);
			}
			startActivity(intent);
			hideActionPopup();
			break;
		case R.id.ll_consultonline_workerlist:
			intent = new Intent(WorkersListActivity.this,
					LetterOtherActivity.class);
			// The chat partner is passed through static YouwoApplication fields, not intent
			// extras.
			YouwoApplication.friendId = userId;
			YouwoApplication.friendName = consultName;
			startActivity(intent);
			hideActionPopup();
			break;
		case R.id.ll_phone_workerlist:
			// ACTION_DIAL only fills the dialer with phoneNumber; the user still places the call.
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"
							+ phoneNumber));
			startActivity(intent);
			hideActionPopup();
			break;
		case R.id.ll_cancle_workerlist:
			hideActionPopup();
			break;
		}
	}

	@Override
	protected void initState() {
		sixthCallback = new WorkersListResponseCallback(this);
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		String requesUrl2 = URLEncodedUtils.format(params, "UTF-8");
		requestData(new HttpRequest(appContext, requesUrl2,
				getString(R.string.get_shop_staff), "get"), sixthCallback);
		showLoading("");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the popup was open, hideActionPopup closes it and returning true consumes the back
		// press. Otherwise the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && hideActionPopup()) {
			
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	final void showActionPopup() {
		// Guards against stacking popups: a showing popup is left as is, otherwise a new
		// PopupWindow is built each time.
		if(popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		popupWindow = new PopupWindow(this);
		popupWindow.setContentView(getLayoutInflater().inflate(
				R.layout.workerlist_popwin, null));
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.my_popwindow_bottom);
		// Dims the activity window to alpha 0.5 behind the popup, applying the new attributes
		// after the popup is shown. hideActionPopup restores alpha 1.
		WindowManager.LayoutParams params = WorkersListActivity.this.getWindow().getAttributes();
		params.alpha = 0.5f;
		popupWindow.showAtLocation((View) WorkersListActivity.this.findViewById(R.id.ll_workerlist),
				Gravity.BOTTOM, 0, 0);
		WorkersListActivity.this.getWindow().setAttributes(
				params);
	}

	/**
	 * Returns true only if a popup was showing and got dismissed, which lets onKeyDown decide
	 * whether to consume Back.
	 */
	private boolean hideActionPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			WindowManager.LayoutParams params = WorkersListActivity.this.getWindow().getAttributes();
			params.alpha = 1f;
			WorkersListActivity.this.getWindow().setAttributes(
					params);
			return true;
		} else {
			return false;
		}
	}

}
