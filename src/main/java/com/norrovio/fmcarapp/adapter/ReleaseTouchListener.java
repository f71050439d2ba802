/*
 * Touch handler on each row's text field that tracks the field's line count and reports which row
 * was tapped.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.norrovio.fmcarapp.activity.ReleasePageActivity;
import com.norrovio.fmcarapp.util.Logger;

// 文本框超过4行时，阻止外层滚动视图拦截触摸事件
class ReleaseTouchListener implements View.OnTouchListener {
    final ReleaseAdapter adapter;

    private final int position;

    ReleaseTouchListener(ReleaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stored on the adapter on every event, so the check below uses the count from this same
        // touch.
        adapter.currentLineCount = ((EditText) v).getLineCount();
        // On release the row position goes to the handler under etclickposition, and the outer
        // scroll view may intercept touches again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("etclickposition", this.position);
            message.setData(bundle);

            adapter.handler.sendMessage(message);
            if (ReleasePageActivity.scrollContentView != null) {
                Logger.debug("LvReleaseAdapter", adapter.currentLineCount
                        + "lineNum111111");
                ReleasePageActivity.scrollContentView
                        .requestDisallowInterceptTouchEvent(false);
            }
        } else {
            // Events other than release leave interception unchanged when the field has 4 lines or
            // fewer.
            if (ReleasePageActivity.scrollContentView != null
                    && adapter.currentLineCount > 4) {
                Logger.debug("LvReleaseAdapter", adapter.currentLineCount
                        + "lineNum2222222222");
                ReleasePageActivity.scrollContentView
                        .requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false lets the EditText handle the event too, so focus and cursor placement
        // still work.
        return false;
    }
}
