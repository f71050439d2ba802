/*
 * Stores the favoritesId from a successful reply's data object on the EventDetail activity. It
 * touches neither the loading indicator nor any view.
 */
package com.norrovio.fmcarapp.activity;

import com.alibaba.fastjson.JSONObject;

class FavoriteIdCallback implements BaseActivity.ResultCallback<Object> {

    final EventDetail eventDetail;

    FavoriteIdCallback(EventDetail detail) {
        eventDetail = detail;
    }

    @Override
    public void onResult(Object result, boolean cancelled) {
        if (result != null) {
            JSONObject json = null;
            // Only results whose text starts with "{" are cast and handled.
            if (result.toString().startsWith("{")){
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                if (ret != null) {
                    // Only ret "0" is acted on; every other value, including "2", is ignored here.
                    if (ret.equals("0")) {
                        // data is used without a null check, so a "0" reply must carry a data
                        // object.
                        JSONObject dataObj = json.getJSONObject("data");
                        eventDetail.favoritesId = dataObj.getString("favoritesId");
                    }
                }
            }
        }
    }

}
