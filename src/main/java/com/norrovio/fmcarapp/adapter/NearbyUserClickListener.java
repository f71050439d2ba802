/*
 * Click handler bound to one user id: each click starts OtherPersonalCenterActivity from the
 * NearbyFriendsAdapter's context, passing that id as the "userId" extra.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Intent;
import android.view.View;

import com.norrovio.fmcarapp.activity.OtherPersonalCenterActivity;

class NearbyUserClickListener implements View.OnClickListener {
    final NearbyFriendsAdapter adapter;

    private final String userId;

    NearbyUserClickListener(NearbyFriendsAdapter adapter, String userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, OtherPersonalCenterActivity.class);
        intent.putExtra("userId", userId);
        adapter.context.startActivity(intent);
    }
}
