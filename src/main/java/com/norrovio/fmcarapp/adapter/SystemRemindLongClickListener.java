/*
 * Long-press handler for system reminder rows. It posts message 110 with remindType as a String,
 * remindId and position to the adapter's handler, the same code and keys RemindLongClickListener
 * uses, and returns false so the press is not consumed.
 */
package com.norrovio.fmcarapp.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class SystemRemindLongClickListener
  implements View.OnLongClickListener
{
  final MessageSystemAdapter adapter;
  private final int remindType;
  private final String remindId;
  private final int position;

  SystemRemindLongClickListener(MessageSystemAdapter adapter, int remindType, String remindId, int position)
  {
    this.adapter = adapter;
    this.remindType =  remindType;
    this.remindId = remindId;
    this.position = position;
  }

  public boolean onLongClick(View view)
  {
    Message msg = Message.obtain();
    Bundle data = new Bundle();
    data.putString("remindType", this.remindType +"");
    data.putString("remindId", this.remindId);
    data.putInt("position", this.position);
    msg.setData(data);
    msg.what = 110;
    this.adapter.handler.sendMessage(msg);
    return false;
  }
}
