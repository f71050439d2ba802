/*
 * A horizontal row of SegmentButtons used as tabs. addSegment and addImageSegment create a button,
 * give it the current shared layout params and register it under the next sequential position,
 * replacing its touch listener with a SegmentTouchListener built on this control. setSelectedIndex
 * goes through updateSelection, which presses the chosen button, releases the rest and reports the
 * chosen button's own index to the OnSegmentSelectListener. With exactly one button, each update
 * toggles that button instead.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norrovio.fmcarapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 多页签选择控件
 */
public class SegmentControl extends LinearLayout {

	/**
	 * MODE_SINGLE gives every button SHAPE_TOP; MODE_MULTIPLE reshapes the first, middle and last
	 * buttons as segments are added.
	 */
	public static final int MODE_SINGLE = 1;
	public static final int MODE_MULTIPLE = 2;

	/**
	 * Both maps are keyed by registration position 0..itemCount-1, not by the index passed to
	 * addSegment.
	 */
	private Map<Integer, SegmentButton> buttonsByIndex = new HashMap<Integer, SegmentButton>();

	int selectedIndex;
	Map<SegmentButton, Integer> indexByButton = new HashMap<SegmentButton, Integer>();

	private int itemCount;

	private int mode = MODE_MULTIPLE;

	/**
	 * Toggle state used only when the control holds exactly one button.
	 */
	private boolean toggled;

	private int margin = 0;

	private OnSegmentSelectListener listener;

	/**
	 * Each new button receives the instance held here. registerSegment then swaps in a fresh
	 * instance with a left margin of margin - 2, so with margin 0 every later button overlaps its
	 * neighbour by 2 px.
	 */
	private LayoutParams buttonParams;

	@SuppressWarnings("deprecation")
	public SegmentControl(Context context, int mode) {
		super(context, null);

		setOrientation(HORIZONTAL);
		this.mode = mode;

		buttonParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		buttonParams.weight = 1;
		buttonParams.setMargins(margin, 0, 0, 0);
	}

	@SuppressWarnings("deprecation")
	public SegmentControl(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		setOrientation(HORIZONTAL);

		buttonParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		buttonParams.weight = 1;
		buttonParams.setMargins(margin, 0, 0, 0);
	}

