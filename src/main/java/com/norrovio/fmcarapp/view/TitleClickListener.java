/*
 * Moves the highlight in a TitlesView to the clicked title and then reports the click to the
 * TitlesView's listener, if it has one.
 */
package com.norrovio.fmcarapp.view;

import android.view.View;

class TitleClickListener implements View.OnClickListener
	{
	    final TitlesView tc;

	    TitleClickListener(TitlesView tc)
	    {
	        this.tc = tc;
	    }

	    @Override
	    public void onClick(View v)
	    {
	    	TitlesView.TitleTag currentTag = (TitlesView.TitleTag)v.getTag();
	        // The tag on each title view must be a TitlesView.TitleTag that carries its index.
	        int position = currentTag.index;
	        // Clicking the title that is already selected skips the re-highlight but still
	        // notifies the listener.
	        if (position != tc.selectedIndex)
	        {
	        	View previous = tc.titleRow.getChildAt(tc.selectedIndex);
	        	if (previous != null)
	        	{
	        		TitlesView.unhighlightItem(tc, previous);
	        	}
	        	// 0xff2683C3 is a fully opaque ARGB color.
	        	tc.highlightItem(v, 0xff2683C3);
	        	tc.selectedIndex = position;
	        }
	        if (tc.listener != null)
	        {
	        	tc.listener.onTitleSelected(position);
	        }
	    }
	}
