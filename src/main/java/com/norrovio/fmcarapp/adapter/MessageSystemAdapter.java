/*
 * Binds system reminder JSON entries to message_system_list_item rows, reusing convertView when
 * one is given. Each row shows time, content and a label chosen from remindType 1 to 9. Seen
 * entries are drawn gray; unseen ones get an orange label and black content. Each bind attaches a
 * SystemRemindClickListener and a SystemRemindLongClickListener carrying the type, ids and
 * position, and both report through handler. The add and remove methods change items in place and
 * redraw.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class MessageSystemAdapter extends BaseAdapter
{
  private Context context;
  private JSONArray items;
  private LayoutInflater inflater;
  /**
   * Package-visible so the two listeners can post their messages to it.
   */
  Handler handler;

  public MessageSystemAdapter(Context context, JSONArray items, Handler handler)
  {
    this.context = context;
    this.items = items;
    this.handler = handler;
    this.inflater = LayoutInflater.from(context);
  }

  public void addItems(JSONArray newItems)
  {
    this.items.addAll(newItems);
    notifyDataSetChanged();
  }

  public void removeItemAt(int position)
  {
    // Index-based removal. Positions held by listeners refresh only when the list rebinds after
    // notifyDataSetChanged.
    this.items.remove(position);
    notifyDataSetChanged();
  }

  public int getCount()
  {
    if (this.items == null)
      return 0;
    return this.items.size();
  }

  public Object getItem(int position)
  {
    return this.items.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public void removeItem(JSONObject json)
  {
    // Removes by equality, so the entry passed must match one held in items.
    this.items.remove(json);
    notifyDataSetChanged();
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    if (view == null)
      view = this.inflater.inflate(R.layout.message_system_list_item, null);
    TextView typeView = (TextView)((View)view).findViewById(R.id.tv_type);
    TextView dateView = (TextView)((View)view).findViewById(R.id.tv_date);
    TextView contentView = (TextView)((View)view).findViewById(R.id.textView1);
    JSONObject jsonObj = (JSONObject)this.items.get(position);
    // Both colors are set in each branch, so a recycled row never keeps the previous row's read or
    // unread look.
    if (jsonObj.getBoolean("isSee"))
    {
      ((TextView)typeView).setTextColor(this.context.getResources().getColor(R.color.gray));
      ((TextView)contentView).setTextColor(this.context.getResources().getColor(R.color.gray));
    }
    else
    {
      ((TextView)typeView).setTextColor(this.context.getResources().getColor(R.color.orange));
      ((TextView)contentView).setTextColor(this.context.getResources().getColor(R.color.black));
    }
    int nType = jsonObj.getIntValue("remindType");
    String strTime = jsonObj.getString("time");
    String strContent = jsonObj.getString("content");
    // objId is handed to the click listener as the activity id. Only type 9 taps use it.
    String strActivityId = jsonObj.getString("objId");
    String remindId = jsonObj.getString("remindId");
    ((TextView)dateView).setText(strTime);
    ((TextView)contentView).setText(strContent);
    // Each type from 1 to 9 maps to one fixed label. Type 9 is also the only type whose tap
    // SystemRemindClickListener forwards.
    switch (nType)
    {
    case 1:
      ((TextView)typeView).setText("首保提醒");
      break;
    case 2:
      ((TextView)typeView).setText("二保提醒");
      break;
    case 3:
      ((TextView)typeView).setText("定保提醒");
      break;
    case 4:
      ((TextView)typeView).setText("保险到期提醒");
      break;
    case 5:
      ((TextView)typeView).setText("验车提醒");
      break;
    case 6:
      ((TextView)typeView).setText("客户流失提醒");
      break;
    case 7:
      ((TextView)typeView).setText("预约提醒");
      break;
    case 8:
      ((TextView)typeView).setText("救援提醒");
      break;
    case 9:
      ((TextView)typeView).setText("活动提醒");
      break;
    }
    ((View)view).setOnClickListener(new SystemRemindClickListener(this, nType, strActivityId, remindId, position));
    ((View)view).setOnLongClickListener(new SystemRemindLongClickListener(this, nType, remindId, position));
    return ((View) view);
  }
}
