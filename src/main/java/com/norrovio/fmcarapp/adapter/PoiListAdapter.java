/*
 * Lists POI name strings and reports a tap on a name through the Handler given at construction, by
 * way of PoiClickListener. getView reuses a recycled row when it is offered one and rebinds the
 * text and the listener on every call.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	/**
	 * The field is package-private so that PoiClickListener can post to it.
	 */
	Handler handler;
	private TextView poiText;

	public PoiListAdapter(Context context, Handler handler, List<String> items) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.poilistitem,
					null);
		}
		poiText = (TextView) arg1.findViewById(R.id.tv_poiitem);
		final String poi = items.get(arg0);
		poiText.setText(poi);
		// The listener is set on the TextView, not on the row, so it fires only for taps on the
		// text. It is replaced on each bind so that a recycled row reports its current name.
		poiText.setOnClickListener(new PoiClickListener(this, poi));
		return arg1;
	}

}
