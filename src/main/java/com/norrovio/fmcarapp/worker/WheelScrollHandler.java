/*
 * Sets RegisterFragment's wheelLocked while a wheel scroll runs. When the scroll stops, the time
 * wheel is refilled from the maintenance or repair times, whichever radio is checked, for the date
 * wheel's current index.
 */
package com.norrovio.fmcarapp.worker;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class WheelScrollHandler implements OnWheelScrollListener {
    final RegisterFragment owner;

    WheelScrollHandler(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        this.owner.wheelLocked = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        this.owner.wheelLocked = false;
        // With neither radio checked, the time wheel keeps its current items.
        if (this.owner.maintainRadio.isChecked()) {
            this.owner.updateTimeWheel(this.owner.timeWheel, RegisterFragment.maintainTimes, this.owner.dateWheel.getCurrentItem());
        } else if (this.owner.repairRadio.isChecked()) {
            this.owner.updateTimeWheel(this.owner.timeWheel, RegisterFragment.repairTimes, this.owner.dateWheel.getCurrentItem());
        }
    }
}
