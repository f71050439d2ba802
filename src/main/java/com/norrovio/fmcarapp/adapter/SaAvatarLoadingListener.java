package com.norrovio.fmcarapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** Shows an avatar of the shop's staff (service advisers, staff list) as a round bitmap once loaded. */
public class SaAvatarLoadingListener extends SimpleImageLoadingListener {

	final Object owner;

	public SaAvatarLoadingListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (view != null && loadedImage != null) {
			((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
		}
	}
}
