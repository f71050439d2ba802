/*
 * Wheel adapter over a string array that draws the item at selectedIndex in opaque black. Every
 * item uses a sans-serif font at text size 16.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectableWheelAdapter extends ArrayWheelAdapter<String> {
	int selectedIndex;
	int currentIndex;
	public SelectableWheelAdapter(Context context,  String[] items,int selectedIndex) {
		super(context,items);
		this.selectedIndex=selectedIndex;
		setTextSize(16);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		// currentIndex is the index that getItem stored just before delegating to the base class.
		if(currentIndex==selectedIndex){
			view.setTextColor(0xFF000000);
		}
		view.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Set before super.getItem so that configureTextView, run while the base class builds the
		// row, compares the index of that row.
		currentIndex=index;
		return super.getItem(index, convertView, parent);
	}
	
	
	
}
