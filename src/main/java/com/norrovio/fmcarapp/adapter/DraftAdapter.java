/*
 * Lists one row per entry in the shared static TrackRegistry.tracks. Row taps go through
 * DraftItemClickListener to the Handler given at construction.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.TrackRegistry;

public class DraftAdapter extends BaseAdapter {
	private Context context;
	Handler handler;
	protected static final String TAG = "DraftAdapter";

	public DraftAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

	}

	@Override
	public int getCount() {
		// The count reads the static list at call time, so changes to TrackRegistry.tracks appear
		// after notifyDataSetChanged.
		return TrackRegistry.tracks.size();
	}

	@Override
	public Object getItem(int position) {
		return TrackRegistry.tracks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, ignoring convertView, and no track data is bound
		// into it.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_draft_center, null);
		convertView.setOnClickListener(new DraftItemClickListener(this,position));
		return convertView;
	}

	
}
