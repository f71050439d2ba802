/*
 * Refills RegisterFragment's time wheel when the date wheel moves, using newValue as the index
 * into dateItems. Times come from maintainTimes or repairTimes, whichever matches the checked
 * radio. Nothing happens while owner.wheelLocked is true or when neither radio is checked.
 */
package com.norrovio.fmcarapp.worker;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class DateSelectWheelListener implements OnWheelChangedListener {
    final RegisterFragment owner;

    DateSelectWheelListener(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!owner.wheelLocked) {
            if (owner.maintainRadio.isChecked()) {
                owner.updateTimeWheel(owner.timeWheel,
                        RegisterFragment.maintainTimes, newValue);
            } else if (owner.repairRadio.isChecked()) {
                owner.updateTimeWheel(owner.timeWheel,
                        RegisterFragment.repairTimes, newValue);
            }
        }
    }
}
