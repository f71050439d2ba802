/*
 * Pull-to-refresh header: an arrow, progress bar and hint text inside a container whose height the
 * list sets through setVisibleHeight. The container starts at zero height and is kept at the
 * bottom of this view by its gravity. setState moves through three states, flipping the arrow with
 * 180 ms rotations between normal and ready and swapping the arrow for the progress bar while
 * loading. addHeaderContent puts extra views into the ll_topheader layout.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	private LinearLayout container;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintView;

	private LinearLayout headerLayout;
	
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	/**
	 * Duration of each arrow rotation, in milliseconds.
	 */
	private final int animationDuration = 180;
	
	private int state = STATE_NORMAL;
	
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		// Zero height keeps the header hidden until setVisibleHeight grows it.
		LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
		
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		
		headerLayout = (LinearLayout)findViewById(R.id.ll_topheader);
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		// Both rotations turn about the arrow's centre, and fillAfter keeps the end angle. Up
		// leaves the arrow turned -180 degrees and down brings it back to 0.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(animationDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(animationDuration);
		rotateDownAnimation.setFillAfter(true);
	}
	
	public void setState(int state) {
		// Repeating the current state is a no-op, so animations are not restarted.
		if (state == this.state) return ;
		
		if (state == STATE_LOADING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(state){
		case STATE_NORMAL:
			// The switch compares against the old state, which is why this.state is updated only
			// at the end.
			if (this.state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (this.state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			hintView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				// Clearing first makes the up rotation start from 0 even if the down rotation is
				// still running.
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		
		this.state = state;
	}
	
	/**
	 * 添加自定义header布局
	 * @param view
	 */
	public void addHeaderContent(View view){
		headerLayout.addView(view);
	}
	
	public void setVisibleHeight(int height) {
		// Negative heights are clamped, e.g. -15 becomes 0.
		if (height < 0) height = 0;
		LinearLayout.LayoutParams  lp = (LinearLayout.LayoutParams)container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}
	
	public int getVisibleHeight() {
		// Returns the height from the last layout, which can lag behind a height just passed to
		// setVisibleHeight until the next layout pass.
		return container.getHeight();
	}
	
}
