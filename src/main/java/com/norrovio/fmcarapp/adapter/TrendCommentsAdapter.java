/*
 * Binds a fastjson array of comment objects to list rows, caching the four child views in a holder
 * stored in each row's tag. Each row shows the content turned into a spannable by EmojiParser, the
 * time, the nickname or a reply form naming targetNickName, and an avatar loaded through the
 * injected ImageLoader and options. Rows for other users' comments receive a null long-click
 * listener, which clears one a recycled row may still carry. The position getters read fields
 * straight from the same array, so their positions match getView's.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TrendCommentsAdapter extends BaseAdapter {
	private static final String TAG = "TrendCommentsAdapter";
	private JSONArray comments;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Package-visible; when it is null, no row gets a long-click listener.
	 */
	Handler handler;

	public TrendCommentsAdapter(Context context, JSONArray comments, ImageLoader imageLoader, DisplayImageOptions imageOptions, Handler handler) {
		this.context = context;
		this.comments = comments;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// comments must not be null; the row count follows the array's size.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jsonObj = comments.getJSONObject(position);
		CommentViewHolder commentViewHolder;
		if (convertView == null) {
			commentViewHolder = new CommentViewHolder();
			// 利用自定义布局生成View视图
			convertView = LayoutInflater.from(context).inflate(R.layout.trendcomments_item, null);
			// 从布局中获取头像，名字，时间，内容
			commentViewHolder.avatar = (ImageView) convertView.findViewById(R.id.img_head_trendcomments_item);
			commentViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name_trendcomments_item);
			commentViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time_trendcomments_item);
			commentViewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_content_trendcomments_item);
			// 将存放视图的holder一起放到convertView中
			convertView.setTag(commentViewHolder);
		} else {
			commentViewHolder = (CommentViewHolder) convertView.getTag();
		}
		// 分析返回的JSON对象
		String content = jsonObj.getString("content");
		String time = jsonObj.getString("time");
		String nickName = jsonObj.getString("nickName");
		String avantaImageUrl = jsonObj.getString("avantaImage");
		String targetNickName=jsonObj.getString("targetNickName");
		String userId =jsonObj.getString("userId");
		String commentId=jsonObj.getString("commentId");
		
		// show the content
		if (TextUtils.isEmpty(content)) {
			// Empty content is cleared explicitly because a recycled row would otherwise keep the
			// previous comment's text; the same holds for the time and name below.
			commentViewHolder.contentView.setText("");
		} else {
			SpannableString spannableContent  = EmojiParser.getInstance().parseExpression(context, content);
			commentViewHolder.contentView.setText(spannableContent);
		}
		// show the datetime
		if (TextUtils.isEmpty(time)) {
			commentViewHolder.timeView.setText("");
		} else {
			commentViewHolder.timeView.setText(time);
		}
		// show the name
		if (TextUtils.isEmpty(nickName)) {
			// An empty nickname blanks the name even when targetNickName is present.
			commentViewHolder.nameView.setText("");
		} else {
			// A null or empty targetNickName shows the bare nickname.
			if(TextUtils.isEmpty(targetNickName)){
				commentViewHolder.nameView.setText(nickName);
			}
			else{
				//显示“name回复tagetName”
				commentViewHolder.nameView.setText(nickName+" 回复 "+targetNickName+":");
			}
		}
		//set the avantaImage 
		imageLoader.displayImage(avantaImageUrl, commentViewHolder.avatar,imageOptions, new AvatarLoadingListener(this));
		// A long press on one's own comment asks the screen that handed a handler to confirm deleting it.
		convertView.setOnLongClickListener(userId != null && userId.equals(YouwoApplication.userId) && handler != null
				? new CommentLongClickListener(this, commentId, position) : null);
	
		return convertView;
		
	}
	/**
	 * Reads by position straight from comments, matching the indices getView used; getUserId and
	 * getNickName below do the same for their fields.
	 */
	public String getCommentId(int position){
		return comments.getJSONObject(position).getString("commentId");
	}
	public String getUserId(int position){
		return comments.getJSONObject(position).getString("userId");
	}
	public String getNickName(int position){
		return comments.getJSONObject(position).getString("nickName");
	}

	/**
	 * Filled once at inflation and stored as the row's tag, so recycled rows skip the findViewById
	 * calls.
	 */
	class CommentViewHolder{
		public ImageView avatar;
		public TextView nameView, contentView, timeView;
	}
	
}
