/*
 * Handles messages for LetterOtherActivity's voice chat. Message 1 requests the message list for
 * YouwoApplication.friendId, and the reply goes to eighthCallback. Message 2 stores recording
 * length and level values on the activity. Message 205 starts the AnimationDrawable carried in
 * msg.obj.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

class VoiceMessageHandler extends Handler {
    
    final LetterOtherActivity activity;

    VoiceMessageHandler(LetterOtherActivity activity) {
        this.activity = activity;
    }
    
public void handleMessage(android.os.Message msg) {
    switch (msg.what) {
        // 获取私信列表
        case 1:
            // currentFriendId gets its own String copy of the shared friendId.
            LetterOtherActivity.currentFriendId = new String(YouwoApplication.friendId);
            List<NameValuePair> emNameValuePairs = new LinkedList<NameValuePair>();
            // The only query parameter is friendId, URL-encoded in UTF-8.
            emNameValuePairs.add(new BasicNameValuePair("friendId",
                    YouwoApplication.friendId));
            String em = URLEncodedUtils.format(emNameValuePairs, HTTP.UTF_8);
            HttpRequest emHttpRequest = new HttpRequest(activity, em,
                    activity.getString(R.string.direct_message_receive), "get",false);
            // The reply goes to the activity's eighthCallback.
            activity.requestData(emHttpRequest, activity.eighthCallback);
            break;

        case 2:
            Bundle bundle = msg.getData();
            // lastFraction is what VoiceRecordTouchListener checks on release to decide whether a
            // clip is long enough to send.
            activity.lastFraction = bundle.getFloat("recodeTime");
            activity.lastValue = bundle.getDouble("voiceValue");
            break;

        case 205:
            // msg.obj must hold an AnimationDrawable for this message.
            AnimationDrawable mAnimationip = (AnimationDrawable) msg.obj;
            mAnimationip.start();
            break;

        default:
            break;
    }
};
}
