package com.norrovio.fmcarapp.slidmenu;

class MenuPageListener
implements
	CustomViewAbove.OnPageChangeListener {
		public static final int LEFT_PAGE = 0;
		public static final int RIGHT_PAGE = 1;
	
	
		final SlidingMenu menu;
	
		MenuPageListener(SlidingMenu slidingmenu) {
			menu = slidingmenu;
		}
	
		@Override
		public void onPageScrolled(int i, float f, int j) {
		}
	
		@Override
		public void onPageSelected(int i) {
			// Page 0 notifies the opened listener and page 1 the closed one. Other indexes and null
			// listeners are ignored.
			if (i == 0 && menu.openedListener != null)
				menu.openedListener.onOpened();
			else if (i == 1 && menu.closedListener != null)
				menu.closedListener.onClosed();
		}
		
}
