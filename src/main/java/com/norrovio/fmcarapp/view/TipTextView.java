/*
 * A FrameLayout that inflates tips_view into itself: a title TextView plus a count badge. Each
 * constructor stores the context and inflates the layout, after which the setters forward to those
 * two child views. The background setters, including the overridden setBackgroundResource, act on
 * the title rather than on this frame. Padding and margin arguments pass through DateUtil.dipToPx
 * with the stored context before they are applied.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.DateUtil;

public class TipTextView extends FrameLayout {

	private TextView countView;

	public TextView titleView;

	private Context context;

	public TipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		initView();
	}

	public TipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		initView();
	}

	public TipTextView(Context context) {
		super(context);

		this.context = context;

		initView();
	}

	private void initView() {
		// Inflating with this view as the root attaches the layout's children directly to the
		// frame, so the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.tips_view, this);

		titleView = (TextView)findViewById(R.id.textView1);
		countView = (TextView)findViewById(R.id.tv_num);
	}

	public void setWhiteBackground(){
		titleView.setBackgroundColor(Color.WHITE);
	}
	
	public void setRectBackground(){
		titleView.setBackgroundResource(R.drawable.white_bg_rect);
	}
	
	public void setMsgBackground(){
		titleView.setBackgroundResource(R.drawable.title_tomsg);
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}


	public void hideCount() {
		countView.setVisibility(View.GONE);
	}

	public void showCount() {
		countView.setVisibility(View.VISIBLE);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}
	
	/**
	 * Redirects to the title view; the frame's own background is left unchanged.
	 */
	@Override
	public void setBackgroundResource(int resid){
		titleView.setBackgroundResource(resid);
	}

	public void setTitleSize(float size) {
		titleView.setTextSize(size);
	}

	/**
	 * Caps the display: 150 shows "99+" and 99 shows "99".
	 */
	public void setCount(int count) {
		if (count > 99)
			countView.setText("99+");
		else
			countView.setText(String.valueOf(count));
	}

	public void setTitlePadding(int padingLeft, int padingTop, int padingRight, int padingBottom) {
		titleView.setPadding(DateUtil.dipToPx(context, padingLeft), DateUtil.dipToPx(context, padingTop), 
				DateUtil.dipToPx(context, padingRight), DateUtil.dipToPx(context, padingBottom));
	}

	/**
	 * The cast requires the title to sit in a RelativeLayout within tips_view. The params are
	 * edited in place without calling setLayoutParams, so the new margins take effect at the next
	 * layout pass.
	 */
	public void setTitleMargins(int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)titleView.getLayoutParams();

		lp.leftMargin = DateUtil.dipToPx(context, left);
		lp.topMargin = DateUtil.dipToPx(context, top);
		lp.rightMargin = DateUtil.dipToPx(context, right);
		lp.bottomMargin = DateUtil.dipToPx(context, bottom) ;
	}
}
