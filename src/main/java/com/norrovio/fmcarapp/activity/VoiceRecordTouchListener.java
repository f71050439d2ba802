/*
 * Implements press-and-hold voice recording for LetterOtherActivity. A press starts a
 * VoiceRecorder and a RecordTimer task. Dragging above the button marks the clip to be cancelled.
 * Release stops recording and either drops the clip or uploads it as a multipart POST. State
 * passes through the static AppConfig.recordState and the activity's viewHelper, lastPosition,
 * lastFraction and lastValue. lastFraction is not written here; VoiceMessageHandler's message 2 is
 * one place that writes it.
 */
package com.norrovio.fmcarapp.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.task.RecordTimer;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.VoiceRecorder;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

class VoiceRecordTouchListener implements View.OnTouchListener {
    
    final LetterOtherActivity activity;

    VoiceRecordTouchListener(LetterOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // AppConfig.recordState is shared state: 1 means recording, 2 stopped, 0 reset after a
            // too-short clip; a second down while recording is ignored.
            if (AppConfig.recordState != 1) {
                activity.animatePic.setVisibility(View.VISIBLE);
                activity.animatePic
                        .setImageResource(R.drawable.animatepic1_letterother);
                AppConfig.recordState = 1;
                // A new recorder replaces viewHelper on each accepted press.
                activity.viewHelper = new VoiceRecorder("voice");
                try {
                    // A failed start resets the state and skips the timer task below.
                    activity.viewHelper.startRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                    AppConfig.recordState = 0;
                    activity.animatePic.setVisibility(View.GONE);
                    break;
                }
                // The timer task gets the activity's handler, app context and the same recorder,
                // and runs on requestManager.
                activity.requestManager
                        .execute(new RecordTimer(activity.handler, activity.appContext, activity.viewHelper));
            }
            break;
        case MotionEvent.ACTION_MOVE:
            event.getRawX();
            float y = event.getRawY();
            // screenLocation receives the button's on-screen x and y; index 1 is its top edge.
            // Example: top at 1200 and finger at 1150 sets lastPosition to 1, which shows the
            // cancel image.
            v.getLocationOnScreen(activity.screenLocation);

            // dragging above the button cancels the recording
            if (y < activity.screenLocation[1]) {
                activity.lastPosition = 1;
                activity.animatePic
                        .setImageResource(R.drawable.animatepic_cancel_letterother);
            } else {
                activity.lastPosition = 0;
                activity.animatePic
                        .setImageResource(R.drawable.animatepic1_letterother);
            }
            break;
        case MotionEvent.ACTION_UP:
            // The overlay is reset and hidden on every release.
            activity.animatePic
                    .setImageResource(R.drawable.animatepic1_letterother);
            activity.animatePic.setVisibility(View.GONE);
            // A cancelled clip is stopped and never uploaded. lastPosition is cleared, and the
            // touch returns false.
            if (activity.lastPosition == 1) {
                AppConfig.recordState = 2;
                try {
                    activity.viewHelper.stopRecording();
                    activity.lastValue = 0.0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.lastPosition = 0;
                return false;
            }
            // Only a recording still in progress is finished; after a failed start, recordState is
            // 0 and release does nothing more.
            if (AppConfig.recordState == 1) {
                AppConfig.recordState = 2;
                try {
                    activity.viewHelper.stopRecording();
                    activity.lastValue = 0.0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // lastFraction below 1 means under one second, so the clip is dropped and
                // recordState returns to 0 for a fresh start.
                if (activity.lastFraction < 1) {
                    Toast.makeText(activity,
                            "录音时间太短", Toast.LENGTH_SHORT)
                            .show();
                    AppConfig.recordState = 0;
                } else {
                    try {
                        MultipartEntity multipartEntity = new MultipartEntity();
                        multipartEntity.addPart("friendId", new StringBody(
                                YouwoApplication.friendId, Charset
                                        .forName("utf-8")));

                        // The upload reads the file at a fixed path under external storage.
                        File file = new File(
                                AppConfig.externalStoragePath
                                        + ("/yiqunren/voice/voice.amr"));
                        FileBody bin = new FileBody(file);
                        multipartEntity.addPart("voice", bin);
                        // voiceTime is whole seconds, truncated by the int cast: 3.7 becomes "3".
                        multipartEntity.addPart("voiceTime",
                                new StringBody(
                                        new StringBuilder(
                                                String.valueOf((int) (activity.lastFraction)))
                                                .toString(), Charset
                                                .forName("utf-8")));

                        HttpRequest emHttpRequest = new HttpRequest(
                                activity,
                                multipartEntity,
                                activity.getString(R.string.direct_message_add),
                                "post", false);
                        // The upload reply goes to seventhCallback; loading is shown only once the
                        // request has been handed off.
                        activity.requestData(emHttpRequest, activity.seventhCallback);
                        activity.showLoading("");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

            }
            break;
        }
        // Down, move and other events are consumed; only the cancel path returns false.
        return true;
    }
}
