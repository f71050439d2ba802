/*
 * Handles the reply to the alert-list request that InsuranceAlertFragment posts. Only a reply
 * whose text starts with "{" is acted on. The fragment's alertData field is written here before
 * deliverAlertData renders it. A ret of "0" stores and shows the data, "2" forces a logout, and
 * any other ret resets the list to an adapter built only from the fragment's alertList.
 */
package com.norrovio.fmcarapp.worker;

import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.adapter.AlertListAdapter;
import com.norrovio.fmcarapp.util.LogUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AlertListResponseCallback implements BaseActivity.ResultCallback<Object> {
    final InsuranceAlertFragment owner;

    AlertListResponseCallback(InsuranceAlertFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Object retVal, boolean isCache) {
        if (retVal != null) {
            JSONObject resultJson;
            if (retVal.toString().startsWith("{")) {
                resultJson = (JSONObject) retVal;
            } else if (retVal.toString().startsWith("[")) {
                JSONArray array = (JSONArray) retVal;
                // An array reply leaves resultJson null, so none of the handling below runs for
                // it.
                resultJson = null;
            } else {
                return;
            }
            if (resultJson != null) {
                LogUtil.debug("xxx", "retVal alertList : " + resultJson.toJSONString());
                // Once the fragment is detached it has no activity to build an adapter with, so
                // the reply is dropped.
                if (this.owner.getActivity() != null) {
                    String ret = resultJson.getString("ret");
                    String msg = resultJson.getString("msg");
                    // A null ret ends handling with no change to the screen.
                    if (ret != null) {
                        if (ret.equals("0")) {
                            this.owner.alertData = resultJson.getJSONObject("data");
                            if (this.owner.alertData != null) {
                                this.owner.alertData.getJSONArray("dateTaskList");
                                InsuranceAlertFragment.deliverAlertData(this.owner, this.owner.alertData);
                            }
                        } else if (ret.equals("2")) {
                            this.owner.forceLogout();
                        } else {
                            this.owner.expandableListView.setAdapter(new AlertListAdapter(this.owner.getActivity(), null, null, null, null, null, null, this.owner.alertList));
                        }
                    }
                }
            }
        }
    }
}
