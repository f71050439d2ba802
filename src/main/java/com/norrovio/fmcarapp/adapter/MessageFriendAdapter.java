/*
 * Feeds the friend reminder list from a JSON array of objects carrying content, isSee, time,
 * remindId, remindType, nickName, userId and avantaImageUrl. getView chooses a layout by
 * remindType: type 4 rows show avatar, name and time, and type 5 rows also show the reply text and
 * get row click and long-click listeners. Those listeners read context, items and handler back
 * from this adapter through its package-visible fields. They report to the screen through handler
 * messages: 111 when a row is opened and 110 on a long press. The add and remove methods change
 * items in place and redraw.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.view.TipTextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class MessageFriendAdapter extends BaseAdapter {
	Context context;
	/**
	 * MessageFriendLetterClickListener writes isSee into entries of this array by position, so the
	 * array is shared state, not a private copy.
	 */
	JSONArray items;
	DisplayImageOptions imageOptions;
	Handler handler;
	private LayoutInflater inflater;
	protected static final String logTag = "MessageFriendAdapter";

	public MessageFriendAdapter(Context context, JSONArray items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Avatars are cached in memory and on disk, and EXIF orientation is applied, so rows
		// scrolled back into view reuse cached bitmaps.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
	}

	public void addItems(JSONArray items) {
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	/**
	 * Removes by index. Listeners attached earlier keep their old positions until
	 * notifyDataSetChanged makes the list call getView again.
	 */
	public void removeItemAt(int position) {
		items.remove(position);
		this.notifyDataSetChanged();
	}

	public int getCount() {
		// A null items array shows as an empty list.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes by equality, so the caller must pass the entry itself or an equal JSONObject taken
	 * from items.
	 */
	public void removeItem(JSONObject json){
		items.remove(json);
		notifyDataSetChanged();
	}

	/**
	 * remindType=4 显示头像、用户名和时间；remindType=5 另显示回复内容
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject obj = items.getJSONObject(position);
		String content = obj.getString("content");
		boolean isSee = obj.getBoolean("isSee");
		String time = obj.getString("time");
		String remindId = obj.getString("remindId");
		int remindType = obj.getIntValue("remindType");
		String nickName = obj.getString("nickName");
		String userId = obj.getString("userId");
		// The avatar URL is read under the key "avantaImageUrl", the same key MyPersonalAdapter
		// reads from its "user" object.
		String avatarImageUrl = obj.getString("avantaImageUrl");
		// Each branch inflates a new row instead of reusing convertView, because types 4 and 5 use
		// different layouts.
		if (remindType == 4) {
			convertView = inflater.inflate(R.layout.message_friend_list_item, null);
			TipTextView tv_username = (TipTextView) convertView.findViewById(R.id.tv_name);
			Logger.debug(logTag, "tv_username" + tv_username + "nickName" + nickName);
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TextView tv_cartype = (TextView) convertView.findViewById(R.id.tv_cartype);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
			tv_username.hideCount();
			// Tapping the avatar of a type 4 row opens the sender's profile, either the user's own
			// or another user's.
			iv.setOnClickListener(new FriendAvatarClickListener(this, userId));
			tv_date.setText(time);
			tv_username.setTitle(nickName);
			// The badge is shown only when isSee is false. For example, an entry with isSee =
			// false gets a count badge next to the name, and isSee = true hides it.
			if(!isSee){
				Logger.debug(logTag, "isSee1" + isSee);
				tv_username.showCount();
			}else{
				Logger.debug(logTag, "isSee2" + isSee);
				tv_username.hideCount();
			}
			if (!TextUtils.isEmpty(avatarImageUrl)) {
				ImageLoader.getInstance().displayImage(avatarImageUrl, iv, imageOptions, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {
					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					// When the loader finishes, the non-null bitmap is set on the view. The other
					// three callbacks leave the view unchanged.
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						if (loadedImage != null) {
							((ImageView) view).setImageBitmap(loadedImage);
						}
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		} else if (remindType == 5) {
			convertView = inflater.inflate(R.layout.message_friend_list_item1, null);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
			// Type 5 uses PersonalCenterClickListener, which opens profiles the same way as the
			// type 4 avatar listener.
			iv.setOnClickListener(new PersonalCenterClickListener(this, userId));
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			TipTextView tv_name = (TipTextView) convertView.findViewById(R.id.tv_name);
			TextView tv_reply = (TextView) convertView.findViewById(R.id.tv_replay);
			tv_name.hideCount();
			// Non-empty content passes through EmojiParser so expression codes render as styled
			// text. Null or empty content shows blank.
			if(!TextUtils.isEmpty(content)){
				tv_reply.setText(EmojiParser.getInstance().parseExpression(context, content));
			}else{
				tv_reply.setText("");
			}
			tv_date.setText(time);
			tv_name.setTitle(nickName);
			// Type 5 names are drawn at size 18.
			tv_name.setTitleSize(18.0F);
			if (!TextUtils.isEmpty(avatarImageUrl)) {
				ImageLoader.getInstance().displayImage(avatarImageUrl, iv, imageOptions, new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {
					}

					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						if (loadedImage != null) {
							((ImageView) view).setImageBitmap(loadedImage);
						}
					}

					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
			if(!isSee){
				Logger.debug(logTag, "isSee1" + isSee);
				tv_name.showCount();
			}else{
				Logger.debug(logTag, "isSee2" + isSee);
				tv_name.hideCount();
			}
			// Only type 5 rows get whole-row click and long-click. Type 4 rows respond only
			// through the avatar.
			convertView.setOnClickListener(new MessageFriendLetterClickListener(this, remindType, userId, nickName, position));
			convertView.setOnLongClickListener(new RemindLongClickListener(this, remindType, remindId, position));
		}
		return convertView;
	}
}
