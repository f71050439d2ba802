/*
 * Renders a friend list from a JSON array of user objects and reuses rows through a view holder.
 * Each row shows an optional section letter, the nickname, the car series, and an avatar loaded
 * through Universal Image Loader; tapping the avatar opens that user's personal page. The presence
 * of attentionType decides the row's mode: without it the whole row is clickable and opens a
 * letter screen; with it the row is not clickable and shows "1" as 已关注 and "2" as 被关注.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendListAdapter extends BaseAdapter {
	private static final String TAG = "FriendListAdapter";

	/**
	 * Package-visible so the listener classes in this package can start activities with it.
	 */
	Context context;
	private JSONArray comments;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	/**
	 * Package-visible so the listeners built in getView can post to it; the avatar listener sends
	 * message 1 before it navigates.
	 */
	Handler handler;

	public FriendListAdapter(Context context, JSONArray comments,
			ImageLoader imageLoader, DisplayImageOptions displayOptions,Handler handler) {
		this.context = context;
		this.comments = comments;
		this.imageLoader = imageLoader;
		this.displayOptions = displayOptions;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// comments must not be null, because its size is read directly.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		JSONObject item = comments.getJSONObject(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final JSONObject content = comments.getJSONObject(position);
		FriendViewHolder holder = null;
		
		// Only a missing convertView leads to inflating and looking up children. A recycled row
		// reuses the holder from its tag, so each field needs setting in every branch below.
		if (null == convertView) {
			holder = new FriendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friendlist, null);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.img_head_itemfriendlist);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name_itemfriendlist);
			holder.carTypeText = (TextView) convertView.findViewById(R.id.tv_cartype_itemfriendlist);
			holder.letterText = (TextView) convertView.findViewById(R.id.tv_letter_itemfriendlist);
			holder.sendLetterLayout = convertView.findViewById(R.id.ll_tosendletter_itemfriendlist);
			holder.attentionLayout = convertView.findViewById(R.id.ll_isattention_itemfriendlist);
			holder.attentionIcon = (ImageView) convertView.findViewById(R.id.img_isattentionpic_itemfriendlist);
			holder.attentionText = (TextView) convertView.findViewById(R.id.tv_isattention_itemfriendlist);
			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}
		
		// A missing isShowLetter reads as false and hides the section letter.
		boolean isShowLetter = content.getBooleanValue("isShowLetter");
		String firstLetter = content.getString("firstLetter");
		final String userId = content.getString("userId");
		final String nickName = content.getString("nickName");
		String carSeries = content.getString("carSeries");
		String avatarPath = content.getString("avantaImageUrl");
		String attentionType = content.getString("attentionType");
		
		// A null attentionType, including an absent key, marks the row for letter sending.
		if(attentionType == null){
			convertView.setOnClickListener(new LetterClickListener(this, userId,nickName));
			convertView.setClickable(true);
			holder.sendLetterLayout.setVisibility(View.VISIBLE);
			holder.attentionLayout.setVisibility(View.GONE);
		}else{
			// Any attentionType switches the row to the follow display: it is not clickable and
			// the letter area is hidden.
			convertView.setClickable(false);
			holder.sendLetterLayout.setVisibility(View.GONE);
			holder.attentionLayout.setVisibility(View.VISIBLE);
			
			// Only "1" and "2" set the follow text and icon.
			if("1".equals(attentionType)){
				holder.attentionText.setText("已关注");
				holder.attentionIcon.setBackgroundResource(R.drawable.item_attention_ready);
			}else if("2".equals(attentionType)){
				holder.attentionText.setText("被关注");
				holder.attentionIcon.setBackgroundResource(R.drawable.item_attention_me);
			}
		}
		
		if (isShowLetter) {
			holder.letterText.setText(firstLetter);
			holder.letterText.setVisibility(View.VISIBLE);
		} else {
			holder.letterText.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(nickName)){
			holder.nameText.setText(nickName);
		}else{
			holder.nameText.setText("");
		}
		
		if(!TextUtils.isEmpty(carSeries)){
			// A carSeries value is shown followed by 车主; an empty or missing value blanks the
			// field.
			holder.carTypeText.setText(carSeries + "车主");
		}else{
			holder.carTypeText.setText("");
		}
		
		// The loading listener and the avatar click listener are created anew on each bind and are
		// tied to this adapter.
		imageLoader.displayImage(avatarPath, holder.avatarView, displayOptions, new AvatarLoadingListener(this));
		// userId is final in this bind, so the listener keeps the id of the row it was created
		// for, even after the view is recycled.
		holder.avatarView.setOnClickListener(new FriendListAvatarClickListener(this, userId));
		
		return convertView;
	}
	
	class FriendViewHolder {
		public ImageView avatarView;
		public TextView nameText;
		public TextView carTypeText;
		public TextView letterText;
		public View sendLetterLayout;
		public View attentionLayout;
		public TextView attentionText;
		public ImageView attentionIcon;
	}
	
}
