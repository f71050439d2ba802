/*
 * Handles the rescue-info response for RescueActivity. On a JSON object with ret "0" it copies two
 * phone name/number pairs and the clause from "data" into static AppConfig fields, then shows the
 * phone rows according to which names are present. ret "1" toasts the server message and ret "2"
 * hands off to the activity's token-expired handling. Any other response changes nothing beyond
 * the dismissed loading indicator.
 */
package com.norrovio.fmcarapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.util.AppConfig;

class RescueInfoCallback implements BaseActivity.ResultCallback<Object>
{
    final RescueActivity activity;

    RescueInfoCallback(RescueActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response, boolean cache)
    {
        // Loading is dismissed before any check so it is hidden on every path, including null or
        // non-JSON responses.
        activity.dismissLoading();
        // A leading "{" in toString() tells a JSON object apart from other payloads before the
        // cast; arrays and plain text fall through and are ignored.
        if (response != null && response.toString().startsWith("{"))
        {
            JSONObject json = (JSONObject) response;
            if (json != null)
            {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if (ret != null)
                {
                    if (ret.equals("0"))
                    {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null)
                        {
                            // Stored in AppConfig statics so the values outlive this callback; a
                            // key missing from "data" stores null.
                            AppConfig.rescuePhone1Name = data.getString("shopPhoneName");
                            AppConfig.rescuePhone1 = data.getString("shopPhone");
                            AppConfig.rescuePhone2Name = data.getString("morningPhoneName");
                            AppConfig.rescuePhone2 = data.getString("morningPhone");
                            AppConfig.rescueClause = data.getString("clause");
                            // The outer phone layout is shown up front, and only the final branch
                            // hides it again.
                            activity.phoneLayout.setVisibility(View.VISIBLE);
                            // Four cases keyed on which names are non-empty; e.g. name1 set and
                            // name2 empty shows only row 1, as "name1:phone1". The numbers
                            // themselves are not checked, only the names.
                            if (!TextUtils.isEmpty(AppConfig.rescuePhone1Name) && !TextUtils.isEmpty(AppConfig.rescuePhone2Name))
                            {
                                activity.tel1Layout.setVisibility(View.VISIBLE);
                                activity.tel2Layout.setVisibility(View.VISIBLE);
                                activity.tel1View.setText(AppConfig.rescuePhone1Name + ":" + AppConfig.rescuePhone1);
                                activity.tel2View.setText(AppConfig.rescuePhone2Name + ":" + AppConfig.rescuePhone2);
                            }
                            else if (!TextUtils.isEmpty(AppConfig.rescuePhone1Name) && TextUtils.isEmpty(AppConfig.rescuePhone2Name))
                            {
                                activity.tel1Layout.setVisibility(View.VISIBLE);
                                activity.tel2Layout.setVisibility(View.GONE);
                                activity.tel1View.setText(AppConfig.rescuePhone1Name + ":" + AppConfig.rescuePhone1);
                            }
                            else if (TextUtils.isEmpty(AppConfig.rescuePhone1Name) && !TextUtils.isEmpty(AppConfig.rescuePhone2Name))
                            {
                                activity.tel1Layout.setVisibility(View.GONE);
                                activity.tel2Layout.setVisibility(View.VISIBLE);
                                activity.tel2View.setText(AppConfig.rescuePhone2Name + ":" + AppConfig.rescuePhone2);
                            }
                            else
                            {
                                // Neither name present: both rows and the enclosing phone layout
                                // are hidden.
                                activity.tel1Layout.setVisibility(View.GONE);
                                activity.tel2Layout.setVisibility(View.GONE);
                                activity.phoneLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    else
                    {
                        // ret "1" shows the server's msg as-is; codes other than "0", "1" and "2"
                        // are dropped without feedback.
                        if (ret.equals("1"))
                        {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (ret.equals("2"))
                                activity.handleTokenExpired();
                        }
                    }
                }
            }
        }
    }
}
