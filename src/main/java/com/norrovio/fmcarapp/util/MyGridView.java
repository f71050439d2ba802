/*
 * GridView that swallows every ACTION_MOVE in dispatchTouchEvent and reports it consumed without
 * passing it on. The grid and its children therefore never see drags and cannot scroll, while
 * other actions dispatch normally.
 */
package com.norrovio.fmcarapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}
	  @Override 
      public boolean dispatchTouchEvent(MotionEvent ev) {  
           if (ev.getAction() == MotionEvent.ACTION_MOVE) {// 禁止GridView滑动  
                 return true;  
           }  
            return super.dispatchTouchEvent(ev);  
      } 
}
