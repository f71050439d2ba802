package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;

/**
 * Opens OtherPersonalCenterActivity for one user, passing the id under the "userId" extra. The id
 * is null when the item had no "userId".
 */
class TrendUserClickListener implements View.OnClickListener {
    final TrendCommentsAdapter adapter;

    private final String userId;

    TrendUserClickListener(TrendCommentsAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, OtherPersonalCenterActivity.class);
        intent.putExtra("userId", userId);
        adapter.context.startActivity(intent);
    }
}
