/*
 * Fills the event detail screen from a server reply. The title, time, address, cost, counts and
 * interest or join flags come from fields the EventDetail activity already holds. The reply's data
 * object supplies the item blocks, comments, registrant avatars and share fields. onResult first
 * dismisses the loading indicator and renders only when the result is a JSON object whose ret is
 * "0". Item pictures are sized by DetailImageListener, and avatars get an AvatarLoadingListener
 * and a RegistrantClickListener. All three hold this callback to reach the activity.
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
 * Implements BaseActivity.ResultCallback and writes straight into the activity's views, so
 * onResult has to run on the Android UI thread.
 */
class DetailContentCallback implements BaseActivity.ResultCallback<Object> {

    /**
     * Package-visible so DetailImageListener can reach the activity's appContext through this
     * callback.
     */
    final EventDetail eventDetail;

    DetailContentCallback(EventDetail detail) {
        eventDetail = detail;
    }

    @Override
    public void onResult(Object result, boolean cancelled) {
        // Dismissed before any check, so the indicator goes away even for a null, non-object or
        // failed reply.
        eventDetail.dismissLoading();
        if (result != null) {
            JSONObject json = null;
            // Only a result whose text starts with "{" is cast to JSONObject. Anything else leaves
            // json null, and nothing more happens.
            if (result.toString().startsWith("{")){
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                // A null ret ends handling silently, and so does any value other than "0", "1" or
                // "2".
                if (ret != null) {
                    if (ret.equals("0")) {
                        eventDetail.llContent.setVisibility(View.VISIBLE);
                        // Each text field falls back to an empty string, so a null or empty value
                        // clears older text instead of leaving it.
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
                        // The int counts become text by appending "", so 12 becomes "12".
                        // InterestCallback and JoinCallback later parse these texts back with
                        // Integer.parseInt to step them.
                        eventDetail.tvJoinNum.setText(eventDetail.joinNumber+"");
                        eventDetail.tvInterestingNum.setText(eventDetail.interestNumber+"");
                        eventDetail.tvShareNum.setText(eventDetail.shareNumber+ "");
                        // Label and selected state follow isInterest. InterestCallback switches
                        // both the same way after a toggle.
                        if (eventDetail.isInterest) {
                            eventDetail.btnInteresting.setText("已感兴趣");
                            eventDetail.btnInteresting.setSelected(true);
                        } else {
                            eventDetail.btnInteresting.setText("喜欢");
                            eventDetail.btnInteresting.setSelected(false);
                        }
                        if (eventDetail.isJoin) {
                            eventDetail.btnJoin.setText("取消参加");
                            eventDetail.btnJoin.setSelected(true);
                        } else {
                            eventDetail.btnJoin.setText("参加");
                            eventDetail.btnJoin.setSelected(false);
                        }
                        // dataObj is used without a null check, so a "0" reply is expected to
                        // carry a data object.
                        JSONObject dataObj = json.getJSONObject("data");
                        //活动信息
                        JSONArray activityArray = dataObj.getJSONArray("activity");
                        // Each activity entry becomes one inflated item view. It is appended after
                        // whatever llEventDetail already holds.
                        if (activityArray != null && activityArray.size() > 0) {
                            for (int i = 0; i < activityArray.size(); i++) {
                                JSONObject obj = (JSONObject) activityArray.get(i);
                                int imgWide = obj.getIntValue("imgWide");
                                int imgHigh = obj.getIntValue("imgHigh");
                                String imgUrl = obj.getString("imgUrl");
                                String content = obj.getString("content");
                                // Inflated with a null parent, so the layout params are supplied
                                // when the view is added below.
                                View view = eventDetail.inflater.inflate(R.layout.activity_detail_item, null);
                                ImageView pic = (ImageView) view.findViewById(R.id.iv_pic);
                                TextView info = (TextView) view.findViewById(R.id.tv_info);
                                // Missing or empty text hides the text view instead of leaving a
                                // blank gap.
                                if (content != null && !"".equals(content)) {
                                    info.setText(content);
                                } else {
                                    info.setVisibility(View.GONE);
                                }
                                if (imgUrl != null && !"".equals(imgUrl)) {
                                    // The declared width and height go to the listener, so it can
                                    // size the picture before the bitmap arrives.
                                    ImageLoader.getInstance().displayImage(imgUrl, pic, eventDetail.displayOptions, new DetailImageListener(this, imgWide, imgHigh));
                                } else {
                                    pic.setVisibility(View.GONE);
                                }
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                eventDetail.llEventDetail.addView(view, params);
                            }
                        }

                        // comments is an object that wraps an array also named comments. cObject
                        // is used without a null check.
                        JSONObject cObject=dataObj.getJSONObject("comments");

                        //活动评论
                        JSONArray commentsArray=cObject.getJSONArray("comments");
                        // The adapter is set only when there is at least one comment; otherwise
                        // the list keeps any adapter it already had.
                        if (commentsArray != null && commentsArray.size() > 0) {
                            eventDetail.commentList.setAdapter(new EventDetailCommentsAdapter(eventDetail,commentsArray));
                        }
                        //新的报名人
                        JSONArray newRegistrationArray = dataObj.getJSONArray("newRegistration");
                        // Entry i goes into ivUsers[i], so the loop relies on the reply listing no
                        // more registrants than ivUsers has slots.
                        if (newRegistrationArray != null && newRegistrationArray.size() != 0) {
                            for (int i = 0; i < newRegistrationArray.size(); i++) {
                                eventDetail.ivUsers[i].setVisibility(View.VISIBLE);
                                JSONObject obj = (JSONObject) newRegistrationArray.get(i);
                                // The whole registrant object becomes the view's tag, which
                                // RegistrantClickListener reads back on click.
                                eventDetail.ivUsers[i].setTag(obj);
                                eventDetail.ivUsers[i].setOnClickListener(new RegistrantClickListener(this));
                                // The key is spelled avantaImage as the reply sends it. A null
                                // value leaves the slot visible but with no loaded avatar.
                                String img = obj.getString("avantaImage");
                                if (img != null) {
                                    ImageLoader.getInstance().displayImage(img, eventDetail.ivUsers[i], eventDetail.displayOptions, new AvatarLoadingListener(this));
                                }
                            }
                        } else {
                            // With no registrants, the whole sign-up row is hidden.
                            eventDetail.llSignUp.setVisibility(View.GONE);
                        }

                        //分享数据
                        JSONObject shareObject = dataObj.getJSONObject("share");
                        // Share fields are only stored on the activity here. Note that detailsUrl
                        // is kept in shareDesc.
                        if(shareObject!=null){
                            eventDetail.imageUrl=shareObject.getString("imgUrl");
                            eventDetail.shareDesc=shareObject.getString("detailsUrl");
                            eventDetail.shareTitle=shareObject.getString("title");
                            eventDetail.shareContent=shareObject.getString("content");
                            // A non-empty title is put in front of the content in corner brackets:
                            // title T and content C give "【T】 C".
                            if(!TextUtils.isEmpty(eventDetail.shareTitle))
                            eventDetail.shareContent="【"+eventDetail.shareTitle+"】"+" "+eventDetail.shareContent;
                        }
                    } else if (ret.equals("1")) {
                        // ret "1" shows the server's msg as a short toast and changes nothing
                        // else.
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
