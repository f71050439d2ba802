/*
 * Fills OtherPersonalCenterActivity from the server reply for another user's personal center.
 * activity.page picks the mode: 1 means a load-more request whose feeds are appended to
 * activity.items, and any other value means the first load, which sets the profile, counters,
 * follow button and first page of feeds. The follow button tag written here (1 following, 2 not)
 * is what AttentionCallback later reads and flips. activity.page returns to 0 after an append and
 * whenever the reply is null or not a JSON object.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class OtherCenterDataCallback implements BaseActivity.ResultCallback<Object> {
    final OtherPersonalCenterActivity activity;

    OtherCenterDataCallback(OtherPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean flag) {
        // The loading dialog and the pull-to-refresh state are both cleared first, so they end on
        // every outcome.
        activity.dismissLoading();
        activity.finishRefresh();
        if(response == null) {
            activity.page = 0;
        } else if(response.toString().startsWith("{")) {
            JSONObject json = (JSONObject)response;
            String ret = json.getString("ret");
            String msg = json.getString("msg");
            if(ret != null) {
                if("0".equals(ret)) {
                    JSONObject data = json.getJSONObject("data");
                    if(activity.page == 1) {
                        // Each page replaces activity.timestamp with the value from this reply.
                        activity.timestamp = data.getString("timestamp");
                        JSONArray feeds = data.getJSONArray("feeds");
                        boolean isMore = data.getBooleanValue("isMore");
                        // If the first load produced no feed array, items stays null and this
                        // append is skipped.
                        if(activity.items != null && feeds != null) {
                            activity.items.addAll(feeds);
                            // The adapter is rebuilt over the grown list instead of being
                            // notified, and the selection below then restores the position.
                            // Example: 10 rows plus 5 new rows gives size 15, and setSelection(10)
                            // shows the first new row.
                            activity.adapter = new com.norrovio.fmcarapp.adapter.MyPersonalAdapter(activity.handler, activity, activity.items);
                            activity.listView7.setAdapter(activity.adapter);
                            activity.listView7.setSelection(activity.items.size() - feeds.size());
                        }

                        // isMore decides whether pull-up loading stays available; a missing key
                        // reads as false and disables it.
                        if(isMore) {
                            activity.listView7.setPullLoadEnable(true);
                        } else {
                            activity.listView7.setPullLoadEnable(false);
                        }

                        activity.page = 0;
                    } else {
                        // First-load path: "userFeed" holds the feed page and "user" holds the
                        // profile, and missing counts read as 0 through getIntValue.
                        activity.userInfo = data.getJSONObject("userFeed");
                        activity.profile = data.getJSONObject("user");
                        activity.commentCount = data.getIntValue("commentNum");
                        activity.feedCount = data.getIntValue("feedNum");
                        // isAttention picks the follow button's starting state.
                        activity.isAttention = data.getBooleanValue("isAttention");
                        activity.shareNumText.setText(String.valueOf(activity.feedCount));
                        activity.commentNumText.setText(String.valueOf(activity.commentCount));
                        // The follow button becomes visible only once the reply says whether this
                        // user is already followed.
                        activity.confirmButton.setVisibility(View.VISIBLE);
                        if(activity.isAttention) {
                            activity.confirmButton.setImageResource(R.drawable.bt_attention_cancel);
                            activity.confirmButton.setTag(Integer.valueOf(1));
                        } else {
                            activity.confirmButton.setImageResource(R.drawable.bt_attention);
                            activity.confirmButton.setTag(Integer.valueOf(2));
                        }

                        if(activity.profile != null) {
                            String address = activity.profile.getString("address");
                            String nickName = activity.profile.getString("nickName");
                            String age = activity.profile.getString("age");
                            activity.profile.getString("userId");
                            String driving = activity.profile.getString("driving");
                            String avatarUrl = activity.profile.getString("avantaImageUrl");
                            String gender = activity.profile.getString("gender");
                            String signature = activity.profile.getString("signiture");
                            String carSeries = activity.profile.getString("carSeries");
                            String bgImageUrl = activity.profile.getString("bgImageUrl");
                            // Each profile field overwrites its view only when non-empty, so an
                            // empty field keeps whatever the view already showed.
                            if(!TextUtils.isEmpty(nickName)) {
                                activity.nameText.setText(nickName);
                            }

                            if(!TextUtils.isEmpty(carSeries)) {
                                activity.carTypeText.setText(carSeries);
                            }

                            if(!TextUtils.isEmpty(age)) {
                                activity.ageText.setText(age);
                            }

                            if(!TextUtils.isEmpty(driving)) {
                                activity.drivingYearsText.setText(driving);
                            }

                            if(!TextUtils.isEmpty(address)) {
                                activity.cityText.setText(address);
                            }

                            if(!TextUtils.isEmpty(signature)) {
                                activity.signatureText.setText(signature);
                            }

                            if(!TextUtils.isEmpty(gender)) {
                                // Only "M" and "F" change the gender icon; any other value leaves
                                // it as it was.
                                if("M".equals(gender)) {
                                    activity.sexImage.setImageResource(R.drawable.radio_gg_focus);
                                } else if("F".equals(gender)) {
                                    activity.sexImage.setImageResource(R.drawable.radio_mm_focus);
                                }
                            }

                            if(!TextUtils.isEmpty(avatarUrl)) {
                                // Avatar loading reports to an AvatarLoadingListener that is given
                                // this callback.
                                activity.imageLoader.displayImage(avatarUrl, activity.headImage, activity.displayOptions, new AvatarLoadingListener(this));
                            }

                            if(!TextUtils.isEmpty(bgImageUrl)) {
                                activity.imageLoader.displayImage(bgImageUrl, activity.headBgImage, activity.displayOptions);
                            }
                        }

                        if(activity.userInfo != null) {
                            activity.timestamp = activity.userInfo.getString("timestamp");
                            if(activity.userInfo.getBooleanValue("isMore")) {
                                activity.listView7.setPullLoadEnable(true);
                            } else {
                                activity.listView7.setPullLoadEnable(false);
                            }

                            // On the first load items is replaced, not appended to. The adapter is
                            // set only when at least one feed exists, so an empty list leaves the
                            // previous adapter in place.
                            activity.items = activity.userInfo.getJSONArray("feeds");
                            if(activity.items != null && activity.items.size() > 0) {
                                activity.adapter = new com.norrovio.fmcarapp.adapter.MyPersonalAdapter(activity.handler, activity, activity.items);
                                activity.listView7.setAdapter(activity.adapter);
                            }
                        }
                    }
                } else if(ret.equals("1")) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } else if(ret.equals("2")) {
                    // Any ret value other than "0", "1" and "2" is ignored.
                    activity.handleTokenExpired();
                }
            }
        } else {
            activity.page = 0;
        }

    }
}
