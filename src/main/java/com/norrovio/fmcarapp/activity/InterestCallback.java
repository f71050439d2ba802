/*
 * Applies a confirmed interest toggle to the EventDetail screen. The constructor's flag says which
 * way the request went. On ret "0" it flips btnInteresting's label and selected state, updates
 * isInterest, and steps the displayed count by one. It also puts the new state into the activity's
 * intent under isintrest with result 202. Unlike the other callbacks here, it does not dismiss the
 * loading indicator.
 */
package com.norrovio.fmcarapp.activity;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class InterestCallback implements BaseActivity.ResultCallback<Object> {

    final EventDetail eventDetail;
    /**
     * 1 means interest was added; any other value is treated as interest removed.
     */
    private final int isInterest;

    InterestCallback(EventDetail detail, int pIsInterest) {
        eventDetail = detail;
        isInterest = pIsInterest;
    }

    @Override
    public void onResult(Object result, boolean cancelled) {
        if (result != null) {
            JSONObject json = null;
            // Only results whose text starts with "{" are cast and handled.
            if (result.toString().startsWith("{")){
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        // Logged under the tag "xxx" at info level.
                        Log.i("xxx", "request msgamount ret : " + ret);
                        if (isInterest == 1) {
                            eventDetail.btnInteresting.setText("已感兴趣");
                            eventDetail.btnInteresting.setSelected(true);
                            eventDetail.isInterest = true;
                            // The count is stepped from the displayed text, not from
                            // interestNumber, so "7" becomes "8". Non-numeric text would make
                            // parseInt throw.
                            String num = eventDetail.tvInterestingNum.getText().toString();
                            eventDetail.tvInterestingNum.setText((Integer.parseInt(num) + 1) + "");
                            // The extra key is spelled isintrest; the caller must read it with
                            // this exact spelling.
                            eventDetail.intent.putExtra("isintrest", true);
                            eventDetail.setResult(202, eventDetail.intent);
                        } else {
                            eventDetail.btnInteresting.setText("喜欢");
                            eventDetail.btnInteresting.setSelected(false);
                            eventDetail.isInterest = false;
                            String num = eventDetail.tvInterestingNum.getText().toString();
                            // The decrement also starts from the displayed text, so "8" becomes
                            // "7". The interestNumber field is not changed.
                            eventDetail.tvInterestingNum.setText((Integer.parseInt(num) - 1) + "");
                            eventDetail.intent.putExtra("isintrest", false);
                            eventDetail.setResult(202, eventDetail.intent);
                        }
                    } else if (ret.equals("1")) {
                        Toast.makeText(eventDetail, msg, Toast.LENGTH_SHORT).show();
                        // On ret "1" only the label resets to the unselected text. The selected
                        // state and isInterest keep their old values.
                        eventDetail.btnInteresting.setText("喜欢");
                    } else if (ret.equals("2")) {
                        // ret "2" is handed to the activity's handleTokenExpired.
                        eventDetail.handleTokenExpired();
                    }
                }
            }
        }
    }

}
