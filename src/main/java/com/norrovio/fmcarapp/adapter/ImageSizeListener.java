/*
 * Sizes a picture view from the dimensions stated in the feed before its bitmap loads. It then
 * shows the bitmap on success, or keeps the sized placeholder on failure. onLoadingStarted and
 * onLoadingFailed compute the same size: a height in proportion to the item width, capped at that
 * width. When the cap applies, the width is recomputed from the ratio instead. A grey background
 * fills the reserved space until a bitmap replaces it.
 */
package com.norrovio.fmcarapp.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.util.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageSizeListener implements ImageLoadingListener {
    final FeedDetailAdapter adapter;

    private final int imageWidth;

    private final int imageHeight;

    ImageSizeListener(FeedDetailAdapter adapter, int imageWidth, int imageHeight) {
        this.adapter = adapter;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The cast requires the view to sit in a LinearLayout, since these are LinearLayout
        // parameters.
        LayoutParams parm = (LayoutParams) ((ImageView) view).getLayoutParams();
        int h = BitmapUtil.getProportionalHeightItem(adapter.context, imageWidth, imageHeight);
        int w1 = BitmapUtil.getItemWidth(adapter.context);
        // 高度超过条目宽度时以条目宽度为高，按比例计算宽度
        if (h > w1) {
            h = w1;
            w1 = BitmapUtil.getProportionalWidthItem(adapter.context, imageWidth, imageHeight);
        }
        parm.width = w1;
        parm.height = h;
        ((ImageView) view).setLayoutParams(parm);
        ((ImageView) view).setBackgroundColor(adapter.context.getResources().getColor(R.color.e2));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap leaves the grey placeholder in place.
        if (loadedImage != null) {
            ((ImageView) view).setImageBitmap(loadedImage);
            ((ImageView) view).setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure the view keeps the size computed at the start, with the grey background.
        LayoutParams parm = (LayoutParams) ((ImageView) view).getLayoutParams();
        int h = BitmapUtil.getProportionalHeightItem(adapter.context, imageWidth, imageHeight);
        int w1 = BitmapUtil.getItemWidth(adapter.context);
        if (h > w1) {
            h = w1;
            w1 = BitmapUtil.getProportionalWidthItem(adapter.context, imageWidth, imageHeight);
        }
        parm.width = w1;
        parm.height = h;

        ((ImageView) view).setLayoutParams(parm);
        ((ImageView) view).setBackgroundColor(adapter.context.getResources().getColor(R.color.e2));
    }
}
