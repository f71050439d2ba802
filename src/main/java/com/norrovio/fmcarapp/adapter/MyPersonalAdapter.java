/*
 * Lists the user's personal feed entries from a JSON array in item_personalcenterdapter rows,
 * reusing convertView with a PersonalViewHolder kept in its tag. Each bind reads the entry and its
 * nested "user" object. It sets or hides the title, time, picture and emoji-parsed content. It
 * attaches a FeedClickListener carrying entry and author fields, plus a FeedLongClickListener that
 * posts message 1 to handler. context and handler are package-visible so those listeners can reach
 * them.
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
import com.norrovio.fmcarapp.util.EmojiParser;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyPersonalAdapter extends BaseAdapter {
	Context context;
	private JSONArray items;
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	ImageLoader imageLoader;
	protected static final String logTag = "MyPersonalAdapter";
	/**
	 * Receives the what = 1 messages posted by FeedLongClickListener.
	 */
	Handler handler;

	public MyPersonalAdapter(Handler handler, Context context, JSONArray items) {
		this.handler = handler;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// items must be non-null here, since the size is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 内容
		final JSONObject jsonInfo = items.getJSONObject(position);
		// 布局内容管理器
		PersonalViewHolder viewHolder = null;
		// 如果视图为空
		if (convertView == null) {
			// 另存管理器类，为参数赋值
			viewHolder = new PersonalViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personalcenterdapter, null);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_itempersonalcenter);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content_itempersonalcenter);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title_itempersonalcenter);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.img_pic_itempersonalcenter);
			// 将管理器传入视图
			convertView.setTag(viewHolder);
			// 否则从视图中取出管理器
		} else {
			viewHolder = (PersonalViewHolder) convertView.getTag();
		}

		String content = jsonInfo.getString("content");
		String time = jsonInfo.getString("time");
		String title = jsonInfo.getString("title");
		String imgUrl = jsonInfo.getString("imgUrl");
		final String feedFatherId = jsonInfo.getString("feedFatherId");
		final String feedId = jsonInfo.getString("feedId");
		final String favoritesId = jsonInfo.getString("favoritesId");
		final String feedFaceId = jsonInfo.getString("feedFaceId");
		final int no = jsonInfo.getIntValue("no");
		final String tagName = jsonInfo.getString("tagName");
		final String createAt = jsonInfo.getString("createAt");
		final String isFavorites = jsonInfo.getString("isFavorites");
		// Each entry must carry a "user" object. Its fields go only to the click listener, not to
		// the row.
		JSONObject user = jsonInfo.getJSONObject("user");
		final String userId = user.getString("userId");
		final String nickName = user.getString("nickName");
		final String avatarUrl = user.getString("avantaImageUrl");
		final String gender = user.getString("gender");
		final String carSeries = user.getString("carSeries");
		final String driving = user.getString("driving");
		final String activity = user.getString("activity");

		// 标题
		if (!TextUtils.isEmpty(title)) {
			viewHolder.title.setText(title);
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}
		// 时间文本框
		if (!TextUtils.isEmpty(time)) {
			viewHolder.time.setText(time);
		} else {
			viewHolder.time.setText("");
		}
		// 图片
		if (!TextUtils.isEmpty(imgUrl)) {
			viewHolder.image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(imgUrl, viewHolder.image, imageOptions);
		} else {
			viewHolder.image.setVisibility(View.GONE);
		}
		// 内容
		if (!TextUtils.isEmpty(content)) {
			viewHolder.content.setText(EmojiParser.getInstance().parseExpression(context, content));
		} else {
			viewHolder.content.setText("");
		}
		// FeedClickListener takes these values by position, so the argument order must match its
		// constructor.
		convertView.setOnClickListener(new FeedClickListener(this, feedFatherId, feedFaceId, no, userId, nickName, avatarUrl, gender, carSeries, driving, activity, tagName, title, feedId, favoritesId, createAt, isFavorites));
		// The position is captured at bind time and goes out in the long-press message.
		convertView.setOnLongClickListener(new FeedLongClickListener(this, feedFatherId, no, position));
		return convertView;
	}

	// 布局内容管理器
	class PersonalViewHolder {
		private ImageView image;
		private TextView time;
		private TextView content;
		private TextView title;
	}

}
