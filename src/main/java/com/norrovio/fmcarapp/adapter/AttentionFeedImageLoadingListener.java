/*
 * Sizes a post's image view from the post's declared dimensions when loading starts or fails, and
 * shows the bitmap when loading completes. Both sizing paths compute a height proportional to the
 * item width; if that height would be larger than the width, the height is capped at the width and
 * a proportional width is computed instead. A background color from resources fills the box until
 * a bitmap arrives, and completion switches it to transparent.
 */
package com.norrovio.fmcarapp.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class AttentionFeedImageLoadingListener implements ImageLoadingListener {

	/**
	 * Declared pixel size from the post JSON; 0 when the fields are absent.
	 */
	private final int imageWidth;
	private final int imageHeight;
	final AttentionAdapter adapter;

	AttentionFeedImageLoadingListener(AttentionAdapter adapter, int imgWide, int imgHigh) {
		super();
		this.adapter = adapter;
		this.imageWidth = imgWide;
		this.imageHeight = imgHigh;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// 1. 设置动态图片尺寸
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((ImageView) view)
				.getLayoutParams();
		int newHeight = BitmapUtil.getProportionalHeightItem(adapter.context, imageWidth,
				imageHeight);
		Log.i("xxx", "imgWidth : " + imageWidth + " ,imgHeight : " + imageHeight);
		int newWidth = BitmapUtil.getItemWidth(adapter.context);

		Log.i("xxx", "newHeight : " + newHeight + " ,newWidth : " + newWidth);
		// Example: if the item width is 600 and the proportional height is 900, the height becomes
		// 600 and the width comes from getProportionalWidthItem instead.
		if (newHeight > newWidth) {
			// 按照宽度算
			newHeight = newWidth;
			newWidth = BitmapUtil.getProportionalWidthItem(adapter.context,
					imageWidth, imageHeight);
		}
		Log.i("xxx", ">>>>>>newHeight : " + newHeight + " ,newWidth : "
				+ newWidth);
		params.width = newWidth;
		params.height = newHeight;
		// The box can now be narrower than the item, so it is centred horizontally.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		((ImageView) view).setLayoutParams(params);

		((ImageView) view).setBackgroundColor(adapter.context.getResources().getColor(
				R.color.e2));
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// 1. 设置动态图片尺寸
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((ImageView) view)
				.getLayoutParams();
		int newHeight = BitmapUtil.getProportionalHeightItem(adapter.context, imageWidth,
				imageHeight);
		int newWidth = BitmapUtil.getItemWidth(adapter.context);

		if (newHeight > newWidth) {
			// 按照宽度算
			newHeight = newWidth;
			newWidth = BitmapUtil.getProportionalWidthItem(adapter.context,
					imageWidth, imageHeight);
		}
		params.width = newWidth;
		params.height = newHeight;
		((ImageView) view).setLayoutParams(params);

		((ImageView) view).setBackgroundColor(adapter.context.getResources().getColor(
				R.color.e2));
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		Log.i("AttentionAdapter", "onLoadingComplete");
		// A null bitmap leaves the placeholder background and any earlier image in place.
		if (loadedImage != null) {
			Log.i("AttentionAdapter", "onLoadingComplete--loadedImage != null");
			((ImageView) view).setImageBitmap(loadedImage);
			((ImageView) view).setBackgroundResource(R.color.transparent);
		}
	}

	/**
	 * Nothing is done on cancel; the view keeps the size set at start.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
