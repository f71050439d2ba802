// Stand-in for the pinned-header list library's list view (not served by any registry), written
// from this app's callers: a ListView showing a SectionedBaseAdapter (headers scroll with the
// rows); a tap on an item row is reported with its section and its position in the section.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Headers scroll off; the library pins the current one.
 */
public class PinnedHeaderListView extends ListView {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
		setOnItemClickListener(new SectionClickDispatcher(listener));
	}
}
