/*
 * Runs a background loop while AppConfig.recordState is 1. About five times a second it sends the
 * elapsed recording time and the recorder's amplitude to a Handler, and it signals with message 0
 * once the time limit is reached.
 */
package com.norrovio.fmcarapp.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.VoiceRecorder;

public class RecordTimer implements Runnable {

	private Handler handler;
	private Context context;
	private float recordTime;
	private double voiceValue = 0.0;
	private VoiceRecorder recorder;

	public RecordTimer(Handler handler, Context context, VoiceRecorder recorder) {
		this.handler = handler;
		this.context = context;
		this.recorder = recorder;

	}

	@Override
	public void run() {
		// Elapsed seconds restart at 0 on each run.
		recordTime = 0;
		// Polls every 200 ms while recordState is 1. Once maxRecordSeconds is reached it keeps
		// sending message 0 with no sleep until recordState changes, so the handler must clear it.
		while (AppConfig.recordState == 1) {
			if (recordTime >= AppConfig.maxRecordSeconds) {
				handler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(200);
					// Grows in steps of 0.2 stored as float, so after 300 ticks it is close to 60
					// but not exact.
					recordTime = (float) (recordTime + 0.2);
					// Rechecked after the sleep so that no sample is sent if recording stopped
					// during the 200 ms wait.
					if (AppConfig.recordState == 1) {

						voiceValue = recorder.getAmplitude();
						Message msg = Message.obtain();
						Bundle bundle = new Bundle();
						// The handler must read these exact key strings.
						bundle.putFloat("recodeTime", recordTime);
						bundle.putDouble("voiceValue", voiceValue);
						msg.what = 2;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
