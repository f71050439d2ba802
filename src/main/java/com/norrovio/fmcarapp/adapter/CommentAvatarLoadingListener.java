package com.norrovio.fmcarapp.adapter;

/** The round avatar of comment rows. */
class CommentAvatarLoadingListener extends AvatarLoadingListener {
	CommentAvatarLoadingListener(TrendCommentsAdapter2 adapter) {
		super(adapter);
	}
}
