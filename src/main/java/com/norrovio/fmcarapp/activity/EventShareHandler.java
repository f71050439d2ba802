/*
 * Turns share messages into statistics posts for EventDetail. Each message code from 305 to 308
 * builds a multipart body from the activity's activityId plus a fixed target. It then sends that
 * body to the statistics_activity_share endpoint through requestData, with requestCallback as the
 * callback. Any other what value falls through the switch and sends nothing. Messages run on the
 * looper of the thread that constructed the handler.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

class EventShareHandler extends Handler {

    final EventDetail activity;

    EventShareHandler(final EventDetail eventDetail) {
      super();
      this.activity = eventDetail;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // Each StringBody built with an explicit charset declares UnsupportedEncodingException. If
      // one is thrown, the catch prints the trace and that message sends no request, because
      // requestData is reached only after both parts are added.
      try {
        MultipartEntity params;
        HttpRequest request;

        // Code to target mapping is 305 to "1", 306 to "2", 307 to "3" and 308 to "4". The four
        // branches differ only in this value, so a new code needs its own case.
        switch (msg.what) {
          case 305:
            params = new MultipartEntity();
            params.addPart(
                "activityId",
                new StringBody(activity.activityId, Charset
                    .forName("utf-8")));
            params.addPart("target",
                new StringBody("1", Charset.forName("utf-8")));

            request = new HttpRequest(activity, params,
                activity.getString(R.string.statistics_activity_share),
                "post", false);
            // The reply goes to activity.requestCallback, so that field must be assigned before
            // these messages arrive.
            activity.requestData(request, activity.requestCallback);
            break;
          case 306:
            params = new MultipartEntity();
            params.addPart(
                "activityId",
                new StringBody(activity.activityId, Charset
                    .forName("utf-8")));
            params.addPart("target",
                new StringBody("2", Charset.forName("utf-8")));

            request = new HttpRequest(activity, params,
                activity.getString(R.string.statistics_activity_share),
                "post", false);
            activity.requestData(request, activity.requestCallback);
            break;
          case 307:
            params = new MultipartEntity();
            params.addPart(
                "activityId",
                new StringBody(activity.activityId, Charset
                    .forName("utf-8")));
            params.addPart("target",
                new StringBody("3", Charset.forName("utf-8")));

            request = new HttpRequest(activity, params,
                activity.getString(R.string.statistics_activity_share),
                "post", false);
            activity.requestData(request, activity.requestCallback);
            break;
          case 308:
            params = new MultipartEntity();
            params.addPart(
                "activityId",
                new StringBody(activity.activityId, Charset
                    .forName("utf-8")));
            params.addPart("target",
                new StringBody("4", Charset.forName("utf-8")));

            request = new HttpRequest(activity, params,
                activity.getString(R.string.statistics_activity_share),
                "post", false);
            activity.requestData(request, activity.requestCallback);
            break;
        }
      } catch (UnsupportedEncodingException e) {

        e.printStackTrace();
      }
    }
  }
