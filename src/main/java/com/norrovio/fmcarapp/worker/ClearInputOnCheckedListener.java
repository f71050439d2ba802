/*
 * When its compound button turns checked, the RegisterFragment's dateView text is set to empty. An
 * uncheck event does nothing.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.CompoundButton;

class ClearInputOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterFragment owner;

    ClearInputOnCheckedListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.owner.dateView.setText("");
        }
    }
}
