/*
 * Clickable text span that shows its text in a short toast when tapped. It is drawn in the paint's
 * link color without an underline.
 */
package com.norrovio.fmcarapp.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public class ToastClickableSpan extends ClickableSpan{
	  private String text = null;
	  private Context context = null;

	  public ToastClickableSpan(String text,Context context) {
	    this.text = text;
	    this.context = context;
	  }

	  @Override
	  public void updateDrawState(TextPaint ds) {
	    // The superclass applies the default link styling first. The two lines after it then
	    // remove the underline and keep the link color.
	    super.updateDrawState(ds);
	    ds.setUnderlineText(false);
	    ds.setColor(ds.linkColor);
	  }

	  @Override
	  public void onClick(View widget) {
	    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	  }
}
