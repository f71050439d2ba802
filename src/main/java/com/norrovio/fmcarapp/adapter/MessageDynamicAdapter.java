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
import com.norrovio.fmcarapp.util.EmojiParser;
import com.norrovio.fmcarapp.view.TipTextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MessageDynamicAdapter extends BaseAdapter {
    /**
     * 评论和回评通知的列表
     */
    Context context;
    private JSONArray items;
    Handler handler;
    private LayoutInflater inflater;
    DisplayImageOptions imageOptions;
    String unusedTag;

    public MessageDynamicAdapter(Context context, JSONArray itemsArray,
            Handler handler) {
        this.context = context;
        items = itemsArray;
        this.handler = handler;
        inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true).build();
    }

    /**
     * Appends in place to the array given to the constructor, so the caller's array changes too. A
     * null items array throws here, even though getCount allows null.
     */
    public void addItems(JSONArray jsonarray) {
        items.addAll(jsonarray);
        notifyDataSetChanged();
    }

    /**
     * Removal relies on the JSONObject's equals, so only the first matching entry goes.
     * removeEntry does the same.
     */
    public void removeItem(JSONObject json) {
        items.remove(json);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeEntry(JSONObject json) {
        items.remove(json);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final JSONObject object = items.getJSONObject(position);
        MessageDynamicViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MessageDynamicViewHolder();
            convertView = inflater.inflate(R.layout.message_dynamic_list_item,
                    null);
            viewHolder.avatarView = (ImageView)convertView
                    .findViewById(R.id.iv_userhead);
            viewHolder.nameView = (TextView)convertView
                    .findViewById(R.id.tv_username);
            viewHolder.replyView = (TextView)convertView
                    .findViewById(R.id.tv_replayinfo);
            viewHolder.dateView = (TextView)convertView
                    .findViewById(R.id.tv_date);
            viewHolder.typeView = (TipTextView)convertView
                    .findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageDynamicViewHolder)convertView.getTag();
        }
        String content = object.getString("content");
        // getBoolean returns a Boolean, and unboxing it throws NullPointerException when "isSee"
        // is missing.
        boolean isSee = object.getBoolean("isSee");
        final String time = object.getString("time");
        final int remindType = object.getIntValue("remindType");
        final String objId = object.getString("objId");
        String driving = object.getString("driving");
        final String tagName = object.getString("tagName");
        final String title = object.getString("title");
        final String createAt = object.getString("createAt");
        final String feedId = object.getString("feedId");
        final int no = object.getIntValue("no");
        final int praise = object.getIntValue("praise");
        final String nickName = object.getString("nickName");
        final String userId = object.getString("userId");
        final String avatarUrl = object.getString("avantaImageUrl");
        String gender = object.getString("gender");
        final String carSeries = object.getString("carSeries");
        final String feedUserId = object.getString("feedUserId");
        final String feedNickName = object.getString("feedNickName");
        final String feedAvatarUrl = object.getString("feedAvantaImageUrl");
        final String feedGender = object.getString("feedGender");
        final String feedDriving = object.getString("feedDriving");
        final String isFavorites = object.getString("isFavorites");
        final String favoritesId = object.getString("favoritesId");
        if (!TextUtils.isEmpty(nickName)) {
            viewHolder.nameView.setText(nickName);
        }
        // An empty avatar URL skips the load, so a recycled row can keep the previous row's image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage(avatarUrl,
                    viewHolder.avatarView, imageOptions, new AvatarLoadingListener(this));
        }
        // The tip is cleared before each bind so a recycled row doesn't keep an old label. Types
        // other than 1, 2, 3 and 7 get no text.
        viewHolder.typeView.setTitle("");
        if (remindType == 1) {
            viewHolder.typeView.setTitle("评论了你");
        } else if (remindType == 2) {
            viewHolder.typeView.setTitle("评论了你的回复");
        } else if (remindType == 3) {
            viewHolder.typeView.setTitle("赞了你");
        } else if (remindType == 7) {
            viewHolder.typeView.setTitle("");
        }
        viewHolder.dateView.setText(time);
        if (!TextUtils.isEmpty(content)) {
            SpannableString spannableString = EmojiParser.getInstance()
                    .parseExpression(context, content);
            viewHolder.replyView.setText(spannableString);
        } else {
            viewHolder.replyView.setText("");
        }
        // The dot is shown only for unread items (isSee false) and hidden otherwise, so recycled
        // rows don't carry a stale dot.
        viewHolder.typeView.setTitleSize(14f);
        if (isSee == false) {
            viewHolder.typeView.showCount();
        } else {
            viewHolder.typeView.hideCount();
        }
        // The avatar opens the commenter's page (userId), while the row opens the feed using the
        // feed author's fields.
        viewHolder.avatarView.setOnClickListener(new FeedUserClickListener(
                this, userId));
        convertView
                .setOnClickListener(new FeedDetailClickListener(this, objId, no, feedUserId,
                        feedNickName, feedAvatarUrl, feedGender, carSeries, feedDriving, tagName,
                        title, createAt, remindType, praise, feedId, isFavorites, favoritesId,
                        position));
        return convertView;
    }

    class MessageDynamicViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView replyView;
        TextView dateView;
        TipTextView typeView;
    }

}
