/*
 * Renders a feed of posts, each a JSON object with a nested user object, into recycled list rows
 * and connects each row to the click listeners in this package. getView reads post and user
 * fields, loads the avatar and post image through the shared ImageLoader, then builds a FeedData
 * snapshot that the praise, comment, content and row listeners read. The praise listener writes
 * its changes back into the same FeedData and into the post's JSON, so a later bind of that post
 * shows the new count and state. sendPraise posts the praise request and is called by
 * AttentionPraiseClickListener, and the listeners read the context field directly to start
 * activities and check connectivity.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class AttentionAdapter extends BaseAdapter {
	protected static final String TAG = "AttentionAdapter";
	private JSONArray feeds;
	private LayoutInflater inflater;
	/**
	 * Package-visible so the listener classes can start activities and check the network through
	 * it.
	 */
	Context context;

	/**
	 * Post images: a placeholder while loading, a fallback for an empty URI, memory and disk
	 * caching, EXIF orientation, and a 100 ms fade-in.
	 */
	DisplayImageOptions imageOptions;

	/**
	 * Avatars use the same caching and fallback, with the default head as the placeholder and no
	 * fade-in.
	 */
	DisplayImageOptions avatarOptions;

	public AttentionAdapter(Context context, JSONArray feeds) {
		this.context = context;
		this.feeds = feeds;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.myattention_bg_rect)
				// 在下载的时候显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)
				// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();// 是否图片加载好后渐入的动画时间

		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(
				R.drawable.userhead_default)// 在下载的时候显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)// 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount() {
		return feeds.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the post object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// getIntValue gives 0 when a numeric field is absent, so a post without image data has
		// width, height, number and count all 0.
		JSONObject feedJO = (JSONObject) feeds.get(position);
		JSONObject userJO = feedJO.getJSONObject("user");
		int imgWide = feedJO.getIntValue("imgWide");
		int imgHigh = feedJO.getIntValue("imgHigh");
		int no = feedJO.getIntValue("no");
		int imgNum = feedJO.getIntValue("imgNum");

		// ViewHolder pattern: the view lookups run once per inflated row and are cached in its
		// tag, and recycled rows reuse them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.attention_item, null);
			holder.ivUserHead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.ivSex = ((ImageView) convertView.findViewById(R.id.iv_sex));
			holder.tvPicInfo = ((TextView) convertView.findViewById(R.id.tv_picinfo));
			holder.tvName = ((TextView) convertView.findViewById(R.id.tv_name));
			holder.tvTime = ((TextView) convertView.findViewById(R.id.tv_time));
			holder.tvType = ((TextView) convertView.findViewById(R.id.tv_type));
			holder.tvActivity = ((TextView) convertView.findViewById(R.id.tv_activity));
			holder.tvCarAge = ((TextView) convertView.findViewById(R.id.tv_carage));
			holder.tvTag = ((TextView) convertView.findViewById(R.id.tv_tag));
			holder.tvTitle = ((TextView) convertView.findViewById(R.id.tv_title));
			holder.tvInfo = ((TextView) convertView.findViewById(R.id.tv_info));
			holder.ivPic = ((ImageView) convertView.findViewById(R.id.iv_pic));
			holder.ivReadCount = ((ImageView) convertView
					.findViewById(R.id.img_read_count));
			holder.tvReadCount = ((TextView) convertView.findViewById(R.id.tv_read_count));

			holder.btPhiz = ((TextView) convertView.findViewById(R.id.bt_phiz));
			holder.tvPhizCount = (TextView) convertView.findViewById(R.id.tv_phiz_count);
			holder.btReplay = (TextView) convertView.findViewById(R.id.bt_replay);
			holder.tvReplayCount = (TextView) convertView.findViewById(R.id.tv_replay_count);

			holder.llPhiz = (LinearLayout) convertView.findViewById(R.id.ll_phiz);
			holder.llReplay = (LinearLayout) convertView.findViewById(R.id.ll_replay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 加载头像
		if (null != userJO.getString("avantaImageUrl")) {
			ImageLoader.getInstance().displayImage(
					userJO.getString("avantaImageUrl"), holder.ivUserHead, avatarOptions,
					new AvatarLoadingListener(this));
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.ivUserHead);
			holder.ivUserHead.setImageResource(R.drawable.userhead_default);
		}

		final String userId = userJO.getString("userId");
		// 点击头像进入用户主页面
		holder.ivUserHead.setOnClickListener(new UserAvatarClickListener(this, userId));

		String gender = userJO.getString("gender");
		// "M" selects one icon and any other non-null value selects the other; a null gender
		// leaves the icon unchanged.
		if (gender != null) {
			if (gender.equals("M")) {
				holder.ivSex.setImageResource(R.drawable.radio_gg_focus);
			} else {
				holder.ivSex.setImageResource(R.drawable.radio_mm_focus);
			}
		}

		holder.tvName.setText(userJO.getString("nickName"));
		holder.tvTime.setText(feedJO.getString("time"));

		holder.tvType.setText(userJO.getString("carSeries"));
		// 驾龄为空的时候不要加入驾龄这样表示
		if (!"".equals(userJO.getString("driving"))) {
			holder.tvCarAge.setText("驾龄 : " + userJO.getString("driving"));
		} else {
			holder.tvCarAge.setText("");
		}

		holder.tvTag.setText(feedJO.getString("tagName"));

		String activityStr = userJO.getString("activity");

		if (TextUtils.isEmpty(activityStr)) {
			holder.tvActivity.setText("");
		} else {
			holder.tvActivity.setText("ta参加了" + activityStr);
		}

		// The trimmed tag name selects one of six backgrounds; a null or unlisted name leaves the
		// current background in place.
		if (feedJO.getString("tagName") == null) {
			// 无标签时保留原背景
		} else if ("精彩作业".equals(feedJO.getString("tagName").trim())) {
			holder.tvTag.setBackgroundResource(R.drawable.label_radio_bg1);
		} else if ("自驾游记".equals(feedJO.getString("tagName").trim())) {
			holder.tvTag.setBackgroundResource(R.drawable.label_radio_bg2);
		} else if ("装饰改装".equals(feedJO.getString("tagName").trim())) {
			holder.tvTag.setBackgroundResource(R.drawable.label_radio_bg3);
		} else if ("维修保养".equals(feedJO.getString("tagName").trim())) {
			holder.tvTag.setBackgroundResource(R.drawable.label_radio_bg4);
		} else if ("提问援助".equals(feedJO.getString("tagName").trim())) {
			holder.tvTag.setBackgroundResource(R.drawable.label_radio_bg5);
		} else if ("车友分享".equals(feedJO.getString("tagName").trim())) {
			holder.tvTag.setBackgroundResource(R.drawable.label_radio_bg6);
		}

		// 判断文字是否为空
		if (!"".equals(feedJO.getString("title"))) {
			holder.tvTitle.setText(feedJO.getString("title"));
			holder.tvTitle.setVisibility(TextView.VISIBLE);
		} else {
			holder.tvTitle.setVisibility(TextView.GONE);
		}

		// Content goes through EmojiParser, which returns a SpannableString for the TextView.
		if (!"".equals(feedJO.getString("content"))) {
			SpannableString spannableString = EmojiParser.getInstance()
					.parseExpression(context, feedJO.getString("content"));
			holder.tvInfo.setText(spannableString);
			holder.tvInfo.setVisibility(TextView.VISIBLE);
		} else {
			holder.tvInfo.setVisibility(TextView.GONE);
		}

		// 加载图片
		if (null != feedJO.getString("imgUrl")) {
			holder.tvPicInfo.setVisibility(TextView.VISIBLE);
			holder.ivPic.setVisibility(ImageView.VISIBLE);

			if (imgNum > 0) {
				holder.tvPicInfo.setText("No." + no + " 共" + imgNum + "张");
				holder.tvPicInfo.setVisibility(TextView.VISIBLE);
			} else {
				holder.tvPicInfo.setText("");
				holder.tvPicInfo.setVisibility(TextView.GONE);
			}

			ImageView iv = holder.ivPic;
			// The listener gets the post's declared width and height so it can size the view
			// before the bitmap arrives.
			ImageLoader.getInstance().displayImage(
					feedJO.getString("imgUrl"), iv,
					imageOptions, new AttentionFeedImageLoadingListener(this,
							imgWide, imgHigh));
		} else {
			holder.tvPicInfo.setVisibility(TextView.GONE);
			holder.ivPic.setVisibility(ImageView.GONE);
		}

		// 数据缓存
		FeedData catchFeedData = new FeedData();
		catchFeedData.title = feedJO.getString("title");
		catchFeedData.isFavorites = feedJO.getString("isFavorites");
		catchFeedData.favoritesId = feedJO.getString("favoritesId");
		catchFeedData.isPraise = feedJO.getBooleanValue("isPraise");
		catchFeedData.feedFatherId = feedJO.getString("feedFatherId");
		catchFeedData.feedId = feedJO.getString("feedId");
		catchFeedData.no = feedJO.getIntValue("no");
		catchFeedData.feedFaceId = feedJO.getString("feedFaceId");
		catchFeedData.phizCountView = holder.tvPhizCount;
		catchFeedData.phizButton = holder.btPhiz;
		catchFeedData.praise = feedJO.getIntValue("praise");
		catchFeedData.tagName = feedJO.getString("tagName");
		catchFeedData.time = feedJO.getString("time");
		catchFeedData.userId = userJO.getString("userId");
		catchFeedData.nickName = userJO.getString("nickName");
		catchFeedData.avantaImageUrl = userJO.getString("avantaImageUrl");
		catchFeedData.gender = userJO.getString("gender");
		catchFeedData.carSeries = userJO.getString("carSeries");
		catchFeedData.driving = userJO.getString("driving");
		catchFeedData.activity = userJO.getString("activity");

		catchFeedData.feed = feedJO;

		// Both areas carry the same snapshot; the comment listener reads it from the clicked
		// view's tag, not from a field.
		holder.llPhiz.setTag(catchFeedData);

		holder.llReplay.setTag(catchFeedData);

		// 设置点赞状态
		final FeedData catchFeedData2 = (FeedData) holder.llPhiz.getTag();
		if (catchFeedData2.isPraise) {
			holder.btPhiz.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz_blue);
		} else {
			holder.btPhiz.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz);
		}
		holder.tvPhizCount.setText(catchFeedData2.praise + "");

		holder.llPhiz.setOnClickListener(new AttentionPraiseClickListener(this, catchFeedData));

		int commentTotal = feedJO.getIntValue("commentTotal");
		holder.tvReplayCount.setText(commentTotal + "");

		holder.llReplay.setOnClickListener(new AttentionCommentClickListener(this));

		// 浏览次数
		holder.tvReadCount.setText(feedJO.getIntValue("browse") + "");

		holder.tvInfo.setOnClickListener(new FeedContentClickListener(this, catchFeedData));

		convertView.setOnClickListener(new AttentionFeedItemClickListener(this, catchFeedData));
		return convertView;
	}

	/**
	 * Sends feedFatherId, feedId and no as UTF-8 multipart text parts to the URL held in the
	 * praise string resource, with PraiseCallback handling the reply. The same request is sent for
	 * both adding and removing a praise; no on/off flag is included.
	 */
	final void sendPraise(final String feedFatherId, final String feedId, final String no) {
		final PraiseCallback handler = new PraiseCallback(this);
		MultipartEntity multipartEntity = new MultipartEntity();
		try {
			multipartEntity.addPart("feedFatherId", new StringBody(feedFatherId,
					Charset.forName("utf-8")));
			multipartEntity.addPart("feedId", new StringBody(feedId, Charset
					.forName("utf-8")));
			multipartEntity.addPart("no",
					new StringBody(no, Charset.forName("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final HttpRequest request = new HttpRequest(context, multipartEntity,
				context.getString(R.string.praise), "post");
		HttpUtil.sendRequest(context, request, handler);
	}

	/**
	 * View references cached in the row's tag by getView.
	 */
	class ViewHolder {
		ImageView ivUserHead;// 头像
		ImageView ivSex;// 性别
		TextView tvPicInfo;// 图片序号
		TextView tvName;// 用户
		TextView tvTime;// 时间
		TextView tvType;// 类型
		TextView tvActivity;// 活动
		TextView tvCarAge;// 驾龄
		TextView tvTag;// 标签
		TextView tvTitle;// 标题
		TextView tvInfo;// 内容
		ImageView ivPic;// 图片
		ImageView ivReadCount;// 浏览图标
		TextView tvReadCount;// 浏览次数
		TextView btPhiz;// 点赞图标
		TextView tvPhizCount;// 点赞数
		TextView btReplay;// 评论图标
		TextView tvReplayCount;// 评论数
		LinearLayout llPhiz;// 点赞
		LinearLayout llReplay;// 评论
	}

	/**
	 * Per-row snapshot shared by the row's listeners; isPraise and praise are changed in place by
	 * AttentionPraiseClickListener.
	 */
	class FeedData {
		String feedFatherId;
		String feedId;
		int no;
		boolean isPraise;
		TextView phizButton;
		TextView phizCountView;
		int praise;
		String userId;
		String title;
		String nickName;
		String avantaImageUrl;
		String gender;
		String carSeries;
		String driving;
		String activity;
		String favoritesId;
		String time;
		String isFavorites;
		String tagName;// tag
		String feedFaceId;// feedFaceId
		JSONObject feed;
	}
}
