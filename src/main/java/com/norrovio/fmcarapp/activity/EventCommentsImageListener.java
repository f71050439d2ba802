package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** Shows the avatars of those who praised, above the comments, as round bitmaps once loaded. */
class EventCommentsImageListener extends SimpleImageLoadingListener {

	final EventCommentsActivity activity;

	EventCommentsImageListener(EventCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (view != null && loadedImage != null) {
			((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
		}
	}
}
