/*
 * Drives one preview image load in PreviewPicActivity. The progress bar appears when loading
 * starts and hides on failure or when a load completes with a bitmap. A completed image is turned
 * upright, using the rotation read from its source file, before it is shown in the zoomable view.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

class PreviewImageLoadingListener extends SimpleImageLoadingListener {
    final PreviewPicActivity activity;
    private final ProgressBar progressBar;
    private final GestureImageView imageView;

    PreviewImageLoadingListener(PreviewPicActivity activity, ProgressBar progressBar, GestureImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String string, View view) {
        super.onLoadingStarted(string, view);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        super.onLoadingComplete(imageUri, view, bitmap);
        // A null bitmap skips every step here, so the progress bar stays visible.
        if (bitmap != null) {
            // The rotation is read from the URI with its file scheme stripped. Example: a degree
            // of 90 shows a rotated copy, while 0 shows the bitmap as it is.
            int degree = BitmapUtil.getBitmapDegree(BitmapUtil.stripFileScheme(imageUri));
            if (degree != 0) {
                this.imageView.setImageBitmap(BitmapUtil.rotateBitmap(degree, bitmap));
            } else {
                this.imageView.setImageBitmap(bitmap);
            }
            // The tag keeps the bitmap as loaded, not the rotated copy.
            this.imageView.setTag(bitmap);
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
