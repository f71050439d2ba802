/*
 * Reacts to a tap on a LandScapeTitlesView tab by moving the highlight to it, if the index
 * changed, and then reporting that index to the owner's listener.
 */
package com.norrovio.fmcarapp.view;

import android.view.View;

class LandScapeTitleClickListener implements View.OnClickListener{
	final LandScapeTitlesView owner;

	LandScapeTitleClickListener(LandScapeTitlesView owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int index = ((LandScapeTitlesView.TabHolder) v.getTag()).index;

		if(index != owner.selectedIndex){
			View previous = owner.titleContainer.getChildAt(owner.selectedIndex);
			if(previous != null) owner.unhighlightTab(previous);
			owner.setTabColor(v, 0xff2683c3);
			owner.selectedIndex = index;
		}

		// The listener fires even when the tapped tab was already selected.
		if(owner.listener != null) owner.listener.onTabSelected(index);
	}

}
