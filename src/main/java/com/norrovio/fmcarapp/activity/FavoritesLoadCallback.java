/*
 * Handles the reply that loads the favourites list. It first dismisses loading. If a refresh was
 * pending, it ends the refresh and clears refreshRequested, so the refresh stops even when the
 * reply is empty or unusable. On ret 0 the data array becomes favoritesList, is cached as JSON
 * text under favoritesData, and gets a new FavoritesAdapter bound to the list view.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.FavoritesAdapter;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.alibaba.fastjson.JSONObject;

/** 收藏加载回调,请求成功处理 */
class FavoritesLoadCallback implements BaseActivity.ResultCallback<Object> {
	final MyFavoritesActivity activity;

	FavoritesLoadCallback(MyFavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data, boolean ok) {
		activity.dismissLoading();
		if (activity.refreshRequested) {
			activity.finishRefresh();
			activity.refreshRequested = false;
		}
		if (data == null) {
			return;
		}
		JSONObject obj = null;
		if (data.toString().startsWith("{")) {
			obj = (JSONObject) data;
		}
		if (obj == null) {
			return;
		}

		String ret = obj.getString("ret");
		String msg = obj.getString("msg");
		if (ret == null) {
			return;
		}
		if (ret.equals("0")) {
			// A missing data array sets favoritesList to null and leaves the previous adapter on
			// screen.
			activity.favoritesList = obj.getJSONArray("data");
			if (activity.favoritesList != null) {
				CacheFileUtil.writeCache(activity, "favoritesData",
						activity.favoritesList.toJSONString());
				activity.favoritesAdapter = new FavoritesAdapter(activity,
						activity.favoritesList, activity.handler);
				activity.favoritesListView
						.setAdapter(activity.favoritesAdapter);
			}

		} else if (ret.equals("1")) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} else if (ret.equals("2")) {
			activity.handleTokenExpired();
		}
	}
}
