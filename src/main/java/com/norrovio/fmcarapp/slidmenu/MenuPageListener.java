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
			// Page 0 notifies the left listener and page 1 the right one. Other indexes and null
			// listeners are ignored.
			if (i == 0 && menu.leftPageListener != null)
				menu.leftPageListener.onOpened();
			else if (i == 1 && menu.rightPageListener != null)
				menu.rightPageListener.onClosed();
		}
		
}
