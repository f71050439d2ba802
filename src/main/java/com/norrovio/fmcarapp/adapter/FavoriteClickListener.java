/*
 * Packs a tapped favorite's position, its JSON text taken from the view tag, and its favorites id
 * into a Message bundle. It sends that bundle with what code 105 to the favorites adapter's
 * handler, which performs the action.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.alibaba.fastjson.JSONObject;

class FavoriteClickListener implements OnClickListener {
    final FavoritesAdapter adapter;

    private final int position;

    private final String favoritesId;

    FavoriteClickListener(FavoritesAdapter adapter, int position, String favoritesId) {
        this.adapter = adapter;
        this.position = position;
        this.favoritesId = favoritesId;
    }

    @Override
    public void onClick(View v) {
        // The view must carry a JSONObject tag; otherwise the cast or toJSONString fails.
        JSONObject itemData = (JSONObject) v.getTag();
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("position", position);
        data.putString("item", itemData.toJSONString());
        data.putString("favoritesId", favoritesId);
        message.setData(data);
        message.what = 105;
        adapter.handler.sendMessage(message);
    }

}
