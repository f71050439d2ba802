/*
 * Activity whose four setup hooks are all empty, adding no view, data, listeners or state.
 */
package com.norrovio.fmcarapp.activity;

public class NoActivity extends BaseActivity {

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initState() {
		
	}
	
}
