/*
 * Supplies a fixed array of strings as wheel items, each shown in the country_name text view of
 * the country_layout row.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CountryWheelAdapter extends AbstractWheelTextAdapter {

	private String[] items;
	public CountryWheelAdapter(Context context, String[] items) {
		// NO_RESOURCE is passed to the base constructor, and the text view id is then set through
		// setItemTextResource.
		super(context, R.layout.country_layout, NO_RESOURCE);
		 setItemTextResource(R.id.country_name);
		 this.items=items;
	}
	
	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the row, and the text is then set directly from
		// items[index].
		View view =super.getItem(index, convertView, parent);
		TextView tv=(TextView) view.findViewById(R.id.country_name);
		tv.setText(items[index]);
		return view;
	}

	@Override
	public int getItemsCount() {
		// items must be non-null, and index is expected to lie within 0..length-1.
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index];
	}

}
