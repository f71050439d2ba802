/*
 * Adds a sliding menu to the base activity by forwarding lifecycle calls, content views and menu
 * commands to a SlidingActivityDelegate. The delegate is created in onCreate after the base setup,
 * so the forwarding methods rely on onCreate having run first. Every setContentView overload
 * funnels into the three-argument form, which also registers the view with the delegate as the
 * content above the menu. On resume, a subclass that set the AbsListView field gets a scroll
 * listener that pauses image loading while scrolling or flinging.
 */
package com.norrovio.fmcarapp.slidmenu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class BaseSlidingFragmentActivity extends BaseFragmentActivity implements
		SlidingActivity {

	private SlidingActivityDelegate slidingDelegate;

	protected AbsListView AbsListView;
	protected DisplayImageOptions options;
	/**
	 * By default images keep loading during a scroll and pause during a fling; subclasses may
	 * change these before onResume.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	// 图片下载器
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		slidingDelegate = new SlidingActivityDelegate(this);
		slidingDelegate.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingDelegate.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Views not found in the activity's own content are looked up through the delegate.
		return (v != null) ? v : slidingDelegate.findViewById(id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingDelegate.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyScrollListener();
	}

	@Override
	public void setContentView(int id) {
		// Inflating with a null parent drops the layout root's params; the next overload applies
		// MATCH_PARENT on both sides instead.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		super.setContentView(v, params);
		slidingDelegate.registerAboveContentView(v, params);
	}

	@Override
	public void setBehindContentViewId(int id) {
		this.setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View v) {
		this.setBehindContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// Behind views go only to the delegate, not into the activity's own content.
		slidingDelegate.setBehindContentView(v, params);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingDelegate.getSlidingMenu();
	}

	@Override
	public void showMenu() {
		slidingDelegate.showMenu();
	}

	@Override
	public void showContent() {
		slidingDelegate.showContent();
	}

	@Override
	public void showSecondaryMenu() {
		slidingDelegate.showSecondaryMenu();
	}

	@Override
	public void toggleSlidingMenu() {
		slidingDelegate.toggleSlidingMenu();
	}

	@Override
	public void setSlidingEnabled(boolean b) {
		slidingDelegate.setSlidingEnabled(b);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean b = this.slidingDelegate.onKeyUp(keyCode, event);
		// The activity's default key handling runs only when the delegate does not consume the
		// key.
		if (!b)
			return super.onKeyUp(keyCode, event);
		return b;
	}
	
	private void applyScrollListener() {
		// Nothing happens unless a subclass set AbsListView; each resume installs a fresh
		// listener.
		if (AbsListView != null) {
			AbsListView
					.setOnScrollListener(new PauseOnScrollListener(imageLoader,
							pauseOnScroll, pauseOnFling));
		}
	}

}
