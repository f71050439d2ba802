package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** 头像加载完成后圆形显示 (the "mine" tab and the own personal centre) */
class HeadImageLoadListener extends SimpleImageLoadingListener {
	final BaseActivity activity;

	HeadImageLoadListener(BaseActivity activity) {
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
