package com.norrovio.fmcarapp.adapter;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** Loads a tag's icon in the sliding menu as it is. */
class TagImageLoadingListener extends SimpleImageLoadingListener {
	final TagAdapter adapter;

	TagImageLoadingListener(TagAdapter adapter) {
		this.adapter = adapter;
	}
}
