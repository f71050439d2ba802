package com.norrovio.fmcarapp;

/**
 * Attribute sets read by the custom views with obtainStyledAttributes.
 */
public class AttrStyleables {
	/** CompoundButton's attributes, in id order: index 1 is the button drawable. */
	public static class RadioStyleables {
		/**
		 * Kept in ascending id order, since the views read these by index.
		 */
		public static final int[] attrs = { android.R.attr.checked, android.R.attr.button };
	}
}
