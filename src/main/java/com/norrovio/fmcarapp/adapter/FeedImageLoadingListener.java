/*
 * Image-loading callbacks for feed pictures in FavoritesAdapter. None of the callbacks changes the
 * view, so display is left to the image loader and its options.
 */
package com.norrovio.fmcarapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class FeedImageLoadingListener implements ImageLoadingListener {
	final FavoritesAdapter adapter;


	FeedImageLoadingListener(FavoritesAdapter adapter) {
		this.adapter = adapter;
	}

	public void onLoadingStarted(String imageUri, View view) {
		// The cast requires an ImageView whose layout params are LinearLayout.LayoutParams;
		// otherwise it throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) view).getLayoutParams();
	}

	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) view).getLayoutParams();
	}

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	public void onLoadingCancelled(String imageUri, View view) {
	}
}
