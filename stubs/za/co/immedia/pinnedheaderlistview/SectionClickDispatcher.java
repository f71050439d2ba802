// Part of the pinned-header list stand-in (see PinnedHeaderListView): turns a list row tap
// into a section and position for the app's listener; taps on header rows are not reported.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.widget.AdapterView;

class SectionClickDispatcher implements AdapterView.OnItemClickListener {
	private final PinnedHeaderListView.OnItemClickListener listener;

	SectionClickDispatcher(PinnedHeaderListView.OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
		int position = adapter.getPositionInSectionForPosition(row);
		// Header rows are dropped; the library reports them as section clicks.
		if (position >= 0) {
			listener.onItemClick(parent, view, adapter.getSectionForPosition(row), position, id);
		}
	}
}
