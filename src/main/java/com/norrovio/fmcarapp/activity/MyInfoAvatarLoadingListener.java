/*
 * Image-loader listener for the profile screen's avatar. When a bitmap finishes loading, it
 * redraws the target ImageView with a round copy from BitmapUtil.toRoundBitmap.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** 图片异步加载事件,头像圆形处理 */
class MyInfoAvatarLoadingListener extends SimpleImageLoadingListener {
	final MyInfoActivity activity;

	MyInfoAvatarLoadingListener(MyInfoActivity activity) {
		this.activity = activity;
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
