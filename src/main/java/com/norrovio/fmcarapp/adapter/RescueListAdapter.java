/*
 * Shows rescue contacts from a fastjson array and builds a fresh RescueRadioButton for every row
 * instead of reusing convertView. The row whose personid equals selectedId is drawn selected. Each
 * row gets three listeners: one selects the person, and two receive the phone number.
 * selectedButton, selectedId, context and handler are package-private so that those listeners can
 * read and update them.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrovio.fmcarapp.view.RescueRadioButton;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class RescueListAdapter extends BaseAdapter {
	
	@SuppressWarnings("unused")
	private static final String TAG = "CareListAdapter";
	private JSONArray data;
	RescueRadioButton selectedButton;
	Context context;
	Handler handler;
	String selectedId;
	private String extraText;
	
	/**
	 * selectedId may be null, in which case no row starts out selected.
	 */
	public RescueListAdapter(JSONArray data,Context context,Handler handler,String selectedId) {
		this.data = data;
		this.context = context;
		this.handler = handler;
		this.selectedId = selectedId;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Because every call builds a new view, each row is drawn from its data and selectedId
		// alone, with no state left over from another row.
		final RescueRadioButton button = new RescueRadioButton(context);
		JSONObject o = data.getJSONObject(arg0);
		String name = o.getString("name");
		String phone = o.getString("phone");
		final String id = o.getString("personid");
		// A null personid never matches, since equals(null) returns false.
		if(selectedId != null && selectedId.equals(id)){
			button.showSelected();
		}
		if(name != null && !"".equals(name)){
			button.setName(name);
		}
		if(phone != null && !"".equals(phone)){
			button.setPhone(phone);
		}
		button.setOnClickListener(new RescueClickListener(this,id,button,name,phone));
		button.messageButton.setOnClickListener(new RescuePhoneIconClickListener(this, phone));
		button.phoneButton.setOnClickListener(new RescuePhoneClickListener(this, phone));
		return button;
	}
}
