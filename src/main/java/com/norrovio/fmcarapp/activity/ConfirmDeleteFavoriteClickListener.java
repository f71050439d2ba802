/*
 * Confirm button of the favourite-delete dialog. It logs the item, removes it from the adapter,
 * requests deletion of its favoritesId, and sets the static needsRefresh flag on
 * MyFavoritesActivity. Last, it closes dialog2 if that dialog is showing.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;

import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONObject;

/** 确定删除本条收藏按钮点击事件 */
class ConfirmDeleteFavoriteClickListener implements View.OnClickListener {
	final MyFavoritesActivity activity;
	private final JSONObject item;
	private final String favoritesId;

	ConfirmDeleteFavoriteClickListener(MyFavoritesActivity activity,
			JSONObject object, String favoritesId) {
		this.activity = activity;
		item = object;
		this.favoritesId = favoritesId;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("MyFavoritesActivity", item.toJSONString());
		activity.favoritesAdapter.removeFavorite(item);
		activity.deleteFavorite(favoritesId);
		MyFavoritesActivity.needsRefresh = true;
		if (activity.dialog2 != null && activity.dialog2.isShowing()) {
			activity.dialog2.dismiss();
		}
	}
}
