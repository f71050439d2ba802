package com.norrovio.fmcarapp.adapter;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** Loads a post's thumbnail in the detail list as it is. */
class ThumbnailLoadingListener extends SimpleImageLoadingListener {
	final FeedDetailAdapter adapter;

	ThumbnailLoadingListener(FeedDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
