/*
 * Lays out one child view per item of a BaseAdapter in a plain LinearLayout, with no recycling or
 * scrolling, building the children each time an adapter is set.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {
	private static final String TAG = "CustomLinearLayout";

	private BaseAdapter adapter;

	public void setAdapter(BaseAdapter adp) {
		this.adapter = adp;
		if(this.adapter != null){
			this.removeAllViews();
			fillViews();
		}
	}

	/**
	 * Appends without clearing first, so calling this again outside setAdapter adds a second copy
	 * of every child.
	 */
	public void fillViews() {
		int viewcount = adapter.getCount();
		for(int i = 0; i < viewcount; i++){
			View view = adapter.getView(i, null, null);
			this.addView(view, i);
		}
	}

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomLinearLayout(Context context) {
		super(context);
	}
}
