/*
 * Opens TrendCommentsActivity for one feed item when its view is clicked, unless
 * DateUtil.needLogin reports true, in which case nothing happens. The clicked view's tag must be
 * that item's FeedDetailAdapter.FeedItemViewHolder. Its feed id, number and praise count go into
 * the intent, together with the static FeedDetail.userId and isdetail set to true.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.FeedDetail;
import com.norrovio.fmcarapp.activity.TrendCommentsActivity;
import com.norrovio.fmcarapp.util.DateUtil;

class CommentClickListener implements View.OnClickListener {
    final FeedDetailAdapter adapter;

    CommentClickListener(FeedDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (DateUtil.needLogin((Context) adapter.context))
            return;

        FeedDetailAdapter.FeedItemViewHolder holder = (FeedDetailAdapter.FeedItemViewHolder) v.getTag();
        Intent toTrendDetailsIntent = new Intent(adapter.context,
                TrendCommentsActivity.class);
        toTrendDetailsIntent.putExtra("feedId", holder.feedId);
        toTrendDetailsIntent.putExtra("no", holder.no);
        toTrendDetailsIntent.putExtra("pariseCount", holder.praiseCount);
        toTrendDetailsIntent.putExtra("userId", FeedDetail.userId);
        toTrendDetailsIntent.putExtra("isdetail", true);
        adapter.context.startActivity(toTrendDetailsIntent);
    }
}
