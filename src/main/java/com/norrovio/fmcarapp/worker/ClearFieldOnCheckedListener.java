/*
 * Empties RegisterFragment's dateView whenever the attached compound button becomes checked.
 * Unchecking leaves the text untouched.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.CompoundButton;

class ClearFieldOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterFragment owner;

    ClearFieldOnCheckedListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.owner.dateView.setText("");
        }
    }
}
