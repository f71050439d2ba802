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
	    	// Each title view's tag must be a TitleTag, or the cast fails.
	    	tc.currentTag = (TitlesView.TitleTag)v.getTag();
	        int position = tc.currentTag.position;
	        // Highlighting changes only when a different title is picked, but the listener is
	        // notified on every click, including repeats.
	        if (position != tc.selectedIndex)
	        {
	        	tc.clearHighlight(tc.titleContainer.getChildAt(tc.selectedIndex));
	        	tc.highlight(v, 0xff2683C3);
	        	tc.selectedIndex = position;
	        }
	        if (tc.titleListener != null)
	        {
	        	tc.titleListener.onTitleSelected(position);
	        }
	    }
	}
