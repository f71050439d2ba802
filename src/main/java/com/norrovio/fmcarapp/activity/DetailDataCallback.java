/*
 * Copies the event's own fields from the reply's data object onto the EventDetail activity, then
 * renders the detail screen from them. That covers header texts, counts, the interest, join and
 * favourite states, the description, item blocks, comments and registrant avatars. Unlike
 * DetailContentCallback, it sets those activity fields itself rather than reading ones set
 * earlier. It also sets the favourite icon, the description text and whether btnJoin can be
 * clicked. An empty data object closes the activity with result 211. Item pictures are sized by
 * RegistrationImageListener, and avatars are wired to RegistrationClickListener; both hold this
 * callback.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.EventDetailCommentsAdapter;
import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Like DetailContentCallback, it writes straight into the activity's views, so onResult has to run
 * on the UI thread.
 */
class DetailDataCallback implements BaseActivity.ResultCallback<Object> {

    /**
     * Package-visible so RegistrationImageListener can reach appContext through this callback.
     */
    final EventDetail eventDetail;

    DetailDataCallback(EventDetail detail) {
        eventDetail = detail;
    }

    @Override
    public void onResult(Object result, boolean cancelled) {
        // Dismissed first, so the indicator goes away whatever the reply holds.
        eventDetail.dismissLoading();
        if (result != null) {
            JSONObject json = null;
            // Only results whose text starts with "{" are cast to JSONObject. Arrays, plain
            // strings and null skip all handling.
            if (result.toString().startsWith("{")){
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                // A null ret, or any value other than "0", "1" or "2", leaves the screen as it is.
                if (ret != null) {
                    if (ret.equals("0")) {
                        JSONObject jo = json.getJSONObject("data");
                        // A data object that is missing or has no keys takes the else branch below
                        // and closes the screen.
                        if (jo != null && jo.size() >= 1) {
                            eventDetail.createAt = jo.getString("createAt");
                            // Keys are read exactly as the reply spells them, including
                            // activtiyStatus.
                            eventDetail.activityStatus = jo.getBoolean("activtiyStatus");
                            eventDetail.title = jo.getString("title");
                            eventDetail.registrationTime = jo.getString("registrationTime");
                            eventDetail.address = jo.getString("address");
                            eventDetail.money = jo.getString("money");
                            eventDetail.favoritesId = jo.getString("favoritesId");
                            // isFavorites is kept as a string. Only the exact text "true" counts
                            // as favourited further down.
                            eventDetail.isFavorites = jo.getString("isFavorites");
                            eventDetail.content = jo.getString("content");
                            eventDetail.isInterest = jo.getBoolean("isInterest");
                            eventDetail.isJoin = jo.getBoolean("isJoin");
                            // fastjson's getIntValue gives 0 for a missing key, so absent counts
                            // show as "0".
                            eventDetail.joinNumber = jo.getIntValue("joinNumber");
                            eventDetail.interestNumber = jo.getIntValue("interestNumber");
                            eventDetail.commentNumber = jo.getIntValue("commentNumber");

                            // The content area is shown only once the fields above are set.
                            eventDetail.llContent.setVisibility(View.VISIBLE);
                            // Each text falls back to an empty string, so null or empty values
                            // clear the view instead of leaving older text.
                            if (!TextUtils.isEmpty(eventDetail.title)) {
                                eventDetail.tvEventTitle.setText(eventDetail.title);
                            } else {
                                eventDetail.tvEventTitle.setText("");
                            }
                            if (!TextUtils.isEmpty(eventDetail.registrationTime)) {
                                eventDetail.tvTime.setText(eventDetail.registrationTime);
                            } else {
                                eventDetail.tvTime.setText("");
                            }
                            if (!TextUtils.isEmpty(eventDetail.address)) {
                                eventDetail.tvAddress.setText(eventDetail.address);
                            } else {
                                eventDetail.tvAddress.setText("");
                            }
                            if (!TextUtils.isEmpty(eventDetail.money)) {
                                eventDetail.tvCost.setText(eventDetail.money);
                            } else {
                                eventDetail.tvCost.setText("");
                            }
                            // Counts become text, for example 7 becomes "7". InterestCallback and
                            // JoinCallback parse these texts back to step them.
                            eventDetail.tvJoinNum.setText(eventDetail.joinNumber + "");
                            eventDetail.tvInterestingNum.setText(eventDetail.interestNumber + "");

                            // Label and selected state follow isInterest; InterestCallback flips
                            // both after a toggle.
                            if (eventDetail.isInterest) {
                                eventDetail.btnInteresting.setText("已感兴趣");
                                eventDetail.btnInteresting.setSelected(true);
                            } else {
                                eventDetail.btnInteresting.setText("喜欢");
                                eventDetail.btnInteresting.setSelected(false);
                            }
                            // Label and selected state follow isJoin; JoinCallback flips both
                            // after a toggle.
                            if (eventDetail.isJoin) {
                                eventDetail.btnJoin.setText("取消参加");
                                eventDetail.btnJoin.setSelected(true);
                            } else {
                                eventDetail.btnJoin.setText("参加");
                                eventDetail.btnJoin.setSelected(false);
                            }
                            // FavoriteAddCallback and FavoriteRemoveCallback later set the same
                            // drawables along with the matching isFavorites text.
                            if ("true".equals(eventDetail.isFavorites)) {
                                eventDetail.rightImage.setImageResource(R.drawable.collect);
                            } else {
                                eventDetail.rightImage.setImageResource(R.drawable.uncollect);
                            }
                            if (!TextUtils.isEmpty(eventDetail.content)) {
                                eventDetail.tvActivityContent.setText(eventDetail.content);
                            } else {
                                eventDetail.tvActivityContent.setText("");
                            }
                            // btnJoin is clickable only while activityStatus is false; a true
                            // status disables joining.
                            if (!eventDetail.activityStatus) {
                                eventDetail.btnJoin.setClickable(true);
                            } else {
                                eventDetail.btnJoin.setClickable(false);
                            }

                            // Each activity entry becomes one inflated item view, appended after
                            // whatever llEventDetail already holds.
                            JSONArray activityArray = jo.getJSONArray("activity");
                            if (activityArray != null && activityArray.size() > 0) {
                                for (int i = 0; i < activityArray.size(); i++) {
                                    JSONObject obj = (JSONObject) activityArray.get(i);
                                    int imgWide = obj.getIntValue("imgWide");
                                    int imgHigh = obj.getIntValue("imgHigh");
                                    String imgUrl = obj.getString("imgUrl");
                                    String content = obj.getString("content");
                                    // Inflated with a null parent; the layout params are given
                                    // when the view is added.
                                    View view = eventDetail.inflater.inflate(R.layout.activity_detail_item, null);
                                    ImageView pic = (ImageView) view.findViewById(R.id.iv_pic);
                                    TextView info = (TextView) view.findViewById(R.id.tv_info);
                                    // Missing or empty text hides the text view.
                                    if (content != null && !"".equals(content)) {
                                        info.setText(content);
                                    } else {
                                        info.setVisibility(View.GONE);
                                    }
                                    // The declared width and height go to the listener, which
                                    // sizes the picture before the bitmap arrives.
                                    if (imgUrl != null && !"".equals(imgUrl)) {
                                        ImageLoader.getInstance().displayImage(imgUrl, pic, eventDetail.displayOptions,
                                                new RegistrationImageListener(this, imgWide, imgHigh));
                                    } else {
                                        pic.setVisibility(View.GONE);
                                    }
                                    // The item spans the full width with wrapped height. The
                                    // listener then fixes the picture's own size inside it.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    eventDetail.llEventDetail.addView(view, params);
                                }
                            }

                            // Chained without null checks, so data must hold a comments object
                            // that wraps a comments array.
                            JSONArray commentsArray = jo.getJSONObject("comments").getJSONArray("comments");
                            // The adapter is set only for a non-empty array; otherwise the list
                            // keeps any adapter it had.
                            if (commentsArray != null && commentsArray.size() > 0) {
                                eventDetail.commentList.setAdapter(new EventDetailCommentsAdapter(eventDetail, commentsArray));
                            }

                            JSONArray newRegistrationArray = jo.getJSONArray("newRegistration");
                            // Entry i goes into ivUsers[i], so the loop relies on no more
                            // registrants than ivUsers has slots.
                            if (newRegistrationArray != null && newRegistrationArray.size() > 0) {
                                for (int i = 0; i < newRegistrationArray.size(); i++) {
                                    eventDetail.ivUsers[i].setVisibility(View.VISIBLE);
                                    JSONObject obj = newRegistrationArray.getJSONObject(i);
                                    // The registrant object is stored as the tag for
                                    // RegistrationClickListener to read back.
                                    eventDetail.ivUsers[i].setTag(obj);
                                    eventDetail.ivUsers[i].setOnClickListener(new RegistrationClickListener(this));
                                    // avantaImage is the key as the reply spells it. A null value
                                    // leaves the slot visible with no loaded avatar.
                                    String img = obj.getString("avantaImage");
                                    if (img != null) {
                                        ImageLoader.getInstance().displayImage(img, eventDetail.ivUsers[i], eventDetail.displayOptions, new AvatarLoadingListener(this));
                                    }
                                }
                            } else {
                                // With no registrants, the whole sign-up row is hidden.
                                eventDetail.llSignUp.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty data object is treated as the event no longer existing: a
                            // toast is shown and the screen closes.
                            Toast.makeText(eventDetail, "活动已不存在", Toast.LENGTH_SHORT).show();
                            // The activity's intent goes back with result 211 before finish, so
                            // the caller sees it in its result handling.
                            eventDetail.setResult(211, eventDetail.intent);
                            eventDetail.finish();
                        }
                    } else if (ret.equals("1")) {
                        // ret "1" shows the server's msg as a toast.
                        Toast.makeText(eventDetail, msg, Toast.LENGTH_SHORT).show();
                    } else if (ret.equals("2")) {
                        // ret "2" is handed to the activity's handleTokenExpired.
                        eventDetail.handleTokenExpired();
                    }
                }
            }
        }
    }

}
