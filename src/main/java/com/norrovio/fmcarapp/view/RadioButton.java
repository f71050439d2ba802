/*
 * A horizontal pair of an image and a text label, whose toggle switches a selected state by click
 * parity; getText returns the label only while the state is selected.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

public class RadioButton extends LinearLayout {
	public ImageView icon;
	private RadioButton companion;
	private ImageView imageView;
	private TextView textView;
	private Context context;
	private int clickCount = 0;
	private int selectedState = 0;
	private int[] imageResources = { R.drawable.ic_launcher,
			R.drawable.ic_launcher };

	/**
	 * The first toggle selects (1 % 2 = 1) and the second deselects; the image is taken from
	 * imageResources using that state.
	 */
	public void toggle() {
		clickCount++;
		selectedState = clickCount%2;
		imageView.setImageResource(imageResources[selectedState]);
	}
	
	/**
	 * This and resetImage change only the image; selectedState and getText are unaffected.
	 */
	public void setDefaultImage(){
		imageView.setImageResource(R.drawable.ic_launcher);
	}
	public void resetImage(){
		imageView.setImageResource(R.drawable.ic_launcher);
	}

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imageView = new ImageView(context);
		textView = new TextView(context);
		addView(imageView);
		addView(textView);
	}
	
	public void setText(String txt) {
		textView.setText(txt);
	}

	public String getText() {
		return selectedState == 0 ? "" : textView.getText().toString();
	}

	public RadioButton(Context context) {
		this(context, null);
	}


	/**
	 * icon is only stored here; the layout holds no reference to it.
	 */
	public ImageView getIcon() {
		return icon;
	}

	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
}
