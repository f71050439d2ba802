/*
 * Image-loading listener for one item picture. DetailDataCallback creates one per item with the
 * width and height declared in the reply. On start and on failure it sizes the ImageView through
 * BitmapUtil to the content width and a height derived from those dimensions, and fills it with
 * the e2 colour as a placeholder. On completion it sets the bitmap and clears the background, but
 * only when a bitmap actually arrived. The view must be an ImageView with
 * LinearLayout.LayoutParams, or the casts fail.
 */
package com.norrovio.fmcarapp.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class RegistrationImageListener implements ImageLoadingListener {

    /**
     * Used only to reach the activity's appContext for BitmapUtil and resources.
     */
    final DetailDataCallback callback;
    /**
     * Declared size from the reply, passed to BitmapUtil.getProportionalHeight20 to get the view
     * height.
     */
    private final int imageWide;
    private final int imageHigh;

    RegistrationImageListener(DetailDataCallback pCallback, int pImageWide, int pImageHigh) {
        callback = pCallback;
        imageWide = pImageWide;
        imageHigh = pImageHigh;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Sizing before the download lets the item take its final space while loading.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) view).getLayoutParams();
        int contentWidth20 = BitmapUtil.getContentWidth20(callback.eventDetail.appContext);
        int proportionalHeight20 = BitmapUtil.getProportionalHeight20(callback.eventDetail.appContext, imageWide, imageHigh);
        lp.width = contentWidth20;
        lp.height = proportionalHeight20;
        ((ImageView) view).setLayoutParams(lp);
        ((ImageView) view).setBackgroundColor(callback.eventDetail.appContext.getResources().getColor(R.color.e2));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure applies the same size and colour, so a failed picture keeps its reserved space.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ImageView) view).getLayoutParams();
        int contentWidth20 = BitmapUtil.getContentWidth20(callback.eventDetail.appContext);
        int proportionalHeight20 = BitmapUtil.getProportionalHeight20(callback.eventDetail.appContext, imageWide, imageHigh);
        lp.width = contentWidth20;
        lp.height = proportionalHeight20;
        ((ImageView) view).setLayoutParams(lp);
        ((ImageView) view).setBackgroundColor(callback.eventDetail.appContext.getResources().getColor(R.color.e2));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The background is cleared only together with a real bitmap, so a null result keeps the
        // e2 placeholder showing.
        if (loadedImage != null) {
            ((ImageView) view).setImageBitmap(loadedImage);
            ((ImageView) view).setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Cancellation leaves the view as onLoadingStarted left it.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
