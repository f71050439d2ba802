// Stand-in for the gesture image view library (not served by any registry), written from this
// app's callers: a plain ImageView that keeps the zoom limits and the recycle flag the preview
// page sets through the short names it calls (b: largest scale, a(float): smallest scale,
// a(boolean): recycle flag). It does not zoom.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	private float maxScale = 5.0f;
	private float minScale = 0.75f;
	private boolean recycle;

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void b(float max) {
		maxScale = max;
	}

	public void a(float min) {
		minScale = min;
	}

	public void a(boolean recycle) {
		this.recycle = recycle;
	}
}
