// Stand-in for the pinned-header list library's sectioned adapter (not served by any registry),
// written from this app's callers: sections and their items are laid out as one list, each
// section's header row first, then its items.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
	private static final int HEADER = 0;
	private static final int ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	/** The section of a list row. */
	public int getSectionForPosition(int row) {
		for (int section = 0; section < getSectionCount(); section++) {
			int rows = getCountForSection(section) + 1;
			if (row < rows) {
				return section;
			}
			row -= rows;
		}
		return -1;
	}

	/** The item of a list row inside its section; -1 for a header row. */
	public int getPositionInSectionForPosition(int row) {
		for (int section = 0; section < getSectionCount(); section++) {
			int rows = getCountForSection(section) + 1;
			if (row < rows) {
				return row - 1;
			}
			row -= rows;
		}
		return -1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int row) {
		int position = getPositionInSectionForPosition(row);
		return position < 0 ? null : getItem(getSectionForPosition(row), position);
	}

	@Override
	public long getItemId(int row) {
		int position = getPositionInSectionForPosition(row);
		return position < 0 ? -1 : getItemId(getSectionForPosition(row), position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int row) {
		return getPositionInSectionForPosition(row) < 0 ? HEADER : ITEM;
	}

	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(row);
		int position = getPositionInSectionForPosition(row);
		return position < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, position, convertView, parent);
	}
}
