/*
 * Sets a loaded bitmap on an ImageView only when the view's tag still equals the path passed as
 * the first extra argument, so a recycled cell never gets another photo; mismatches and null
 * inputs are only logged, and that first extra argument must be present.
 */
package com.norrovio.fmcarapp.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.norrovio.fmcarapp.util.BitmapLoader;

class GridPhotoImageCallback implements BitmapLoader.BitmapLoadCallback {
    final GridPhotoAlbumAdapter adapter;

    GridPhotoImageCallback(GridPhotoAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(ImageView imageView, Bitmap bmp, Object... p) {
        if (imageView != null && bmp != null) {
            String path = (String) p[0];
            // 判断ImageView的tag和路径是否一致，防止设置到其它的View上
            if (path != null && path.equals((String) imageView.getTag())) {
                imageView.setImageBitmap(bmp);
            } else {
                Log.e("GridViewPhotoAlbumAdapter", "callback, bmp not match");
            }
        } else {
            Log.e("GridViewPhotoAlbumAdapter", "callback, bmp null");
        }
    }
}
