package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Shows the avatars of an event's newest registrants as round bitmaps once loaded; the detail's
 * two loaders (by id and from a push) both use it.
 */
class RegistrantAvatarListener extends SimpleImageLoadingListener {

	final BaseActivity.ResultCallback<Object> callback;

	RegistrantAvatarListener(BaseActivity.ResultCallback<Object> callback) {
		this.callback = callback;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (view != null && loadedImage != null) {
			((ImageView) view).setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
		}
	}
}
