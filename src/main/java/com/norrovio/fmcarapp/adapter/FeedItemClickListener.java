/*
 * Opens a tapped favorite. It reads feed and author fields from the JSON tagged on the view. If
 * that feed is marked deleted, it sends this JSON and the JSON given at construction to the
 * favorites adapter's handler under what code 106. Otherwise it starts FeedDetail with those
 * fields as extras.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrovio.fmcarapp.activity.FeedDetail;
import com.alibaba.fastjson.JSONObject;

class FeedItemClickListener implements OnClickListener {
    final FavoritesAdapter adapter;

    private final JSONObject item;

    FeedItemClickListener(FavoritesAdapter adapter, JSONObject item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        JSONObject itemData = (JSONObject) v.getTag();
        String feedFatherId = itemData.getString("feedFatherId");
        int no = itemData.getIntValue("no");
        // The tagged JSON must include a user object, because its fields are read from it
        // directly.
        JSONObject user = itemData.getJSONObject("user");
        String userId = user.getString("userId");
        String nickName = user.getString("nickName");
        String avantaImageUrl = user.getString("avantaImageUrl");
        String gender = user.getString("gender");
        String carSeries = user.getString("carSeries");
        String driving = user.getString("driving");
        String userActivity = user.getString("activity");
        String date = itemData.getString("time");
        String car_tag = itemData.getString("tagName");
        String title = itemData.getString("title");
        String feedId = itemData.getString("feedId");
        String favoritesId = itemData.getString("favoritesId");
        String createAt = itemData.getString("createAt");
        // getBooleanValue treats a missing isDelete as false, so such entries open the detail
        // screen.
        boolean isDelete = itemData.getBooleanValue("isDelete");
        if (isDelete) {
            Message message = Message.obtain();
            Bundle data = new Bundle();
            data.putString("item", itemData.toJSONString());
            // The item given at construction is sent separately from the view's tag, under the key
            // itemDelete.
            data.putString("itemDelete", item.toJSONString());
            data.putString("favoritesId", favoritesId);
            message.setData(data);
            message.what = 106;
            adapter.handler.sendMessage(message);
        } else {
            Intent intent = new Intent(adapter.context, FeedDetail.class);
            intent.putExtra("feedFatherId", feedFatherId);
            // Every extra is a string except no, which is an int; missing string fields are put as
            // null.
            intent.putExtra("no", no);
            intent.putExtra("userId", userId);
            intent.putExtra("nickName", nickName);
            intent.putExtra("avantaImageUrl", avantaImageUrl);
            intent.putExtra("gender", gender);
            intent.putExtra("carSeries", carSeries);
            intent.putExtra("driving", driving);
            intent.putExtra("activity", userActivity);
            intent.putExtra("time", date);
            intent.putExtra("tagName", car_tag);
            intent.putExtra("title", title);
            intent.putExtra("feedId", feedId);
            intent.putExtra("createAt", createAt);
            // isFavorites is passed as the string "true", not as a boolean.
            intent.putExtra("isFavorites", "true");
            // The favorites id is added only when it is non-empty, so FeedDetail gets no such
            // extra otherwise.
            if (!TextUtils.isEmpty(favoritesId)) {
                intent.putExtra("favoritesId", favoritesId);
            }
            adapter.context.startActivity(intent);
        }
    }

}
