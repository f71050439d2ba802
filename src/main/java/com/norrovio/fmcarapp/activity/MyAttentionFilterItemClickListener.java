package com.norrovio.fmcarapp.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.domain.Note;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * A tag picked in the sliding menu: the row's Note (title = tag id, content = tag type, url = tag
 * name) becomes the filter, and the menu closes; the reload follows when it has closed.
 */
class MyAttentionFilterItemClickListener implements PinnedHeaderListView.OnItemClickListener {
	final MyAttention activity;

	MyAttentionFilterItemClickListener(MyAttention activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
		// The tag data comes from the row view's tag, not from section or position.
		Note note = (Note) view.findViewById(R.id.textItem).getTag();
		activity.tagId = note.title;
		activity.tagType = note.content;
		activity.pendingTag = note.url;
		// The reload waits until the menu has closed; MyAttentionMenuListener applies it.
		activity.pendingReload = true;
		activity.slidingMenu.showContent(true);
	}
}
