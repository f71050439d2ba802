/*
 * Shows a JSONArray of events as rows with title, registration time, address, cost, interest and
 * join counts, and an optional picture. Each bind stores the event JSON as the row tag and
 * attaches an EventItemClickListener, which reads that tag and posts to the shared handler.
 * EventImageLoadingListener uses the shared context to size the picture. context, imageOptions and
 * handler are package-private so those listeners can reach them.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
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
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventListAdapter extends BaseAdapter {

	private JSONArray events;
	private LayoutInflater inflater;
	Context context;
	DisplayImageOptions imageOptions;
	Handler handler;

	public EventListAdapter(Context context, JSONArray events,
			Handler handler) {
		this.context = context;
		this.events = events;
		this.handler = handler;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Shows a placeholder drawable while loading, caches in memory and on disk, and honours
		// EXIF orientation.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.myattention_bg_rect)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows.
		return events == null ? 0 : events.size();
	}

	public void appendEvents(JSONArray events) {
		// Appends into the same JSONArray passed to the constructor, so the caller's array grows
		// too. events must be non-null here.
		this.events.addAll(events);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return events == null ? null : events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only the inflated view is reused; the child views are looked up again on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_list_item, null);
		}
		ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TextView tv_address = (TextView) convertView
				.findViewById(R.id.tv_address);
		TextView tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
		TextView tv_inserting = (TextView) convertView
				.findViewById(R.id.tv_inserting);
		TextView tv_jion = (TextView) convertView.findViewById(R.id.tv_jion);
		
		JSONObject event = events.getJSONObject(position);
		tv_info.setText(event.getString("title"));
		tv_time.setText(event.getString("registrationTime"));
		tv_address.setText(event.getString("address"));
		tv_cost.setText(event.getString("money"));
		String imgurl = event.getString("imgUrl");
		String favoritesId=event.getString("favoritesId");
		tv_inserting.setText(event.getString("interestNumber") + "人感兴趣");
		tv_jion.setText(event.getString("joinNumber") + "人已参加");
		// getIntValue yields 0 when the key is missing.
		int imgWide = event.getIntValue("imgWide");
		int imgHigh = event.getIntValue("imgHigh");
		// A blank or whitespace-only url hides the picture. VISIBLE must be set again because a
		// recycled row may have been hidden earlier.
		if (imgurl != null && !"".equals(imgurl.trim())) {
			iv_pic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(imgurl, iv_pic,
					imageOptions,
					new EventImageLoadingListener(EventListAdapter.this, imgWide, imgHigh));
		} else {
			iv_pic.setVisibility(View.GONE);
		}
		convertView.setTag(event);
		// A new listener is created on each bind so its favoritesId and position match the current
		// row.
		convertView.setOnClickListener(new EventItemClickListener(this,favoritesId,position));
		return convertView;
	}

	

}
