/*
 * Wraps the "data" array of a JSON record as a list adapter for album rows. It inflates
 * album_list_item views and keeps their image and text children in an AlbumViewHolder stored as
 * the view tag. addItems appends to the same array and asks attached lists to redraw.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private JSONArray items;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private JSONObject json;
	
	public AlbumAdapter(Context mContext, JSONObject records) {
		context = mContext;
		json = records;
		// The record must carry a "data" array. It is read once here, and later additions go
		// through addItems.
		items = json.getJSONArray("data");
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Appends every entry of newItems to items, then calls notifyDataSetChanged so any attached
	 * list asks the adapter again for its rows.
	 */
	public void addItems(JSONArray newItems) {
		items.addAll(newItems);
		this.notifyDataSetChanged();
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		
		// Only a freshly inflated row builds a holder. A recycled row already carries the one set
		// as its tag below.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.album_list_item, null);
			AlbumViewHolder holder = new AlbumViewHolder();
			((AlbumViewHolder) holder).headPhoto = (ImageView) contentView.findViewById(R.id.img_album_itemheadphoto);
			((AlbumViewHolder) holder).name = (TextView) contentView.findViewById(R.id.img_album_itemheadname);
			((AlbumViewHolder) holder).count = (TextView) contentView.findViewById(R.id.img_album_itemheadnum);
			contentView.setTag(holder);
		} else {
			AlbumViewHolder holder = (AlbumViewHolder) contentView.getTag();
		}
		return contentView;
	}
	
	/**
	 * Inner holder whose three fields are looked up once per inflated row and then reached through
	 * the view tag.
	 */
	public class AlbumViewHolder {
		ImageView headPhoto;
		TextView name;
		TextView count;
	}
}
