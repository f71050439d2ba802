/*
 * Test screen for sharing. It extends plain Activity, so it does not use the shared setup steps of
 * BaseActivity. onCreate gets the share service from ShareUtil and binds the four platform
 * checkboxes. The share button goes to ShareDemoClickListener, which gets this activity.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.ShareUtil;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Share test page: the ticked platforms (Sina, QQ, WeChat, Moments) get sample content.
 */
public class ShareDemoActivity extends Activity {
	UMSocialService socialService;
	/**
	 * Package-private, like the other checkboxes, so a listener of this package can read which are
	 * ticked.
	 */
	CheckBox shareCheckBox1;
	CheckBox shareCheckBox2;
	CheckBox shareCheckBox3;
	CheckBox shareCheckBox4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedemo);
		socialService = ShareUtil.getShareService();
		shareCheckBox1 = (CheckBox) findViewById(R.id.cb_sina_sharedemo);
		shareCheckBox2 = (CheckBox) findViewById(R.id.cb_qq_sharedemo);
		shareCheckBox3 = (CheckBox) findViewById(R.id.cb_weixin_sharedemo);
		shareCheckBox4 = (CheckBox) findViewById(R.id.cb_circle_sharedemo);
		// The listener gets this activity, so it can reach the service and the checkboxes through
		// their package-private fields.
		findViewById(R.id.btn_share_sharedemo).setOnClickListener(new ShareDemoClickListener(this));
	}
}
