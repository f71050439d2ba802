package com.norrovio.fmcarapp.worker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** 图片异步加载事件,头像圆形处理 (the owner is a screen or an adapter) */
public class AvatarLoadingListener extends SimpleImageLoadingListener {
	final Object owner;

	public AvatarLoadingListener(Object owner) {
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
