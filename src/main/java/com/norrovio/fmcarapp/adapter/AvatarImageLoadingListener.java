package com.norrovio.fmcarapp.adapter;

import android.widget.BaseAdapter;

/** The round avatar of feed rows and dynamic messages. */
class AvatarImageLoadingListener extends AvatarLoadingListener {
	AvatarImageLoadingListener(BaseAdapter adapter) {
		super(adapter);
	}
}
