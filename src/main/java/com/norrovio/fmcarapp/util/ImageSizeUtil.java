package com.norrovio.fmcarapp.util;

import android.content.Context;

/**
 * Sizes of a picture shown across the screen's width, keeping its aspect ratio.
 */
public class ImageSizeUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The height of an imageWidth x imageHeight picture made as wide as the screen. */
	public static int getScaledHeight(Context context, int imageWidth, int imageHeight) {
		// E.g. an 800 x 600 picture on a 1080 px wide screen is 810 px high.
		return scale(getScreenWidth(context), imageHeight, imageWidth);
	}

	/** The width of the picture made as high as the screen is wide. */
	public static int getScaledWidth(Context context, int imageWidth, int imageHeight) {
		return scale(getScreenWidth(context), imageWidth, imageHeight);
	}

	/** base * part / whole; a picture of unknown size (whole 0) is shown square. */
	static int scale(int base, int part, int whole) {
		// The product is taken in long so large sizes do not overflow int before the division.
		return whole <= 0 ? base : (int) ((long) base * part / whole);
	}
}
