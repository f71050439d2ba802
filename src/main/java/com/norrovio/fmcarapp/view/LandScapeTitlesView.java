/*
 * Shows a horizontally scrolling row of title tabs, inflated from layout resources, one tab per
 * string passed to setTitles. Each tab's root carries a TabHolder tag holding its title and
 * underline views, and the coloring methods reach those views only through that tag. selectedIndex
 * records the highlighted tab: populateTitles colors it when the tabs are built, and
 * setSelectedTab moves the color later.
 */
package com.norrovio.fmcarapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrovio.fmcarapp.R;

import java.util.ArrayList;

public class LandScapeTitlesView extends LinearLayout {
	public interface OnTabSelectedListener {
		void onTabSelected(int index);
	}

	ArrayList<String> titles;
	LinearLayout titleContainer;
	private static final int SELECTED_COLOR = 0xff2683c3;
	int selectedIndex = 0;
	OnTabSelectedListener listener;

	public LandScapeTitlesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LandScapeTitlesView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Must run before setTitles, since populateTitles adds its tabs into the titleContainer found
	 * here.
	 */
	private void initViews() {
		inflate(getContext(), R.layout.landscapeview_titles, this);
		HorizontalScrollView hsView = (HorizontalScrollView) findViewById(R.id.hs);
		hsView.setHorizontalScrollBarEnabled(false);
		titleContainer = (LinearLayout) findViewById(R.id.tr_title);
	}

	public ArrayList<String> getTitles() {
		return titles;
	}

	public void setTitles(ArrayList<String> titles) {
		this.titles = titles;
		populateTitles();
	}

	/**
	 * Rebuilds every tab from titles, which must be non-null. Each tab is added at its own index,
	 * so child i of titleContainer matches titles.get(i), and setSelectedTab looks tabs up by that
	 * index.
	 */
	private void populateTitles() {
		titleContainer.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < titles.size(); i++) {
			LinearLayout container = (LinearLayout) View.inflate(getContext(),
					R.layout.item_netease_title, null);
			TipTextView titleView = (TipTextView) container
					.findViewById(R.id.tv_netease_title);
			titleView.setTitleMargins(0, 0, 5, 0);
			titleView.hideCount();
			TextView lineView = (TextView) container
					.findViewById(R.id.tv_netease_line);
			TabHolder holder = new TabHolder(i, titleView, lineView);
			container.setTag(holder);

			// Only the first tab keeps its count shown; for index 0 this undoes the hideCount call
			// above.
			if (i == 0) {
				titleView.showCount();
			} else {
				titleView.hideCount();
			}

			titleView.setTitle(titles.get(i));

			titleContainer.addView(container, i);

			container.setOnClickListener(new LandScapeTitleClickListener(this));
			if (i == selectedIndex) {
				setTabColor(container, SELECTED_COLOR);
			}
		}
	}

	void unhighlightTab(View tab) {
		TabHolder holder = (TabHolder) tab.getTag();
		holder.titleView.setTitleColor(Color.BLACK);
		holder.lineView.setBackgroundColor(Color.WHITE);
	}

	class TabHolder {
		public TabHolder(int index, TipTextView titleView, TextView lineView) {
			this.index = index;
			this.titleView = titleView;
			this.lineView = lineView;
		}

		int index;
		TipTextView titleView;
		TextView lineView;
	}

	final void setTabColor(View tab, int color) {
		TabHolder holder = (TabHolder) tab.getTag();
		holder.titleView.setTitleColor(color);
		holder.lineView.setBackgroundColor(color);
	}

	/**
	 * Does nothing when tab already equals selectedIndex. Otherwise the old tab goes back to black
	 * on white and the new one takes SELECTED_COLOR; switching from 0 to 2, for example, recolors
	 * children 0 and 2.
	 */
	public void setSelectedTab(int tab) {
		if (tab != selectedIndex) {
			unhighlightTab(titleContainer.getChildAt(selectedIndex));
			View currentTab = titleContainer.getChildAt(tab);
			unhighlightTab(titleContainer.getChildAt(selectedIndex));
			setTabColor(currentTab, SELECTED_COLOR);
			selectedIndex = tab;
		}
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

}
