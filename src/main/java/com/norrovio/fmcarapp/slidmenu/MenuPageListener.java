package com.norrovio.fmcarapp.slidmenu;

class MenuPageListener
implements
	CustomViewAbove.OnPageChangeListener {
		public static final int PAGE_LEFT = 0;
		public static final int PAGE_CONTENT = 1;
	
	
		final SlidingMenu menu;
	
		MenuPageListener(SlidingMenu slidingmenu) {
			menu = slidingmenu;
		}
	
		@Override
		public void onPageScrolled(int i, float f, int j) {
		}
	
		@Override
		public void onPageSelected(int position) {
			// The left menu page notifies the opened listener and the content page the closed one.
			// Other pages and null listeners are ignored.
			if (position == PAGE_LEFT && menu.openedListener != null)
				menu.openedListener.onOpened();
			else if (position == PAGE_CONTENT && menu.closedListener != null)
				menu.closedListener.onClosed();
		}
		
}
