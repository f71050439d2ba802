package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An empty list, set on a list before its data arrives (the list adds its header and footer
 * when it gets an adapter).
 */
public class PersonalCenterAdapter extends BaseAdapter {

	/**
	 * The context is not kept; no row is ever built.
	 */
	public PersonalCenterAdapter(Context context) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Never called while getCount returns 0.
		return convertView;
	}
}
