/*
 * Footer for a pull-to-load list. It inflates xlistview_footer into itself and keeps its content,
 * progress and hint views. setState maps the three STATE_ constants to either a hint text or the
 * progress bar, while showHint and showProgress swap the two directly. The content view's bottom
 * margin and height are changed through its LinearLayout params, so a caller can stretch the
 * footer or collapse it to zero height.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	private Context context;
	
	private View contentView;
	private View progressBar;
	private TextView hintView;
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setState(int state) {
		// Both views are hidden first and then only the one for the state is shown. INVISIBLE
		// keeps their space, unlike the GONE used by showHint and showProgress.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	public void setHint(String hint) {
		hintView.setText(hint);
	}

	public void setBottomMargin(int height) {
		// Negative heights are ignored and the old margin stays; 0 is accepted.
		if (height < 0) return ;
		// The cast assumes the content view's parent in xlistview_footer is a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	public void showHint() {
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	public void showProgress() {
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		// Zero height hides the content while the footer stays attached; showContent restores
		// WRAP_CONTENT.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	
	public void showContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)contentView.getLayoutParams();
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		this.context = context; 
		
		// Inflating with a null root drops the layout's root params, so width and height are set
		// explicitly after adding it.
		LinearLayout footerView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(footerView);
		footerView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		contentView = footerView.findViewById(R.id.xlistview_footer_content);
		progressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
}
