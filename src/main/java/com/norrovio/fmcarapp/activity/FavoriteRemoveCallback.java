/*
 * Handles the reply to removing the event from favourites. On ret "0" it toasts success, stores
 * "false" in isFavorites, raises MyFavoritesActivity.needsRefresh and puts isFavorites false into
 * the activity's intent. It then sets result 201 and switches the icon to the uncollect drawable.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONObject;

class FavoriteRemoveCallback implements BaseActivity.ResultCallback<Object> {

    final EventDetail eventDetail;

    FavoriteRemoveCallback(EventDetail detail) {
        eventDetail = detail;
    }

    @Override
    public void onResult(Object result, boolean cancelled) {
        // Dismissed first, whatever the reply holds.
        eventDetail.dismissLoading();
        if (result != null) {
            JSONObject json = null;
            // Only results whose text starts with "{" are cast and handled.
            if (result.toString().startsWith("{")){
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        Toast.makeText(eventDetail, "取消收藏成功!", Toast.LENGTH_SHORT).show();
                        // The string "false" fails the exact "true" check in DetailDataCallback,
                        // so the icon logic reads it as not favourited.
                        eventDetail.isFavorites = "false";
                        MyFavoritesActivity.needsRefresh = true;
                        // Only isFavorites is put. A favoritesId extra added earlier by
                        // FavoriteAddCallback stays in the same intent.
                        eventDetail.intent.putExtra("isFavorites", false);
                        // The same result code as adding, so the caller tells the two apart by the
                        // isFavorites extra.
                        eventDetail.setResult(201, eventDetail.intent);
                        eventDetail.rightImage.setImageResource(R.drawable.uncollect);
                    } else if (ret.equals("1")) {
                        // ret "1" shows the server's msg and leaves the state unchanged.
                        Toast.makeText(eventDetail, msg, Toast.LENGTH_SHORT).show();
                    } else if (ret.equals("2")) {
                        eventDetail.handleTokenExpired();
                    }
                }
            }
        }
    }

}
