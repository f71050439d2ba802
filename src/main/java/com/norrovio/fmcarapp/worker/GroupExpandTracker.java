/*
 * Mirrors the collapse tracker: it marks an expanded group true in whichever static array the
 * fragment's useAltState flag selects.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.ExpandableListView;

class GroupExpandTracker implements ExpandableListView.OnGroupExpandListener {
    final InsuranceAlertFragment owner;

    GroupExpandTracker(InsuranceAlertFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (this.owner.useAltState) {
            // Indexes must stay below the group-title count that was used to size both arrays.
            InsuranceAlertFragment.alternateGroupExpanded[groupPosition] = true;
        } else {
            InsuranceAlertFragment.normalGroupExpanded[groupPosition] = true;
        }
    }
}
