/*
 * Shows one row per JSON object in items, with the name from nameBmp and the price from priceBmp.
 * displayRate only decides whether prices are shown at all.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 首保预约门店套餐、服务项目价格Adapter
 * */
public class MaintenancePriceAdapter extends BaseAdapter {
	private Context context;
	private JSONArray items;
	private TextView projectTextView;
	private TextView priceTextView;
	private float displayRate;

	public MaintenancePriceAdapter(Context context, JSONArray items,
			float displayRate) {
		this.context = context;
		this.items = items;
		this.displayRate = displayRate;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JSONObject object = items.getJSONObject(position);
		// Each call inflates a fresh row and ignores convertView, so the two TextView fields end
		// up pointing at the last row built.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_maintenanceprice, null);
		projectTextView = (TextView) view
				.findViewById(R.id.tv_project_item_maintenance);
		priceTextView = (TextView) view
				.findViewById(R.id.tv_price_item_maintenance);
		String projectName = object.getString("nameBmp");
		float price = object.getFloatValue("priceBmp");
		// An empty name leaves the layout's default text.
		if (!TextUtils.isEmpty(projectName)) {
			projectTextView.setText(projectName);
		}
		// A displayRate of exactly 0.0f hides every price behind "-". Any other rate shows the raw
		// float without scaling by the rate, so 120 becomes "120.0".
		if (displayRate == 0.0f) {
			priceTextView.setText("-");
		} else {
			priceTextView.setText(price + "");
		}

		return view;
	}

}
