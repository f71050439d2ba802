/*
 * A URLSpan that keeps the normal link click and colour but draws its text without an underline.
 */
package com.norrovio.fmcarapp.adapter;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class URLSpanNotUnderLine extends URLSpan {
	public URLSpanNotUnderLine(String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		super.onClick(widget);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Runs after super so it overrides the underline that URLSpan's draw state sets.
		ds.setUnderlineText(false);
	}

}
