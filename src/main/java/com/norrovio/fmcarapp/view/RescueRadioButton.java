/*
 * A list row inflated from a layout that shows a radio icon, a name and a phone number, and
 * exposes two action views as public fields. toggle flips a selected state by click count and
 * swaps the icon; getTitle returns the title only while that state is selected.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

public class RescueRadioButton extends LinearLayout {
	public View phoneButton;
	public View messageButton;
	private RescueRadioButton companion;
	private TextView titleView;
	private Context context;
	private TextView nameView;
	private TextView phoneView;
	private ImageView radioIcon;
	private int clickCount = 0;
	private int selectedState = 0;
	private int[] imageResources = { R.drawable.rescueradio0,
			R.drawable.rescueradio };

	/**
	 * Odd click counts show rescueradio, and even ones show rescueradio0.
	 */
	public void toggle() {
		clickCount++;
		selectedState = clickCount % 2;
		radioIcon.setImageResource(imageResources[selectedState]);
	}

	/**
	 * Changes only the icon, not selectedState, so getTitle keeps following toggle.
	 */
	public void showSelected() {
		radioIcon.setImageResource(R.drawable.rescueradio);
	}

	public void showUnselected() {
		radioIcon.setImageResource(R.drawable.rescueradio0);
	}

	public RescueRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.sarescuelist_item, this,
				true);
		radioIcon = (ImageView) findViewById(R.id.rescueitemradio);
		nameView = (TextView) findViewById(R.id.rescueitemname);
		phoneView = (TextView) findViewById(R.id.rescueitemphone);
		phoneButton = findViewById(R.id.sarescuetophone);
		messageButton = findViewById(R.id.sarescuetomsg);
		// Built in code and never added to this layout, so the title set through setTitle is
		// stored without being shown.
		titleView = new TextView(context);

	}

	public void setTitle(String txt) {
		titleView.setText(txt);
	}

	public String getTitle() {
		return selectedState == 0 ? "" : titleView.getText().toString();
	}

	public RescueRadioButton(Context context) {
		this(context, null);
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	public void setPhone(String phone) {
		phoneView.setText(phone);
	}
}
