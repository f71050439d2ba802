// Stand-in for the gesture image view library (not served by any registry), written from this
// app's callers: a plain ImageView that keeps the zoom limits and the recycle flag the preview
// page sets. It does not zoom.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Keeps zoom limits but never zooms, unlike the library.
 */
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

	public void setMaxScale(float max) {
		maxScale = max;
	}

	public void setMinScale(float min) {
		minScale = min;
	}

	public void setRecycle(boolean recycle) {
		this.recycle = recycle;
	}
}
