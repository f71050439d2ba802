/*
 * Tap handler for system reminder rows that forwards only activity reminders, which are remindType
 * 9. It posts message 211 to the adapter's handler with activityId, isMessage = true, remindType
 * as a String, remindId and position.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SystemRemindClickListener implements View.OnClickListener
{
  final MessageSystemAdapter adapter;
  private final int remindType;
  private final String activityId;
  private final String remindId;
  private final int position;

  SystemRemindClickListener(MessageSystemAdapter adapter, int remindType, String activityId, String remindId, int position)
  {
    this.adapter = adapter;
    this.remindType =  remindType;
    this.activityId = activityId;
    this.remindId = remindId;
    this.position = position;
  }

  public void onClick(View view)
  {
    // Any type other than 9 is ignored, so a tap on a maintenance or insurance reminder does
    // nothing here.
    if (this.remindType !=  9)
      return;
    Message msg = Message.obtain();
    Bundle data = new Bundle();
    data.putString("activityId", this.activityId);
    data.putBoolean("isMessage", true);
    data.putString("remindType", this.remindType +"");
    data.putString("remindId", this.remindId);
    data.putInt("position", this.position);
    msg.setData(data);
    msg.what = 211;
    this.adapter.handler.sendMessage(msg);
  }
}
