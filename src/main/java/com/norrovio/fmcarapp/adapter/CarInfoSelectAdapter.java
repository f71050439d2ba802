/*
 * Lists cars from a fastjson array, reading each row's fields straight from the array by position.
 * A tap is handled by a CarSelectClickListener, which reaches the same array and handler through
 * the adapter's package-visible fields.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * One row per car of the user (plate number, series, the current car marked); tapping a row sends
 * what 111 with the car's JSON under "carSelectObj" to the screen's handler.
 */
public class CarInfoSelectAdapter extends BaseAdapter {
	/**
	 * Package-visible so CarSelectClickListener can post to it.
	 */
	final Handler handler;
	/**
	 * Read again by CarSelectClickListener at tap time, so it must still hold the same cars in the
	 * same order as when the rows were drawn.
	 */
	final JSONArray cars;
	private final Context context;

	public CarInfoSelectAdapter(Handler handler, JSONArray cars, Context context) {
		this.handler = handler;
		this.cars = cars;
		this.context = context;
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the car's JSONObject itself.
		return cars.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_carselect, null);
		JSONObject car = cars.getJSONObject(position);
		((TextView) view.findViewById(R.id.tv_carnum_carselect)).setText(car.getString("carNumber"));
		((TextView) view.findViewById(R.id.tv_carseries_carselect)).setText(car.getString("carSeries"));
		// fastjson's getBooleanValue gives false when "is_default" is missing or null, so such a
		// car shows no default badge.
		view.findViewById(R.id.tv_default_carselect).setVisibility(
				car.getBooleanValue("is_default") ? View.VISIBLE : View.GONE);
		// The listener keeps only the position and looks the car up again when the row is tapped.
		view.setOnClickListener(new CarSelectClickListener(this, position));
		return view;
	}
}
