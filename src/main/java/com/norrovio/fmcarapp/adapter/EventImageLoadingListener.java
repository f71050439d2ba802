/*
 * Sizes event pictures for EventListAdapter through the image loader's callbacks. On start and on
 * failure it sets the ImageView's size from the image's reported width and height, keeping the
 * height no larger than the screen width, and paints the e2 colour as background. On completion it
 * shows the bitmap and makes the background transparent.
 */
package com.norrovio.fmcarapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.ImageSizeUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class EventImageLoadingListener implements ImageLoadingListener {
	final EventListAdapter adapter;
	private final int imageWidth;
	private final int imageHeight;

	EventImageLoadingListener(EventListAdapter adapter,int w,int h) {
		this.adapter = adapter;
		imageWidth=w;
		imageHeight=h;
	}

	public void onLoadingStarted(String imageUri, View view) {
		// The cast needs the view to be an ImageView inside a LinearLayout, and there is no null
		// check here, unlike onLoadingFailed.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) view).getLayoutParams();
		int height = ImageSizeUtil.getScaledHeight(adapter.context,
				imageWidth, imageHeight);
		int width = ImageSizeUtil.getScreenWidth(adapter.context);
		// Example: with a screen width of 1080 and a scaled height of 1400, height becomes 1080
		// and width comes from getScaledWidth instead of the screen width.
		if (height > width) {
			height = width;
			width = ImageSizeUtil.getScaledWidth(adapter.context,
					imageWidth, imageHeight);
		}

		lp.width = width;
		lp.height = height;

		((ImageView) view).setLayoutParams(lp);
		((ImageView) view).setBackgroundColor(adapter.context.getResources()
				.getColor(R.color.e2));
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Sizing is repeated on failure so the row keeps the same box it had while loading.
		if (view != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) view)
					.getLayoutParams();
			int height = ImageSizeUtil.getScaledHeight(adapter.context,
					imageWidth, imageHeight);
			int width = ImageSizeUtil.getScreenWidth(adapter.context);
			if (height > width) {
				height = width;
				width = ImageSizeUtil.getScaledWidth(adapter.context,
						imageWidth, imageHeight);
			}

			lp.width = width;
			lp.height = height;

			((ImageView) view).setLayoutParams(lp);
			((ImageView) view).setBackgroundColor(adapter.context
					.getResources().getColor(R.color.e2));
		}
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves the placeholder size and background in place.
		if (loadedImage != null) {
			((ImageView) view).setImageBitmap(loadedImage);
			((ImageView) view).setBackgroundResource(R.color.transparent);
		}
	}

	/**
	 * A cancelled load keeps whatever size and background were set on start.
	 */
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
