/*
 * Lists shops from a fastjson array; each row shows the name, a labelled identification code and a
 * MyButton. The row count comes from the sum passed to the constructor, not from the array, so sum
 * must not exceed data.size() or getView finds no record for some positions. Each bind resets the
 * button's state and attaches a ShopButtonListener, which reports the shop code through the
 * Handler.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.MyButton;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ShopListAdapter extends BaseAdapter {

	private JSONArray data = null;
	private Context context;
	/**
	 * This is the value getCount returns. It is set only in the constructor.
	 */
	private int count = 0;
	Handler handler;

	public ShopListAdapter(JSONArray data, Context context, Handler handler,
			int sum) {
		this.data = data;
		this.context = context;
		this.handler = handler;
		this.count = sum;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null when the adapter was built with a null array.
		if (null != data) {
			return data.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	public String getShopCode(int position) {
		JSONObject o = data.getJSONObject(position);
		return o.getString("shopCode");
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		ShopViewHolder vHolder;
		JSONObject o = data.getJSONObject(arg0);
		if (arg1 == null) {
			vHolder = new ShopViewHolder();
			arg1 = LayoutInflater.from(context).inflate(R.layout.sbmlistitem,
					null);
			vHolder.nameText = (TextView) arg1.findViewById(R.id.tv_shopName);
			vHolder.codeText = (TextView) arg1.findViewById(R.id.tv_shopCode);
			vHolder.button = (MyButton) arg1.findViewById(R.id.mb_mButton);
			arg1.setTag(vHolder);
		} else {
			vHolder = (ShopViewHolder) arg1.getTag();
		}

		String id = o.getString("shopId");
		String name = o.getString("shopName");
		String code = o.getString("shopCode");
		String letter = o.getString("shopFirstPinyin");

		if (!TextUtils.isEmpty(name)) {
			vHolder.nameText.setText(name);
		} else {
			vHolder.nameText.setText("");
		}

		if (!TextUtils.isEmpty(code)) {
			// The label is added only when a code exists, so a shop without a code shows an empty
			// line.
			vHolder.codeText.setText("识别码："+code);
		} else {
			vHolder.codeText.setText("");
		}

		// Reset to "0" on every bind so that a recycled row does not carry the button state of the
		// shop it showed before.
		vHolder.button.setState("0");

		// The listener is replaced on each bind with the current position, so a reused row reports
		// its new shop.
		vHolder.button.setListener(new ShopButtonListener(this, arg0));

		return arg1;
	}

	class ShopViewHolder {
		public TextView nameText;
		public TextView codeText;
		public MyButton button;
	}

}
