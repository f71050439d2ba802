/*
 * Works as a dialog button listener: whichever button it is set on, and whatever value arrives in
 * which, the dialog is closed.
 */
package com.norrovio.fmcarapp.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog it is attached to.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
  final AboutUsVersionCallback callback;

  DialogDismissListener(AboutUsVersionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
