/*
 * A table row of tab titles built from a list of strings. setTitles stores the list and rebuilds
 * the row: each entry inflates an item layout holding a TipTextView title and an underline view,
 * tags it with a TitleTag for its position and attaches a TitleClickListener bound to this view.
 * The item at selectedIndex is coloured with SELECTED_COLOR. selectTab and the static
 * unhighlightItem move that colouring by resetting items to black text over a white line. The
 * badge methods show or hide the count on one item's title.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

import java.util.ArrayList;

public class TitlesView extends TableLayout {

	private static final int SELECTED_COLOR = 0xff2683c3;

	TableRow titleRow;

	/**
	 * Persists across setTitles, so a rebuild highlights the same position again, or nothing if
	 * the new list is shorter.
	 */
	int selectedIndex = 0;

	ArrayList<String> titles;

	/**
	 * After a build, holds the tag of the last item created.
	 */
	TitleTag lastHolder;

	OnTitleSelectedListener listener;

	public TitlesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TitlesView(Context context) {
		super(context);
		initView();
	}

	private void initView(){
		inflate(getContext(), R.layout.view_titles, this);
		titleRow = (TableRow) findViewById(R.id.tr_title);

	}

	public ArrayList<String> getTitles() {
		return titles;
	}

	public void setTitles(ArrayList<String> titles) {
		this.titles = titles;
		buildTitles();
	}

	private void buildTitles(){
		// Clearing first keeps repeated setTitles calls from stacking items; titles must be
		// non-null.
		titleRow.removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			LinearLayout layout = (LinearLayout) View.inflate(getContext(), R.layout.item_netease_title, null);
			TipTextView  title = (TipTextView) layout.findViewById(R.id.tv_netease_title);
			// Each title gets a right margin of 5 before conversion, and its badge starts hidden.
			title.setTitleMargins(0, 0, 5, 0);
			title.hideCount();
			TextView line = (TextView) layout.findViewById(R.id.tv_netease_line);
			lastHolder = new TitleTag(i, title, line);
			layout.setTag(lastHolder);

			title.setTitle(titles.get(i));
			titleRow.addView(layout, i);
			layout.setOnClickListener(new TitleClickListener(this));

			if (i == selectedIndex)
				highlightItem(layout, SELECTED_COLOR);
		}
	}

	/**
	 * 隐藏消息未读状态
	 * @param index
	 */
	public void hideBadge(int index){
		// getChildAt returns null for an index outside the row, so the index must name an existing
		// item.
		View view = titleRow.getChildAt(index).findViewById(R.id.tv_netease_title);
		if(view!=null){
			TipTextView tipText = (TipTextView)view;
			tipText.hideCount();
		}
	}

	/**
	 * 显示消息未读状态
	 * @param index
	 */
	public void showBadge(int index){
		View view = titleRow.getChildAt(index).findViewById(R.id.tv_netease_title);
		if(view!=null){
			TipTextView tipText = (TipTextView)view;
			tipText.showCount();
		}
	}

	// 供同包的点击监听器恢复未选中项的颜色
	static void unhighlightItem(TitlesView titlesView, View view) {
		titlesView.resetItemColor(view);
	}

	private void resetItemColor(View view){
		// Needs a view whose tag is a TitleTag, so it only works on item layouts built by
		// buildTitles.
		TitleTag tag = (TitleTag) view.getTag();
		tag.titleView.setTitleColor(Color.BLACK);
		tag.lineView.setBackgroundColor(Color.WHITE);
	}

	final void highlightItem(View view, int color){
		TitleTag holder = (TitleTag) view.getTag();
		holder.titleView.setTitleColor(color);
		holder.lineView.setBackgroundColor(color);
	}

	/**
	 * Moves the highlight without calling the listener; the index must name an existing item.
	 */
	public void selectTab(int index) {
		if (index != selectedIndex) {
			resetItemColor(titleRow.getChildAt(selectedIndex));
			View view = titleRow.getChildAt(index);
			resetItemColor(titleRow.getChildAt(selectedIndex));
			highlightItem(view, SELECTED_COLOR);
			selectedIndex = index;
		}
	}

	public void setOnTitleSelectedListener(OnTitleSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnTitleSelectedListener {
		public void onTitleSelected(int index);
	}

	class TitleTag {
		int index;
		TipTextView titleView;
		TextView lineView;

		public TitleTag(int index, TipTextView titleText, TextView lineText) {
			this.index = index;
			this.titleView = titleText;
			this.lineView = lineText;
		}
	}
}
