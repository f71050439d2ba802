package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/** TextView that displays a badge with another view. */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_PADDING_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	private static final int DEFAULT_POSITION = POSITION_TOP_RIGHT;
	private static final int DEFAULT_TEXT_COLOR = Color.WHITE;
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
	private int targetTabIndex;
	private static Animation fadeInAnimation;
	private static Animation fadeOutAnimation;
	private Context context;
	private View anchor;
	private boolean shown;
	private ShapeDrawable backgroundDrawable;
	private int badgePosition;
	private int horizontalMargin;
	private int verticalMargin;
	private int badgeColor;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public BadgeView(Context context, TabWidget target, int tabIndex) {
		this(context, null, android.R.attr.textViewStyle, target, tabIndex);
	}

	public BadgeView(Context context, View target) {
		this(context, null, android.R.attr.textViewStyle, target, 0);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, null, 0);
	}

	public BadgeView(Context context, AttributeSet attrs,
			int defStyle, View target, int tabIndex) {
		super(context, attrs, defStyle);
		initialize(context, target, tabIndex);
	}
	
	/** Initiates the BadgeView. */
	private void initialize(Context context, View target, int tabIndex) {
		this.context = context;
		this.anchor = target;
		this.targetTabIndex = tabIndex;

		// apply defaults
		this.badgePosition = DEFAULT_POSITION;
		this.horizontalMargin = dipToPixels(DEFAULT_MARGIN_DIP);
		this.verticalMargin = this.horizontalMargin;
		this.badgeColor = DEFAULT_BADGE_COLOR;

		this.setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dipToPixels(DEFAULT_PADDING_DIP);
		this.setPadding(paddingPixels, 0, paddingPixels, 0);
		this.setTextColor(DEFAULT_TEXT_COLOR);

		// These animations are static, so each new badge replaces the fade animations shared by
		// every badge instance.
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator());
		fadeInAnimation.setDuration(200);

		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
		fadeOutAnimation.setDuration(200);

		this.shown = false;
		// An anchored badge is wrapped next to its target and starts GONE. A badge without an
		// anchor is shown at once.
		if (this.anchor != null) {
			this.attachTo(this.anchor);
		} else {
			this.show();
		}
	}

	/** Wraps the target in a FrameLayout that also holds the badge. */
	private void attachTo(View target) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(this.context);
		// For a TabWidget, the tab child at targetTabIndex becomes the anchor and must be a
		// ViewGroup. The container is added inside that tab view.
		if (target instanceof TabWidget) {
			target = ((TabWidget) target).getChildTabViewAt(this.targetTabIndex);
			this.anchor = target;
			((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			this.setVisibility(View.GONE);
			container.addView(this);
		} else {
			// The target must already have a ViewGroup parent. The container takes the target's
			// index and layout params, so sibling order and sizing stay the same.
			ViewGroup group = ((ViewGroup) parent);
			int index = group.indexOfChild(target);

			// The target is removed before being added to the container, because a view can have
			// only one parent.
			group.removeView(target);
			group.addView(container, index, lp);
			container.addView(target);

			this.setVisibility(View.GONE);
			container.addView(this);

			group.invalidate();
		}
	}

	/** Makes this badge visible. */
	public void show() {
		show(false, null);
	}

	/** Makes this badge visible, optionally with the default fade-in animation. */
	public void show(boolean animate) {
		show(animate, fadeInAnimation);
	}

	/** Makes this badge visible with the given animation. */
	public void show(Animation anim) {
		show(true, anim);
	}

	/** Makes this badge non-visible. */
	public void hide() {
		hide(false, null);
	}

	/** Makes this badge non-visible, optionally with the default fade-out animation. */
	public void hide(boolean animate) {
		hide(animate, fadeOutAnimation);
	}

	/** Makes this badge non-visible with the given animation. */
	public void hide(Animation anim) {
		hide(true, anim);
	}

	/** Toggles the badge visibility. */
	public void toggle() {
		toggle(false, null, null);
	}

	/** Toggles the badge visibility, optionally with the default fade animations. */
	public void toggle(boolean animate) {
		toggle(animate, fadeInAnimation, fadeOutAnimation);
	}

	/** Toggles the badge visibility with the given animations. */
	public void toggle(Animation animIn, Animation animOut) {
		toggle(true, animIn, animOut);
	}

	/** Makes the view visible, applying the background and layout params. */
	private void show(boolean animate, Animation anim) {
		// A background set from outside is kept. The default drawable is built once and reused
		// across shows.
		if (this.getBackground() == null) {
			if (this.backgroundDrawable == null) {
				this.backgroundDrawable = createDefaultBackground();
			}
			this.setBackgroundDrawable(this.backgroundDrawable);
		}
		// Layout params are rebuilt on every show, so position and margin changes apply only at
		// the next show.
		applyLayoutParams();
		if (animate) {
			this.startAnimation(anim);
		}
		this.setVisibility(View.VISIBLE);
		this.shown = true;
	}

	private void hide(boolean animate, Animation anim) {
		// The view becomes GONE before the fade-out starts.
		this.setVisibility(View.GONE);
		if (animate) {
			this.startAnimation(anim);
		}
		this.shown = false;
	}

	private void toggle(boolean animate, Animation animIn, Animation animOut) {
		if (this.shown) {
			// Animation happens only when the matching animation is non-null. The no-argument
			// toggle therefore never animates.
			hide(animate && animOut != null, animOut);
		} else {
			show(animate && animIn != null, animIn);
		}
	}

	/** Increment the badge value with the given number. */
	public int incrementBy(int offset) {
		// Empty or non-numeric text counts as 0. For example, text "3" with offset 2 becomes "5",
		// and "abc" with offset 2 becomes "2". The sum wraps on int overflow.
		int current = 0;
		CharSequence currentText = getText();
		if (currentText != null) {
			try {
				current = Integer.parseInt(currentText.toString());
			} catch (NumberFormatException e) {
			}
		}
		int result = current + offset;
		setText(String.valueOf(result));
		return result;
	}

	/** Decrement the badge value with the given number. */
	public int decrementBy(int offset) {
		// Negating Integer.MIN_VALUE yields itself, so that offset increments instead.
		return incrementBy(-offset);
	}
	private ShapeDrawable createDefaultBackground() {
		int cornerRadiusPixels = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		// RoundRectShape takes an x and a y radius for each of the four corners, which gives eight
		// values.
		float[] radiusArray = new float[] { cornerRadiusPixels, cornerRadiusPixels,
				cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels, cornerRadiusPixels,
				cornerRadiusPixels, cornerRadiusPixels };
		RoundRectShape rectShape = new RoundRectShape(radiusArray, null, null);
		ShapeDrawable bg = new ShapeDrawable(rectShape);
		bg.getPaint().setColor(badgeColor);
		return bg;
	}
	private void applyLayoutParams() {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			layoutParams.setMargins(horizontalMargin, verticalMargin, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
			layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
			layoutParams.setMargins(0, verticalMargin, horizontalMargin, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			layoutParams.setMargins(horizontalMargin, 0, 0, verticalMargin);
			break;
		case POSITION_BOTTOM_RIGHT:
			layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			layoutParams.setMargins(0, 0, horizontalMargin, verticalMargin);
			break;
		case POSITION_CENTER:
			layoutParams.gravity = Gravity.CENTER;
			layoutParams.setMargins(0, 0, 0, 0);
			break;
		// An unknown position leaves the default gravity and applies no margins.
		default:
			break;
		}
		this.setLayoutParams(layoutParams);
	}
	private int dipToPixels(int dip) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				r.getDisplayMetrics());
		// The result is truncated. For example, 5 dip at density 1.5 gives 7.5, which becomes 7
		// px.
		return (int) px;
	}

	/** Returns the view where the badge is positioned in. */
	public View getTarget() {
		return this.anchor;
	}

	/** {@inheritDoc} */
	@Override
	public boolean isShown() {
		// Reports the flag set by show and hide, not whether the view is actually visible on
		// screen.
		return this.shown;
	}

	/** Returns the position where the badge is positioned in the target view. */
	public int getBadgePosition() {
		return this.badgePosition;
	}

	/** Set the position where the badge should be located. */
	public void setBadgePosition(int layoutPosition) {
		// Applied by applyLayoutParams at the next show.
		this.badgePosition = layoutPosition;
	}

	/** Returns the horizontal margin from the target view that the badge is displayed at. */
	public int getHorizontalMargin() {
		return this.horizontalMargin;
	}

	/** Returns the vertical margin from the target view that the badge is displayed at. */
	public int getVerticalMargin() {
		return this.verticalMargin;
	}

	/** Set the horizontal and vertical margin from the target view that the badge should be displayed at. */
	public void setHorizontalMargin(int horizontalMargin) {
		// Sets both margins to the same value.
		this.horizontalMargin = horizontalMargin;
		this.verticalMargin = this.horizontalMargin;
	}

	/** Set the horizontal and vertical margin from the target view that the badge should be displayed at. */
	public void setBadgeMargin(int horizontalMargin, int verticalMargin) {
		this.horizontalMargin = horizontalMargin;
		this.verticalMargin = verticalMargin;
	}

	/** Returns the color value of the badge background. */
	public int getBadgeColor() {
		return this.badgeColor;
	}

	/** Set the color value of the badge background. */
	public void setBadgeColor(int badgeColor) {
		this.badgeColor = badgeColor;
		// show installs this drawable only while the view has no background.
		this.backgroundDrawable = createDefaultBackground();
	}
	
}
