/*
 * Image-loader listener that redraws the target view, once its bitmap has loaded, with a round
 * copy made by BitmapUtil.toRoundBitmap. AvatarUploadCallback creates it for the avatar view.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** 修改头像图片异步加载事件,显示圆形的头像 */
class AvatarUpdateLoadingListener extends SimpleImageLoadingListener {
	final AvatarUploadCallback callback;

	AvatarUpdateLoadingListener(AvatarUploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// Nothing happens if the view or the bitmap is null. The view is cast to ImageView.
		if (view != null && loadedImage != null) {
			ImageView imageView = (ImageView) view;
			imageView.setImageBitmap(BitmapUtil.toRoundBitmap(loadedImage));
		}
	}
}
