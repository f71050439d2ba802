/*
 * Applies a confirmed join or cancel-join to the EventDetail screen. The constructor's flag says
 * which way the request went. After dismissing the loading indicator, ret "0" flips btnJoin's
 * label and selected state and updates isJoin. It also steps the displayed join count by one,
 * shows a toast and records the new state for the caller. ret "1" toasts the server's msg, and ret
 * "2" goes to handleTokenExpired.
 */
package com.norrovio.fmcarapp.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

class JoinCallback implements BaseActivity.ResultCallback<Object> {

    final EventDetail eventDetail;
    /**
     * 1 means joining; any other value is treated as cancelling.
     */
    private final int isJoining;

    JoinCallback(EventDetail detail, int pIsJoining) {
        eventDetail = detail;
        isJoining = pIsJoining;
    }

    @Override
    public void onResult(Object result, boolean cancelled) {
        // Dismissed first, so the indicator goes away for every reply.
        eventDetail.dismissLoading();
        if (result != null) {
            JSONObject json = null;
            // Only results whose text starts with "{" are cast and handled.
            if (result.toString().startsWith("{")){
                json = (JSONObject) result;
            }
            if (json != null) {
                String ret = json.getString("ret");
                String msg = json.getString("msg");
                if (ret != null) {
                    if (ret.equals("0")) {
                        if (isJoining == 1) {
                            eventDetail.btnJoin.setText("取消参加");
                            eventDetail.btnJoin.setSelected(true);
                            eventDetail.isJoin = true;
                            // The count is stepped from the displayed text, not from joinNumber,
                            // so "4" becomes "5". Non-numeric text would make parseInt throw.
                            String num = eventDetail.tvJoinNum.getText().toString();
                            eventDetail.tvJoinNum.setText((Integer.parseInt(num) + 1) + "");
                            Toast.makeText(eventDetail, "活动参加成功!", Toast.LENGTH_SHORT).show();
                            // Both branches return 203 with the new state under "isjoin".
                            eventDetail.intent.putExtra("isjoin", true);
                            eventDetail.setResult(203, eventDetail.intent);
                        } else {
                            eventDetail.btnJoin.setText("参加");
                            eventDetail.btnJoin.setSelected(false);
                            eventDetail.isJoin = false;
                            Toast.makeText(eventDetail, "取消参加成功!", Toast.LENGTH_SHORT).show();
                            String num = eventDetail.tvJoinNum.getText().toString();
                            // Cancelling steps the displayed count down, so "5" becomes "4". The
                            // joinNumber field is left as loaded.
                            eventDetail.tvJoinNum.setText((Integer.parseInt(num) - 1) + "");
                            eventDetail.intent.putExtra("isjoin", false);
                            eventDetail.setResult(203, eventDetail.intent);
                        }
                    } else if (ret.equals("1")) {
                        // ret "1" shows the server's msg and leaves the button unchanged.
                        Toast.makeText(eventDetail, msg, Toast.LENGTH_SHORT).show();
                    } else if (ret.equals("2")) {
                        eventDetail.handleTokenExpired();
                    }
                }
            }
        }
    }

}
