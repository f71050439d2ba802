/*
 * Receives list replies from requestAppointments and first stops the loading UI. On ret "0" it
 * stores the data array in the cache that matches the fragment's currentTab, sets that tab's badge
 * from the array size and shows the array. A ret of "2" forces a logout, and a "0" reply without a
 * data array clears the list with a toast. An array-shaped reply also gets a toast, while a reply
 * of any other shape is dropped silently.
 */
package com.norrovio.fmcarapp.worker;

import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.AppointmentAdapter2;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AppointmentListCallback implements BaseActivity.ResultCallback<Object> {
    final AppointmentFragment fragment;

    AppointmentListCallback(AppointmentFragment f) {
        fragment = f;
    }

    @Override
    public void onResult(Object obj, boolean onlineResult) {
        // Both the dialog and the pull-refresh state end before parsing, so every reply, even a
        // null or malformed one, releases the UI.
        fragment.dismissProgressDialog();
        fragment.onLoadComplete();
        if (obj != null) {
            JSONObject parsedJson = null;
            JSONArray parsedArray = null;
            // The text prefix picks the cast; any other prefix returns without a toast.
            if (obj.toString().startsWith("{")) {// JSONObject
                parsedJson = (JSONObject) obj;
            } else if (obj.toString().startsWith("[")) {// JSONArray
                parsedArray = (JSONArray) obj;
            } else {
                return;
            }
            if (parsedJson != null) {
                Logger.info("xxx", "retVal saAppointmentList: " + parsedJson.toJSONString());
                // A detached fragment gets no list update and no logout.
                if (fragment.getActivity() != null) {
                    String ret = parsedJson.getString("ret");
                    String msg = parsedJson.getString("msg");
                    if (ret != null) {
                        if (ret.equals("0")) {
                            JSONArray dataList = parsedJson.getJSONArray("data");
                            if (dataList != null) {// 有数据就显示，并更新数量
                                // The tab is read when the reply arrives. If the user switched
                                // tabs while the request was pending, the data lands in the newly
                                // selected tab's cache.
                                if (fragment.currentTab == 0) {
                                    fragment.confirmList = dataList;
                                    // Here the badge is the array length: 5 rows show "5" and an
                                    // empty array hides it. This replaces any value set by
                                    // AppointmentCountCallback.
                                    if (fragment.confirmList != null && fragment.confirmList.size() > 0) {
                                        fragment.confirmCountView.setText(new StringBuilder().append(fragment.confirmList.size()).toString());
                                        fragment.confirmCountView.setVisibility(View.VISIBLE);
                                    } else {
                                        fragment.confirmCountView.setVisibility(View.GONE);
                                    }
                                } else if (fragment.currentTab == 1) {
                                    fragment.beforeDayList = dataList;
                                    if (fragment.beforeDayList != null && fragment.beforeDayList.size() > 0) {
                                        fragment.beforeDayCountView.setText(new StringBuilder().append(fragment.beforeDayList.size()).toString());
                                        fragment.beforeDayCountView.setVisibility(View.VISIBLE);
                                    } else {
                                        fragment.beforeDayCountView.setVisibility(View.GONE);
                                    }
                                } else if (fragment.currentTab == 2) {
                                    fragment.beforeHourList = dataList;
                                    if (fragment.beforeHourList != null && fragment.beforeHourList.size() > 0) {
                                        fragment.beforeHourCountView.setText(new StringBuilder().append(fragment.beforeHourList.size()).toString());
                                        fragment.beforeHourCountView.setVisibility(View.VISIBLE);
                                    } else {
                                        fragment.beforeHourCountView.setVisibility(View.GONE);
                                    }

                                } else if (fragment.currentTab == 3) {
                                    fragment.arrivedShopList = dataList;
                                    if (fragment.arrivedShopList != null && fragment.arrivedShopList.size() > 0) {
                                        fragment.arrivedCountView.setText(new StringBuilder().append(fragment.arrivedShopList.size()).toString());
                                        fragment.arrivedCountView.setVisibility(View.VISIBLE);
                                    } else {
                                        fragment.arrivedCountView.setVisibility(View.GONE);
                                    }
                                } else if(fragment.currentTab == 4){
                                    // Tab 4 has no badge, so only its cache is set.
                                    fragment.dcList = dataList;
                                }
                                // currentList is set for every tab, including 4, so the list
                                // always shows the latest reply.
                                fragment.currentList = dataList;
                                fragment.showList(fragment.currentList);
                            } else {
                                // An adapter over null clears rows left from earlier replies.
                                fragment.listView.setAdapter(new AppointmentAdapter2(fragment.getActivity(), null));
                                Toast.makeText(fragment.getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                            }
                        } else if (ret.equals("2")) {// token失效
                            // A ret other than "0" or "2" leaves the list unchanged without a
                            // message.
                            fragment.forceLogout();
                        }
                    }
                }
            } else {
                // Reached when the reply was a JSON array rather than an object.
                Toast.makeText(fragment.getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
            }

        }
    }
}
