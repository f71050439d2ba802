/*
 * Image loader callback that corrects orientation after a load. It strips the file scheme from the
 * loaded URI, asks BitmapUtil for the file's rotation degree, and when it is non-zero replaces the
 * shown bitmap with BitmapUtil's rotated copy. A degree of 0 leaves the loader's bitmap as shown.
 */
package com.norrovio.fmcarapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class RoundedImageLoadingListener extends SimpleImageLoadingListener {
	private static final String logTag = "MySimpleImageLoadingListener";
	String imageUri; 
	
	public RoundedImageLoadingListener() {
		super();
	}
	
	public RoundedImageLoadingListener(String _imageUri) {
		this.imageUri = _imageUri;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		int degree = BitmapUtil.getBitmapDegree(BitmapUtil.stripFileScheme(imageUri));
		// For example, a file that reports 90 gets a rotated bitmap, and one that reports 0 is
		// left alone.
		if(degree != 0) {	
			// The view passed to this callback must be an ImageView.
			ImageView iv = (ImageView) view;
			iv.setImageBitmap(BitmapUtil.rotateBitmap(degree, loadedImage));
		}
	}
}
