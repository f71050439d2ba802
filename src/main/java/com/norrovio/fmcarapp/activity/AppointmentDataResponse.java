/*
 * Loads the maintenance-appointment screen from a server reply. It fills the "sa" card and the
 * calendar of days on the MaintenanceAppointment it holds, then asks the server about the default
 * day. A JSON-object reply's "ret" picks the path: "0" fills the screen, "1" shows "msg" as a
 * toast, and "2" hands off to token-expiry handling. The day fields it writes on the activity
 * (startTime, appSetId, isHave, dayMileage, dateAdapter) are the same ones AppointmentHandler
 * rewrites when another day is chosen. The follow-up reply goes to the activity's seventhCallback.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.MaintenanceCalendarAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class AppointmentDataResponse implements BaseActivity.ResultCallback<Object> {
    
    /**
     * The activity whose fields and views this callback reads and writes; the callback keeps no
     * state of its own.
     */
    final MaintenanceAppointment activity;

    AppointmentDataResponse(MaintenanceAppointment appointment) {
        this.activity = appointment;
    }

    @Override
    public void onResult(Object object, boolean success) {
        // The loading indicator is cleared first, so it goes away on every reply, including the
        // null or non-object ones that are otherwise ignored.
        activity.dismissLoading();
        // The check on the text form guards the cast below: a null reply, or one that prints as an
        // array or plain text, does nothing further.
        if (object == null || !object.toString().startsWith("{")) {

        } else {
            JSONObject jsonObject = (JSONObject) object;
            String ret = jsonObject.getString("ret");
            String msg = jsonObject.getString("msg");
            // A missing "ret" leaves the screen unchanged, and so does any "ret" other than "0",
            // "1" or "2".
            if (ret != null)
                if ("0".equals(ret)) {
                    JSONObject tempObject = jsonObject
                            .getJSONObject("data");

                    if (tempObject != null) {
                        JSONObject saobject = tempObject.getJSONObject("sa");
                        JSONArray dates = tempObject.getJSONArray("list");
                        // An absent or empty "sa" object takes the else branch, which shows the
                        // add_sa image and hides the gender, phone and letter icons.
                        if (saobject != null && saobject.size() > 0) {
                            activity.saId = saobject.getString("sa_id");
                            activity.saUserId = saobject.getString("sa_userId");
                            activity.saName = saobject.getString("sa_name");
                            activity.saPhone = saobject.getString("sa_cellnumber");
                            activity.saAvatarUrl = saobject.getString("sa_avantaImageUrl");
                            activity.saGender = saobject.getString("sa_gender");
                            activity.saRoleName = saobject.getString("sa_roleName");
                            // The avatar only reacts to taps when sa_userId is non-empty.
                            if (TextUtils.isEmpty(activity.saUserId)) {
                                activity.saHeadImage.setClickable(false);
                            } else {
                                activity.saHeadImage.setClickable(true);
                            }
                            activity.saNameText.setText(activity.saName);
                            activity.saRoleText.setText("\u4e13\u5c5e\u4e8e\u60a8\u7684"
                                    + activity.saRoleName);
                            // Every listener method is empty, so nothing else on the screen reacts
                            // to whether the avatar loads or fails.
                            activity.imageLoader.displayImage(activity.saAvatarUrl, activity.saHeadImage, new ImageLoadingListener() {
                                        
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            
                                        }
                                        
                                        @Override
                                        public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                                        }
                                        
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view,
                                                Bitmap loadedImage) {
                                            
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            
                                        }
                                    });
                            activity.saSexImage.setVisibility(View.VISIBLE);
                            activity.saPhoneImage.setVisibility(View.VISIBLE);
                            activity.saLetterImage.setVisibility(View.VISIBLE);
                            // Any gender other than exactly "M", null included, gets the
                            // radio_mm_focus image.
                            if ("M".equals(activity.saGender)) {
                                activity.saSexImage.setImageResource(R.drawable.radio_gg_focus);
                            } else {
                                activity.saSexImage.setImageResource(R.drawable.radio_mm_focus);
                            }
                        } else {
                            activity.saHeadImage.setImageResource(R.drawable.add_sa);
                            activity.saNameText.setText("选择工作人员");
                            activity.saSexImage.setVisibility(View.GONE);
                            activity.saPhoneImage.setVisibility(View.GONE);
                            activity.saLetterImage.setVisibility(View.GONE);
                        }
                        // With an absent or empty "list", nothing below runs: startTime and the
                        // other day fields keep their earlier values and no follow-up request is
                        // sent.
                        if (dates != null && dates.size() > 0) {
                            // A fresh adapter is built on the activity's uiHandler for each reply
                            // that carries days.
                            activity.dateAdapter = new MaintenanceCalendarAdapter(
                                    activity, activity.uiHandler, dates);
                            activity.calendarLayout.setAdapter(activity.dateAdapter);
                            // Index 1 is taken as the default day, or index 0 when the list
                            // has only one day.
                            JSONObject defaultDay = dates.getJSONObject(dates.size() > 1 ? 1 : 0);
                            activity.startTime = defaultDay.getLongValue(
                                    "date");
                            activity.appSetId = defaultDay.getString("appSetId");
                            activity.isHave = defaultDay.getString("isHave");
                            activity.dayMileage = defaultDay.getString("mileage");
                            
                            activity.dateText.setText(DateUtil.getMonth(activity.startTime) + "月"
                                    + DateUtil.getDay(activity.startTime) + "日");
                            // Only the exact string "yes" marks the day as already booked; any
                            // other value, or null, shows the booking label instead.
                            if ("yes".equals(activity.isHave)) {
                                activity.appointmentButton.setText("取消预约");
                            } else {
                                activity.appointmentButton.setText("预约");
                            }

                            String sql = null;
                            List<NameValuePair> sqlParams = new LinkedList<NameValuePair>();
                            sqlParams.add(new BasicNameValuePair("choiceDate",
                                    DateUtil.formatDate(activity.startTime)));
                            sqlParams.add(new BasicNameValuePair("isHave",
                                    activity.isHave));

                            // The query carries choiceDate (startTime formatted by DateUtil) and
                            // isHave, URL-encoded in UTF-8.
                            sql = URLEncodedUtils.format(sqlParams, HTTP.UTF_8);
                            // GET request to the address held in the
                            // appointment_maintain_situation string resource.
                            HttpRequest sqlHttpRequest = new HttpRequest(
                                    activity, sql,
                                    activity.getString(R.string.appointment_maintain_situation), "get");
                            // Its reply goes to seventhCallback; the loading indicator is shown
                            // after the request is handed off.
                            activity.requestData(sqlHttpRequest, activity.seventhCallback);
                            activity.showLoading("");
                        }
                    }
                } else if (ret.equals("1")) {
                    // Business error: the server's own message is shown as it stands.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                } else if (ret.equals("2")) {
                    // Token expiry is left to the activity.
                    activity.handleTokenExpired();
                }
        }
    }
}
