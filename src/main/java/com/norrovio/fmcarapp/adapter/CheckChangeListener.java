/*
 * Callback contract that reports a new checked state along with the view whose state changed.
 */
package com.norrovio.fmcarapp.adapter;

import android.view.View;

public abstract interface CheckChangeListener
{
  public abstract void onCheckChanged(boolean b, View v);
}
