/*
 * Opens FeedDetail for one feed entry of MessageDynamicAdapter. The constructor captures every
 * field of the entry when the row is bound, so a click sends those stored values and does not
 * reread the list. On click it first posts a message with what 111 and the row position to the
 * adapter's handler, then starts the activity through the adapter's context.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.norrovio.fmcarapp.activity.FeedDetail;

class FeedDetailClickListener implements View.OnClickListener{
    private final String feedFatherId;
    private final int no;
    private final String userId;
    private final String nickName;
    private final String avatarUrl;
    private final String gender;
    private final String carSeries;
    private final String driving;
    private final String tagName;
    private final String title;
    private final String createAt;
    private final int remindType;
    private final int praiseCount;
    private final String feedId;
    private final String isFavorites;
    private final String favoritesId;
    private final int position;
    final MessageDynamicAdapter adapter;

    /**
     * Every value is stored as given. Null strings reach the intent unchanged, except isFavorites,
     * which is checked before it is added.
     */
    FeedDetailClickListener(MessageDynamicAdapter messagedynamicadapter, String feedFatherId, int no, String userId, String nickName, String avatarUrl,
            String gender, String carSeries, String driving, String tagName, String title,
            String createAt, int remindType, int praiseCount, String feedId, String isFavorites,
            String favoritesId, int position) {
        adapter = messagedynamicadapter;
        this.feedFatherId = feedFatherId;
        this.no = no;
        this.userId = userId;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.carSeries = carSeries;
        this.driving = driving;
        this.tagName = tagName;
        this.title = title;
        this.createAt = createAt;
        this.remindType = remindType;
        this.praiseCount = praiseCount;
        this.feedId = feedId;
        this.isFavorites = isFavorites;
        this.favoritesId = favoritesId;
        this.position = position;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context,
                FeedDetail.class);
        intent.putExtra("feedFatherId", feedFatherId);
        intent.putExtra("no", no);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("avantaImageUrl", avatarUrl);
        intent.putExtra("gender", gender);
        intent.putExtra("carSeries", carSeries);
        intent.putExtra("driving", driving);
        intent.putExtra("tagName", tagName);
        intent.putExtra("title", title);
        intent.putExtra("createAt", createAt);
        // The "tocomment" extra is set to true for every remindType except 7. For 7 the extra is
        // absent rather than false.
        if (remindType != 7)
            intent.putExtra("tocomment", true);
        intent.putExtra("pariseCount", praiseCount);
        intent.putExtra("feedId", feedId);
        // favoritesId is sent only together with a non-empty isFavorites. A null or empty
        // isFavorites drops both extras.
        if (!TextUtils.isEmpty(isFavorites)) {
            intent.putExtra("isFavorites", isFavorites);
            intent.putExtra("favoritesId", favoritesId);
        }
        // The message is sent before startActivity, so the adapter's handler gets the opened row's
        // index under "position", with what 111, ahead of the new screen.
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("position", position);
        message.setData(data);
        message.what = 111;
        adapter.handler.sendMessage(message);
        adapter.context.startActivity(intent);
    }

}
