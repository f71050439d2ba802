/*
 * Toggles the like state of one feed item before any reply from the server. After the login check,
 * it reads the FeedItemViewHolder from the clicked view's tag, adjusts the shown count and the
 * button background, and writes isPraise and praise back into the holder's JSON item. It then
 * calls adapter.praiseFeed with FeedDetail.feedFatherId, the feed id and the item number.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.FeedDetail;
import com.norrovio.fmcarapp.util.DateUtil;

class PraiseClickListener implements View.OnClickListener {
	final FeedDetailAdapter adapter;

	PraiseClickListener(FeedDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (DateUtil.needLogin((Context) adapter.context))
			return;

		FeedDetailAdapter.FeedItemViewHolder holder = (FeedDetailAdapter.FeedItemViewHolder) v.getTag();
		boolean isPraise = holder.isPraise;
		// 没有点过赞
		if (isPraise == false) {
			Log.i("xxx", "没点过赞，去点赞");
			
			// UI
			int count = Integer.parseInt(holder.phizCountView.getText()
					.toString());
			count++;
			holder.phizCountView.setText(count + "");
			holder.phizButton
					.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz_blue);

			// 缓存
			holder.isPraise = !isPraise;
			// Keeps the item's JSON in step with what the view now shows.
			holder.item.put("isPraise", holder.isPraise); // 点赞
			holder.item.put("praise", count);

			adapter.praiseFeed(FeedDetail.feedFatherId, holder.feedId, String.valueOf(holder.no));
		}
		// 点过赞，取消赞
		else {
			Log.i("xxx", "点过赞的，取消赞");
			
			// UI
			int count = Integer.parseInt(holder.phizCountView.getText()
					.toString());
			count--;
			holder.phizCountView.setText(count + "");
			holder.phizButton
					.setBackgroundResource(R.drawable.fowllowfeedview_btn_phiz);

			// 缓存
			holder.isPraise = !isPraise;
			holder.item.put("isPraise", holder.isPraise); // 取消赞
			holder.item.put("praise", count);

			// Like and unlike make the same praiseFeed call; only the holder's state differs.
			adapter.praiseFeed(FeedDetail.feedFatherId, holder.feedId, String.valueOf(holder.no));
		}
	}
}
