/*
 * Handles the reply to a favourite request for the event shown in EventDetail. On ret "0" it
 * confirms with a toast and writes isFavorites true and the current favoritesId into the
 * activity's intent. It then sets result 201, stores "true" in isFavorites, raises
 * MyFavoritesActivity.needsRefresh and switches the top-right icon to the collect drawable.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONObject;

class FavoriteAddCallback implements BaseActivity.ResultCallback<Object> {

    final EventDetail eventDetail;

    FavoriteAddCallback(EventDetail detail) {
        eventDetail = detail;
    }

    @Override
    public void onResult(Object result, boolean cancelled) {
        // Dismissed before any check, so the indicator also goes away on null or malformed
        // replies.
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
                        Toast.makeText(eventDetail, "收藏成功!", Toast.LENGTH_SHORT).show();
                        eventDetail.intent.putExtra("isFavorites", true);
                        // Sends back whatever favoritesId the activity holds now, which
                        // FavoriteIdCallback may have stored.
                        eventDetail.intent.putExtra("favoritesId", eventDetail.favoritesId);
                        // setResult only records what the caller will receive; the activity stays
                        // open.
                        eventDetail.setResult(201, eventDetail.intent);
                        // The string "true" matches the exact text that DetailDataCallback checks
                        // when choosing the icon.
                        eventDetail.isFavorites = "true";
                        // A static flag, so it holds for the next MyFavoritesActivity check and
                        // not for one instance only.
                        MyFavoritesActivity.needsRefresh = true;
                        eventDetail.rightImage.setImageResource(R.drawable.collect);
                    } else if (ret.equals("1")) {
                        // ret "1" shows the server's msg; the favourite state is left unchanged.
                        Toast.makeText(eventDetail, msg, Toast.LENGTH_SHORT).show();
                    } else if (ret.equals("2")) {
                        eventDetail.handleTokenExpired();
                    }
                }
            }
        }
    }

}
