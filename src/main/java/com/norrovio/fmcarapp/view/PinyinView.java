/*
 * Draws a vertical strip of letters from the static letters array, each in an equal slice of the
 * view's height. While the finger touches or drags, it reports the letter under it to an
 * OnLetterChangedListener. selectedIndex marks the letter drawn bold in the selected color and
 * returns to -1 on release.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norrovio.fmcarapp.util.Logger;

public class PinyinView extends View {
	private static final String TAG = "PinyinView";
	private OnLetterChangedListener listener;
	/**
	 * Static, so every instance shows the same array, and setLetters replaces it for all of them.
	 */
	public static String[] letters = new String[] {};
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private int normalColor = Color.parseColor("#3399ff");
	private int selectedColor = Color.parseColor("#3399dd");

	public PinyinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PinyinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinyinView(Context context) {
		super(context);
	}

	public static void setLetters(String[] a) {
		letters = a;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0) {
			return;
		}
		int height = getHeight();
		int width = getWidth();
		// Integer slice height: 600 px and 20 letters give 30, and letter i's baseline sits at
		// 30*(i+1), so the last letter lands on the bottom edge.
		int singleH = height / letters.length;

		int maxCount = letters.length;
		for (int i = 0; i < maxCount; i++) {
			paint.setColor(normalColor);

			paint.setAntiAlias(true);
			paint.setTextSize(30f);
			if (i == selectedIndex) {
				paint.setColor(selectedColor);
				paint.setFakeBoldText(true);

			}
			float singleWidth = paint.measureText(letters[i]);

			float x = width / 2 - singleWidth / 2;
			canvas.drawText(letters[i], x, singleH * i + singleH, paint);
			// The reset drops color, size and bold, so the next letter starts plain.
			paint.reset();

		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int count = letters.length;
		final int oldChoose = selectedIndex;
		final OnLetterChangedListener listener = this.listener;
		// Maps the touch to a slot: y 95 in a 600 px view with 20 letters gives slot 3. Slots
		// outside the array, such as from a drag past the bottom, are ignored below.
		final int c = (int) (y / getHeight() * count);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Without a listener a touch selects nothing, so the strip never highlights.
			if (oldChoose != c) {
				if (listener != null) {
					if (c >= 0 && c < letters.length) {
						Logger.debug(TAG, letters[c]);
						listener.onLetterSelected(letters[c]);
						selectedIndex = c;
						invalidate();
					}

				}
			}
			break;

		case MotionEvent.ACTION_UP:
			selectedIndex = -1;
			setBackgroundDrawable(null);
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c) {
				if (listener != null) {
					if (c >= 0 && c < letters.length) {
						listener.onLetterSelected(letters[c]);
						selectedIndex = c;
						invalidate();
					}

				}
			}
			break;

		default:
			break;
		}
		// Returns true for every action, so this view keeps the whole gesture.
		return true;
	}

	public interface OnLetterChangedListener {
		public void onLetterSelected(String s);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}
}
