/*
 * Lists letter messages from a fastjson array as left or right chat bubbles with text or voice
 * content, and plays voice clips on tap. getView picks the layout by userType, copies the row's
 * JSON values into instance fields and calls bindHolder, which reads those fields together with
 * playStates. A tap stores the row in AppConfig.clickedVoicePosition, and toggleItemPlay leaves at
 * most that row playing. On the rebind, the playing row starts its clip once on a background
 * thread, and the clicked row, once it shows as stopped, stops the VoicePlayer. refresh repeats
 * the toggle for the last clicked row.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.session.VoicePlayer;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.EmojiParser;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LetterOtherAdapter extends BaseAdapter implements Refreshable{
    private static final String LOG_TAG = "LetterOtherListAdapter";
    /**
     * These are the values getItemViewType returns; ListView recycling needs them to stay within 0
     * to getViewTypeCount() minus 1.
     */
    final int viewTypeLeft = 0;
    final int viewTypeRight = 1;
    private JSONArray messages;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private VoicePlayer audioPlayer;
    AnimationDrawable animation;
    /**
     * Holds one entry per message and bindHolder indexes it by row, so it must be at least as long
     * as messages.
     */
    private List<Integer> playStates;
    /**
     * Row whose playback has already been started since the last toggle, or -1 if none.
     */
    private int startedPosition = -1;
    private LayoutInflater inflater;
    private Handler handler;
    private Runnable animationRunnable = new AnimationStartRunnable(this);
    /**
     * Values of the row being bound, written by getView just before bindHolder reads them, so they
     * are only valid during that call.
     */
    String voiceTime, content, createTime, avatarUrl, messageType;

    public LetterOtherAdapter(JSONArray jsonMsgs, Context context,
            ImageLoader imageLoader, DisplayImageOptions displayOptions,
            Handler handler) {
        this.messages = jsonMsgs;
        this.context = context;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.handler = handler;
        // The player receives this adapter as its Refreshable.
        audioPlayer = new VoicePlayer(context, this);
        playStates = new ArrayList<Integer>();
        for (int i = 0; i < jsonMsgs.size(); i++) {
            playStates.add(1);// 1为停, 0为放
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds playStates with every row stopped, sized from the current messages array. Call it
     * after the array grows, since bindHolder reads playStates by position. startedPosition is
     * left unchanged.
     */
    public void resetPlayStates() {
        playStates = new ArrayList<Integer>();
        for (int i = 0; i < messages.size(); i++) {
            playStates.add(1);
        }
    }

    private class LetterViewHolder {
        TextView timeText;
        TextView contentText;
        ImageView avatar;
        View recordRow;
        View recordLayout;
        TextView durationText;
        ImageView recordIcon;
        ImageView recordPlayingIcon;
    }

    @Override
    public int getCount() {
        // messages must be non-null from construction on; there is no null guard here.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself, not the message.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 决定返回哪个视图类型在0跟1之间，
    @Override
    public int getItemViewType(int position) {
        // Any userType other than "friend", including a missing one, gives the right-hand layout;
        // calling equals on the constant keeps a null value from throwing.
        JSONObject msg = messages.getJSONObject(position);
        return "friend".equals(msg.getString("userType")) ? viewTypeLeft
                : viewTypeRight;
    }

    // 两种视图类型：0 - 1
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // 根据viewType，适配对应的Holder
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject msg = messages.getJSONObject(position);
        int viewType = getItemViewType(position);
        LetterViewHolder leftHolder = null;
        LetterViewHolder rightHolder = null;
        if (convertView == null) {
            switch (viewType) {
            case viewTypeLeft:
                leftHolder = new LetterViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_letterother_left, null);
                leftHolder.timeText = (TextView) convertView
                        .findViewById(R.id.tv_time_letterother_left);
                leftHolder.avatar = (ImageView) convertView
                        .findViewById(R.id.img_head_letterother_left);
                leftHolder.recordLayout = (View) convertView
                        .findViewById(R.id.ll_record_letterother_left);
                leftHolder.recordIcon = (ImageView) convertView
                        .findViewById(R.id.img_record_letterother_left);
                leftHolder.recordPlayingIcon = (ImageView) convertView
                        .findViewById(R.id.img_recordall_letterother_left);
                leftHolder.recordRow = (View) convertView
                        .findViewById(R.id.rl_record_letterother_left);
                leftHolder.durationText = (TextView) convertView
                        .findViewById(R.id.tv_recordtime_letterother_left);
                leftHolder.contentText = (TextView) convertView
                        .findViewById(R.id.tv_content_letterother_left);
                convertView.setTag(leftHolder);
                break;
            case viewTypeRight:
                rightHolder = new LetterViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_letterother_right, null);
                rightHolder.timeText = (TextView) convertView
                        .findViewById(R.id.tv_time_letterother_right);
                rightHolder.avatar = (ImageView) convertView
                        .findViewById(R.id.img_head_letterother_right);
                rightHolder.recordLayout = (View) convertView
                        .findViewById(R.id.ll_record_letterother_right);
                rightHolder.recordIcon = (ImageView) convertView
                        .findViewById(R.id.img_record_letterother_right);
                rightHolder.recordPlayingIcon = (ImageView) convertView
                        .findViewById(R.id.img_recordall_letterother_right);
                rightHolder.recordRow = (View) convertView
                        .findViewById(R.id.rl_record_letterother_right);
                rightHolder.durationText = (TextView) convertView
                        .findViewById(R.id.tv_recordtime_letterother_right);
                rightHolder.contentText = (TextView) convertView
                        .findViewById(R.id.tv_content_letterother_right);
                convertView.setTag(rightHolder);
                break;
            }

        } else {
            // ListView hands back only a view of the same type, so the tag read here is the holder
            // of the matching layout.
            switch (viewType) {
            case viewTypeLeft:
                leftHolder = (LetterViewHolder) convertView.getTag();
                break;
            case viewTypeRight:
                rightHolder = (LetterViewHolder) convertView.getTag();
                break;
            }
        }
        // bindHolder reads these fields next; only content also travels as an argument.
        voiceTime = msg.getString("voiceTime");
        content = msg.getString("content");
        createTime = msg.getString("createAt");
        avatarUrl = msg.getString("avantaImageUrl");
        messageType = msg.getString("type");
        switch (viewType) {
        case viewTypeLeft:
            bindHolder(leftHolder, content, position, viewTypeLeft);
            break;
        case viewTypeRight:
            bindHolder(rightHolder, content, position, viewTypeRight);
            break;
        }
        return convertView;
    }

    public void bindHolder(LetterViewHolder holder, String content,
            int position, int viewType) {
        // State 0 means playing. Example: after a tap on row 3, the first bind of row 3 sets
        // startedPosition to 3 and starts the clip. Later redraws of row 3 skip playback until
        // toggleItemPlay resets startedPosition to -1. Content not ending in .amr never starts
        // playback.
        if (playStates.get(position) == 0) {
            // 1为停, 0为放
            if (content != null && content.endsWith(".amr")
                    && startedPosition != position) {
                // Binding runs again on every redraw, so playback starts only once per toggle.
                startedPosition = position;
                new Thread(new AudioPlayRunnable(content, audioPlayer)).start();
            }
            // Playing rows show recordIcon and hide recordPlayingIcon; stopped rows show the
            // reverse.
            holder.recordPlayingIcon.setVisibility(View.GONE);
            holder.recordIcon.setVisibility(View.VISIBLE);
        } else {
            // Only the last clicked row stops the player when it binds as stopped, so other rows
            // redrawing leave playback alone; the stop call repeats on every rebind of that row.
            if (AppConfig.clickedVoicePosition == position) {
                // 停止正在播放的语音
                audioPlayer.stop();
                Logger.debug(LOG_TAG, "停止11111111");
            }
            holder.recordPlayingIcon.setVisibility(View.VISIBLE);
            holder.recordIcon.setVisibility(View.GONE);

        }
        // A fresh listener per bind keeps the captured position right for a recycled row.
        holder.recordRow.setOnClickListener(new LetterItemClickListener(this,
                position));
        // A type other than text or audio leaves both visibilities as the recycled view had them.
        if ("text".equals(messageType)) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.recordLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(content)) {
                holder.contentText.setText(EmojiParser.getInstance()
                        .parseExpression(context, content));
            }
        } else if ("audio".equals(messageType)) {
            holder.contentText.setVisibility(View.GONE);
            holder.recordLayout.setVisibility(View.VISIBLE);
        }
        // An empty time or duration leaves the view's earlier text in place.
        if (!TextUtils.isEmpty(createTime)) {
            holder.timeText.setText(createTime);
        }
        if (!TextUtils.isEmpty(voiceTime)) {
            holder.durationText.setText(voiceTime + "'");
        }
        // Left rows load the sender's avatar URL from the message; right rows use the app-wide
        // headImageUrl.
        if (viewType == viewTypeLeft) {
            imageLoader.displayImage(avatarUrl, holder.avatar, displayOptions,
                    new AvatarLoadingListener(this));
        } else if (viewType == viewTypeRight) {
            imageLoader.displayImage(YouwoApplication.headImageUrl, holder.avatar,
                    displayOptions,
                    new AvatarLoadingListener(this));

        }
    }

    // 切换播放
    public void toggleItemPlay(int position) {

        // Clearing startedPosition lets the newly playing row start its clip on the next bind.
        // Example with three rows all at 1 and a tap on row 1: states become 1,0,1. A second tap
        // on row 1 gives 1,1,1, and a tap on row 2 then gives 1,1,0. A position outside the rows
        // just stops every row.
        startedPosition = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (position == i) {
                if (playStates.get(position) == 1) {
                    playStates.set(position, 0);
                } else {
                    playStates.set(position, 1);
                }
            } else {
                playStates.set(i, 1);
            }
        }
    }

    @Override
    public void refresh() {
        // If the last tapped row is playing, this flips it to stopped, and on the rebind
        // bindHolder stops the player for it.
        toggleItemPlay(AppConfig.clickedVoicePosition);
        this.notifyDataSetInvalidated();
    }

    /**
     * Carries the path and the player to a new thread, so play does not run on the thread that
     * calls bindHolder.
     */
    class AudioPlayRunnable implements Runnable {
        String path;
        VoicePlayer player;

        public AudioPlayRunnable(String path, VoicePlayer player) {
            this.path = path;
            this.player = player;
        }

        @Override
        public void run() {
            player.play(path);
            Logger.debug(LOG_TAG, "开始了啊 222222222");
        }
    }

}
