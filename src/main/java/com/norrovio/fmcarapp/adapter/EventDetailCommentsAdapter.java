package com.norrovio.fmcarapp.adapter;

import com.alibaba.fastjson.JSONArray;
import com.norrovio.fmcarapp.activity.EventDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The comments under an event's detail: the rows of TrendCommentsAdapter, with the shared image
 * loader and its default options; nothing on these rows sends messages.
 */
public class EventDetailCommentsAdapter extends TrendCommentsAdapter {

	public EventDetailCommentsAdapter(EventDetail eventDetail, JSONArray comments) {
		// The loader is the process-wide one set up in YouwoApplication.onCreate, so it is ready
		// before any screen builds this.
		super(eventDetail, comments, ImageLoader.getInstance(), null, null);
	}
}
