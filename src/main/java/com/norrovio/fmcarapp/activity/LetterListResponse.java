/*
 * Loads a page of private messages for LetterOtherActivity. It saves the paging "timestamp" and
 * the "isMore" flag on the activity and switches pull-to-load and the header progress view to
 * match. It then either puts the page in front of the current list or replaces the list, depending
 * on pageNumber, and rebuilds the adapter. A null or non-object reply sets pageNumber back to 0.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.adapter.LetterOtherAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class LetterListResponse implements BaseActivity.ResultCallback<Object> {
    
    final LetterOtherActivity activity;

    LetterListResponse(LetterOtherActivity activity) {
        this.activity = activity;
    }

     @Override
    public void onResult(Object object, boolean success) {
        activity.dismissLoading();
        if (object == null) {
            // With no reply, pageNumber returns to 0.
            activity.pageNumber = 0;
        } else {
            if (object.toString().startsWith("{")) {
                JSONObject jsonObject = (JSONObject) object;
                String ret = jsonObject
                        .getString("ret");
                String msg = jsonObject.getString("msg");
                if (ret != null)
                    if ("0".equals(ret)) {
                        JSONObject tempObject = jsonObject
                                .getJSONObject("data");
                        
                        if (tempObject != null) {
                            // The paging cursor and more-flag are saved before the list changes.
                            activity.lastTimestamp = tempObject.getString("timestamp");
                            activity.hasMore = tempObject
                                    .getBoolean("isMore");
                            JSONArray messages = tempObject
                                    .getJSONArray("messages");
                                
                                // Pull-to-load and the header spinner are on only while the server
                                // reports more messages.
                                if (activity.hasMore) {
                                    activity.listView4.setPullLoadEnable(true);
                                    
                                    activity.headerProgress.setVisibility(View.VISIBLE);
                                } else {
                                    activity.listView4.setPullLoadEnable(false);
                                    
                                    activity.headerProgress.setVisibility(View.GONE);
                                }
                                // On pageNumber 1 the page goes in front of the current list: [c,
                                // d] plus page [a, b] becomes [a, b, c, d]. Any other pageNumber
                                // replaces the list with the page itself.
                                if (activity.pageNumber == 1) {
                                    // If no list exists yet on page 1, the new page is dropped.
                                    if (activity.messages != null) {
                                        activity.messages
                                                .addAll(0, messages);
                                    }
                                } else {
                                    activity.messages = messages;
                                }
                                if (activity.messages != null) {
                                    // The adapter is rebuilt for every page rather than notified
                                    // of the change.
                                    activity.messageAdapter = new LetterOtherAdapter(activity.messages, 
                                            activity, activity.imageLoader,
                                            activity.displayOptions, activity.handler);
                                    activity.listView4.setAdapter(activity.messageAdapter);
                                    // Selecting getCount() scrolls to the bottom of the rebuilt
                                    // list.
                                    activity.listView4.setSelection(activity.messageAdapter.getCount());
                                }
                        }
                    } else if (ret.equals("1")) {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    } else if (ret.equals("2")) {
                        activity.handleTokenExpired();
                    }
            } else {
                // A reply that is not a JSON object also sets pageNumber back to 0.
                activity.pageNumber = 0;
            }
        }
    }
}
