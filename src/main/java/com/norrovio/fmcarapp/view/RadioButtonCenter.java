/*
 * A RadioButton that replaces its button with R.drawable.tp and draws a drawable read from its
 * attributes, centered horizontally, over the normal content.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.norrovio.fmcarapp.AttrStyleables;
import com.norrovio.fmcarapp.R;

public class RadioButtonCenter extends android.widget.RadioButton {
	Drawable drawable;

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				AttrStyleables.RadioStyleables.attrs, 0, 0);
		// Reads index 1 of AttrStyleables.RadioStyleables.attrs; when the attribute is absent the
		// drawable is null and onDraw adds nothing.
		drawable = array.getDrawable(1);
		this.setButtonDrawable(R.drawable.tp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable != null) {
			// Passes on the checked and pressed state, so a selector drawable shows the matching
			// image.
			drawable.setState(getDrawableState());
			final int vgrav = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
			final int dHeight = drawable.getIntrinsicHeight();

			int y = 0;
			// Any other vertical gravity, such as top, leaves y at 0. With height 100 and a 40 px
			// drawable, center gives 30 and bottom gives 60.
			switch (vgrav) {
			case Gravity.CENTER_VERTICAL:
				y = (getHeight() - dHeight) / 2;
				break;

			case Gravity.BOTTOM:
				y = getHeight() - dHeight;
				break;
			}

			// centered horizontally
			final int dWidth = drawable.getIntrinsicWidth();
			int x = (getWidth() - dWidth) / 2;

			//set the bounds to draw in
			drawable.setBounds(x, y, x + dWidth, y + dHeight);

			drawable.draw(canvas);
		}
	}
}
