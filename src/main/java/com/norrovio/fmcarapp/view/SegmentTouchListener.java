/*
 * When a finger goes down on a segment button, stores that button's index as the control's
 * selected index and redraws the selection.
 */
package com.norrovio.fmcarapp.view;

import android.view.MotionEvent;
import android.view.View;

class SegmentTouchListener implements View.OnTouchListener
	{
	    final SegmentControl sc;

	    SegmentTouchListener(SegmentControl sc)
	    {
	        this.sc = sc;
	    }

	    @Override
	    public boolean onTouch(View v, MotionEvent event)
	    {
	        if (event.getAction() == MotionEvent.ACTION_DOWN)
	        {
	        	// Every button that has this listener must be a key in indexByButton.
	        	sc.selectedIndex = sc.indexByButton.get(v);
	        	sc.updateSelection(sc.selectedIndex);
	        }
	        // Returns false so the touch still reaches the button's other handlers.
	        return false;
	    }
	}
