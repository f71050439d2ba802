package com.norrovio.fmcarapp.activity;

import com.norrovio.fmcarapp.adapter.AvatarLoadingListener;

/** The round avatars of the users who praised, over the comments. */
class TopHeadLoadingListener extends AvatarLoadingListener {
	TopHeadLoadingListener(TrendCommentsActivity activity) {
		super(activity);
	}
}
