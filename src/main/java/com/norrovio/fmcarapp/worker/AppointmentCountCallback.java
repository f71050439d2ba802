/*
 * Handles the server reply to the pending-count request sent by AppointmentFragmentHandler and
 * updates the four badge counters on the fragment's tabs. It first hides the progress dialog. It
 * goes on only when the reply's text starts with a brace and the fragment is still attached to an
 * activity. A ret of "0" reads the counts from the data object and shows each badge only when its
 * count is above zero, while a ret of "2" forces a logout. Any other ret, or a reply that is not
 * an object, leaves the badges as they were.
 */
package com.norrovio.fmcarapp.worker;

import android.view.View;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.alibaba.fastjson.JSONObject;

class AppointmentCountCallback implements BaseActivity.ResultCallback<Object> {
    final AppointmentFragment fragment;

    AppointmentCountCallback(AppointmentFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(Object obj, boolean onlineResult) {
        // Dismissed before any parsing, so the dialog closes on every outcome, including a null or
        // unreadable reply.
        fragment.dismissProgressDialog();
        // The "{" prefix of toString decides the cast below; a reply whose text does not start
        // with a brace is ignored entirely.
        if (obj != null && obj.toString().startsWith("{")) {// JSONObject
            JSONObject parsedJson = (JSONObject) obj;
            // getActivity() returns null once the fragment is detached, and then neither the views
            // nor the logout are touched.
            if (parsedJson != null && fragment.getActivity() != null) {
                String ret = parsedJson.getString("ret");
                String msg = parsedJson.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        JSONObject dataJson = parsedJson.getJSONObject("data");

                        // getIntValue yields 0 for a missing key, so an absent count hides its
                        // badge below.
                        int totalCount = dataJson.getIntValue("total");
                        int confirmCount = dataJson.getIntValue("confirm");
                        int beforeDayCount = dataJson.getIntValue("oneDay");
                        int beforeHourCount = dataJson.getIntValue("oneHour");
                        int arrivedShopCount = dataJson.getIntValue("toShop");

                        // 显示统计数量
                        if (confirmCount > 0) {
                            // Example: confirm = 3 sets the badge text to "3" and makes it
                            // visible, while confirm = 0 sets it to GONE so it takes no space.
                            fragment.confirmCountView.setText(new StringBuilder().append(confirmCount).toString());
                            fragment.confirmCountView.setVisibility(View.VISIBLE);
                        } else {
                            fragment.confirmCountView.setVisibility(View.GONE);
                        }
                        if (beforeDayCount > 0) {
                            fragment.beforeDayCountView.setText(new StringBuilder().append(beforeDayCount).toString());
                            fragment.beforeDayCountView.setVisibility(View.VISIBLE);
                        } else {
                            fragment.beforeDayCountView.setVisibility(View.GONE);
                        }
                        if (beforeHourCount > 0) {
                            fragment.beforeHourCountView.setText(new StringBuilder().append(beforeHourCount).toString());
                            fragment.beforeHourCountView.setVisibility(View.VISIBLE);
                        } else {
                            fragment.beforeHourCountView.setVisibility(View.GONE);
                        }

                        if (arrivedShopCount > 0) {
                            fragment.arrivedCountView.setText(new StringBuilder().append(arrivedShopCount).toString());
                            fragment.arrivedCountView.setVisibility(View.VISIBLE);
                        } else {
                            fragment.arrivedCountView.setVisibility(View.GONE);
                        }

                    } else if (ret.equals("2")) {// token失效
                        fragment.forceLogout();
                    }
                }
            }
        }

    }
}
