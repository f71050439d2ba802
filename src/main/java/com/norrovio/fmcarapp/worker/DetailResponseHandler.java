/*
 * Fills the maintenance price section of CallbackDetailX from the detail reply. When "ret" is "0"
 * and "data" is non-empty, it computes the discounted company price from "discount" and the
 * bmpInfo "cost". It inflates one price row per bmpList entry into projectLayout while summing
 * their prices. It then writes the project, company and total figures, showing "￥-" where a zero
 * value marks a figure as unknown, sets refreshed and reveals maintenanceLayout.
 */
package com.norrovio.fmcarapp.worker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class DetailResponseHandler implements BaseActivity.ResultCallback<Object> {

    final CallbackDetailX detail;

    DetailResponseHandler(CallbackDetailX detail) {
        this.detail = detail;
    }


    @Override
    public void onResult(Object response, boolean isCacheData) {
        detail.dismissLoading();
        if (response == null) {
            return;
        }
        if (response.toString().startsWith("{")) {
            detail.detailObject = (JSONObject) response;

        } else if (response.toString().startsWith("[")) {
            detail.detailArray = (JSONArray) response;

        } else {
            return;
        }

        if (detail.detailObject != null) {
            Logger.info("xxx", "retVal : " + detail.detailObject.toJSONString());
            String ret = detail.detailObject.getString("ret");
            String msg = detail.detailObject.getString("msg");
            if (ret != null && ret.equals("0")) {
                // enabled is cleared as soon as a successful reply arrives, even when data turns
                // out to be empty below.
                detail.enabled = false;
                JSONObject data = (JSONObject) detail.detailObject.getJSONObject("data");
                if (data == null || data.size() == 0)
                    return;
                JSONObject bmpInfo = data.getJSONObject("bmpInfo");
                float discount = data.getFloatValue("discount");
                float cost = bmpInfo.getFloatValue("cost");
                // The discount is on a scale of ten: a discount of 8.5 and a cost of 200 give 8.5
                // / 10 * 200 = 170.
                float truePrice = discount / 10 * cost;
                // A zero cost or a zero discount marks the company price as unknown, so both it
                // and the total are shown as "￥-".
                if (cost == 0 || discount == 0) detail.doneFlag = true;
                detail.pendingText.setText("￥" + DateUtil.formatPrice(truePrice));
                detail.handledText.setText("￥" + DateUtil.formatPrice(cost));
                JSONArray bmpList = bmpInfo.getJSONArray("bmpList");
                float bmpCost = 0;
                if (bmpList != null) {
                    for (int i = 0; i < bmpList.size(); i++) {
                        JSONObject bmpItem = bmpList.getJSONObject(i);
                        // projectLayout is not cleared here, so each successful reply appends its
                        // rows after any rows already present.
                        RelativeLayout item = (RelativeLayout) LayoutInflater
                                .from(detail)
                                .inflate(R.layout.price_xm_item, null);

                        TextView keyText = (TextView) item.findViewById(R.id.tv_key);
                        TextView valueText = (TextView) item.findViewById(R.id.tv_value);
                        keyText.setText(bmpItem.getString("nameBmp"));
                        valueText.setText("￥" + DateUtil.formatPrice(bmpItem.getFloatValue("priceBmp")));
                        // Any free item marks the project sum as pending; the flag is never reset
                        // here, so it stays set on the detail for later replies.
                        if (bmpItem.getFloatValue("priceBmp") == 0)
                            detail.pendingFlag = true;
                        bmpCost += bmpItem.getFloatValue("priceBmp");
                        detail.projectLayout.addView(item);
                    }
                }
                if (detail.pendingFlag) {
                    detail.projectDoneText.setText("￥-");
                } else {
                    detail.projectDoneText.setText("￥" + DateUtil.formatPrice(bmpCost));
                }
                if (detail.doneFlag) {
                    detail.companyDoneText.setText("￥-");

                } else {
                    detail.companyDoneText.setText("￥" + DateUtil.formatPrice(truePrice));
                }
                if (detail.doneFlag || detail.pendingFlag) {
                    detail.projectFeeText.setText("￥-");
                } else {
                    // For example, items priced 50 and 30 give a bmpCost of 80, and with a
                    // truePrice of 170 the total shown is 250.
                    detail.projectFeeText.setText("￥" + DateUtil.formatPrice(bmpCost + truePrice));
                }
                detail.refreshed = true;
                detail.maintenanceLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