	/**
	 * MULTIPLE trace: the first button gets SHAPE_ALL. Adding the second makes the first
	 * SHAPE_FLAT and the new one SHAPE_SQUARE. Adding a third or later keeps the first SHAPE_FLAT,
	 * turns the previous last button (position itemCount - 1) into SHAPE_ROUND and makes the new
	 * one SHAPE_SQUARE.
	 */
	public SegmentButton addSegment(String text, int index) {
		SegmentButton button = null;
		if (mode == MODE_SINGLE) {
			button = new SegmentButton(getContext(), index, SegmentButton.SHAPE_TOP);
		} else if (mode == MODE_MULTIPLE) {
			if (itemCount == 0) {
				button = new SegmentButton(getContext(), index);
			} else {
				button = new SegmentButton(getContext(), index, SegmentButton.SHAPE_ROUND);
			}

			if (itemCount == 1) {
				getSegment(0).setShapeType(SegmentButton.SHAPE_FLAT);
				button.setShapeType(SegmentButton.SHAPE_SQUARE);
			}

			if (itemCount > 1) {
				getSegment(0).setShapeType(SegmentButton.SHAPE_FLAT);
				getSegment(itemCount - 1).setShapeType(SegmentButton.SHAPE_ROUND);
				button.setShapeType(SegmentButton.SHAPE_SQUARE);
			}
		}

		button.setLayoutParams(buttonParams);

		// Both ends of each gradient are the same colour, so the fills are solid.
		button.setNormalGradient(Color.rgb(255, 255, 255), Color.rgb(255, 255, 255));
		button.setPressedGradient(Color.rgb(243, 151, 0), Color.rgb(243, 151, 0));

		// Setting a normal background makes hasNormalBackground true, so releasing a touch
		// restores it.
		button.setNormalBackgroundAndApply(R.drawable.ic_launcher);

		button.setTextSize(16);
		button.setText(text);

		registerSegment(button);

		return button;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Integer division, e.g. 300 px over 4 items gives 75 px; itemCount must not be 0. Only the
	 * params instance currently held is changed, so it sizes just the next button added.
	 */
	public void setItemSize(int controlWidth, int height, int itemCount){
		int itemWidth = controlWidth/itemCount; 
		buttonParams.width = itemWidth;
		buttonParams.height = height;
	}

	public int getItemCount() {
		return itemCount;
	}

	public SegmentButton getSegment(int index) {
		return buttonsByIndex.get(index);
	}

	/**
	 * An index equal to itemCount passes this check but matches no button, so every button is
	 * released.
	 */
	public void setSelectedIndex(int index) {
		if (index <= itemCount) {
			selectedIndex = index;
			updateSelection(selectedIndex);
		}
	}

	public int getSelectedIndex() {
		return (selectedIndex);
	}

	@Deprecated
	public void setSegmentListener(int segment, SegmentButton.ButtonStateListener listener) {
		SegmentButton buton = buttonsByIndex.get(segment);
		buton.setStateListener(listener);
	}

	/**
	 * The maps and the current buttonParams are kept; re-adding segments overwrites map entries
	 * position by position.
	 */
	public void clearSegments() {
		removeAllViews();
		itemCount = 0;
	}

	public SegmentButton addImageSegment(int backgroundRes, int index) {
		// SHAPE_CUSTOM skips the painted shape and keeps the stock background visible, so the
		// image resource set below shows.
		SegmentButton button = new SegmentButton(getContext(), index, SegmentButton.SHAPE_CUSTOM);
		button.setLayoutParams(buttonParams);
		button.setBackgroundResource(backgroundRes);

		registerSegment(button);

		return button;
	}

	/**
	 * The button is mapped under the count before it is incremented, so positions run from 0.
	 * After the increment the count is at least 1, so fresh params are always created.
	 */
	private void registerSegment(SegmentButton button) {
		addView(button);
		mapSegment(button, itemCount);
		++itemCount;

		if (itemCount >= 1) {
			buttonParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			buttonParams.weight = 1;
			buttonParams.setMargins(margin - 2, 0, 0, 0);
		}
		button.setOnTouchListener(new SegmentTouchListener(this));
	}

	private void mapSegment(SegmentButton button, int index) {
		buttonsByIndex.put(itemCount, button);
		indexByButton.put(button, itemCount);
	}

	/**
	 * With several buttons, the chosen one is pressed and reported only if it was not already
	 * pressed, so reselecting does not notify; every other button is released without
	 * notification. With one button the index is ignored and each call alternates pressing it (and
	 * reporting) and releasing it through endPress.
	 */
	final void updateSelection(int index) {
		if (itemCount != 1) {
			for (int i = 0; i < itemCount; ++i) {
				SegmentButton button = buttonsByIndex.get(i);
				//按下选中状态
				if (i == index) {
					if (button.isUnpressed()) {
						button.startPress();
						if (button.hasPressedBackground()) {
							button.applyPressedBackground();
						}

						if (listener != null) {
							// Reports the index given when the button was created, not its
							// position.
							listener.onSegmentSelect(button.getIndex());
						}
					}
				}
				//未选中状态
				else {
					
					if (button.hasNormalBackground()) {
						button.applyNormalBackground();
					}
					button.resetPress();
				}
			}
		} else {
			SegmentButton button = buttonsByIndex.get(0);
			button.resetPress();
			if (toggled == false) {
				button.startPress();
				if (button.hasPressedBackground()) {
					button.applyPressedBackground();
				}

				if (listener != null) {
					listener.onSegmentSelect(button.getIndex());
				}
				toggled = true;
			} else {

				if (button.hasNormalBackground()) {
					button.applyNormalBackground();
				}
				button.endPress();
				toggled = false;
			}
		}
	}

	public void setOnSegmentSelectListener(OnSegmentSelectListener listener) {
		this.listener = listener;
	}

	//定义回调函数
	public interface OnSegmentSelectListener {
		public void onSegmentSelect(int index);
	}
}
