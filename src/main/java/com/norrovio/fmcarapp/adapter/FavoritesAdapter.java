/*
 * Shows a JSONArray of favorites, each an object with a "type", a "favoritesId" and an "info"
 * object, in one of two row layouts. Type 1 gets a feed row with author, time, title, content, a
 * coloured tag, an avatar and a picture. Any other type gets an event row with a formatted
 * creation time and a title. Helper listeners receive the adapter and read its package-private
 * context, userId and handler, and every row gets an ItemLongClickListener for its position.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FavoritesAdapter extends BaseAdapter {

	private JSONArray favorites;
	private LayoutInflater inflater;
	Context context;
	/**
	 * Overwritten by each feed row whose info has a user, so it holds the id from the most
	 * recently bound such row.
	 */
	String userId;
	Handler handler;
	DisplayImageOptions imageOptions;
	protected static final String TAG = "FavoritesAdapter";

	public FavoritesAdapter(Context context, JSONArray favorites) {
		this.context = context;
		this.favorites = favorites;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Same as the two-argument constructor but also keeps the handler. With the other constructor,
	 * handler stays null.
	 */
	public FavoritesAdapter(Context context, JSONArray favorites,
			Handler handler) {
		this.context = context;
		this.favorites = favorites;
		this.handler = handler;
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Unlike getItem, this does not check favorites for null.
		return favorites.size();
	}

	@Override
	public Object getItem(int position) {
		return favorites == null ? null : favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void removeFavorite(JSONObject favorite) {
		// JSONArray.remove matches the element by equals, and the list is refreshed afterwards.
		favorites.remove(favorite);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		JSONObject favoriteItem = favorites.getJSONObject(position);
		int type = favoriteItem.getIntValue("type");
		final String favoritesId = favoriteItem.getString("favoritesId");
		JSONObject feed = favoriteItem.getJSONObject("info");
		// Because two layouts are used, convertView is never reused; each bind inflates a new view
		// of the matching type.
		if (type == 1) {
			convertView = inflater.inflate(R.layout.collect_list_feed_item,
					null);

			ImageView ivUserHead = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			TextView tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);
			TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			JSONObject user = feed.getJSONObject("user");
			if (user != null) {
				tvUserName.setText(user.getString("nickName"));

				userId = user.getString("userId");
			}
			// A missing or empty value is shown as empty text.
			if (!TextUtils.isEmpty(feed.getString("time"))) {
				tvTime.setText(feed.getString("time"));
			} else {
				tvTime.setText("");
			}
			if (!TextUtils.isEmpty(feed.getString("title"))) {
				tvTitle.setText(feed.getString("title"));
			} else {
				tvTitle.setText("");
			}
			if (!TextUtils.isEmpty(feed.getString("content"))) {
				tv_content.setText(feed.getString("content"));
			} else {
				tv_content.setText("");
			}
			TextView tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			convertView.findViewById(R.id.ll_collect_list_feed_item);
			// An empty tag hides the tag view; otherwise its text is shown.
			if (TextUtils.isEmpty(feed.getString("tagName"))) {
				tvTag.setVisibility(View.GONE);
			} else {
				tvTag.setText(feed.getString("tagName"));
			}
			// The tag background is chosen by exact tag text after trimming; unmatched tags keep
			// the default background. A missing tagName keeps the default background.
			if (feed.getString("tagName") == null) {
				// no tag
			} else if ("精彩作业".equals(feed.getString("tagName").trim())) {
				// 精彩作业
				tvTag.setBackgroundResource(R.drawable.label_radio_bg1);
			} else if ("自驾游记".equals(feed.getString("tagName").trim())) {
				// 自驾游记
				tvTag.setBackgroundResource(R.drawable.label_radio_bg2);
			} else if ("装饰改装".equals(feed.getString("tagName").trim())) {
				// 装饰改装
				tvTag.setBackgroundResource(R.drawable.label_radio_bg3);
			} else if ("维修保养".equals(feed.getString("tagName").trim())) {
				// 维修保养
				tvTag.setBackgroundResource(R.drawable.label_radio_bg4);
			} else if ("提问援助".equals(feed.getString("tagName").trim())) {
				// 提问援助
				tvTag.setBackgroundResource(R.drawable.label_radio_bg5);
			} else if ("车友分享".equals(feed.getString("tagName").trim())) {
				// 车友分享
				tvTag.setBackgroundResource(R.drawable.label_radio_bg6);
			}

			// The avatar and its click listener are set only when both the user object and its
			// avantaImageUrl are present.
			if (user != null && user.getString("avantaImageUrl") != null) {
				ImageLoader.getInstance().displayImage(
						user.getString("avantaImageUrl"), ivUserHead,
						imageOptions, new AvatarLoadingListener(
								FavoritesAdapter.this));

				ivUserHead.setOnClickListener(new AvatarClickListener(this));

			}

			int imgWide = feed.getIntValue("imgWide");
			int imgHigh = feed.getIntValue("imgHigh");

			// Without an image url, the picture view is hidden.
			if (!TextUtils.isEmpty(feed.getString("imgUrl"))) {
				ImageLoader.getInstance().displayImage(
						feed.getString("imgUrl"), ivPic,
						imageOptions,
						new FeedImageLoadingListener(FavoritesAdapter.this));
			} else {
				ivPic.setVisibility(View.GONE);
			}
			// The info object, not the whole favorite, is stored as the tag, while
			// FeedItemClickListener receives the whole favorite item.
			convertView.setTag(feed);
			convertView.setOnClickListener(new FeedItemClickListener(this,favoriteItem));
			
		} else {
			convertView = inflater.inflate(R.layout.collect_list_event_item,
					null);
			TextView tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			
			long createAt = feed.getLongValue("createAt");
			// A missing createAt reads as 0 and gives empty text instead of a formatted date.
			if (createAt != 0) {
				tv_time.setText(DateUtil.formatTime(createAt));
			} else {
				tv_time.setText("");
			}
			tv_title.setText(feed.getString("title"));

			convertView.findViewById(R.id.ll_collect_list_event_item);
			convertView.setTag(feed);
			// Event rows pass their position and favoritesId to FavoriteClickListener.
			convertView.setOnClickListener(new FavoriteClickListener(this,
					position, favoritesId));
		}
		// The long-click listener is attached to both row types.
		convertView.setOnLongClickListener(new ItemLongClickListener(this,position));

		return convertView;
	}

}
