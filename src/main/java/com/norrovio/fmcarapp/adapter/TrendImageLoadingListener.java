package com.norrovio.fmcarapp.adapter;

/** The round avatar of nearby users. */
class TrendImageLoadingListener extends AvatarLoadingListener {
	TrendImageLoadingListener(TrendCommentsAdapter adapter) {
		super(adapter);
	}
}
