/*
 * Marks a collapsed group false in one of InsuranceAlertFragment's static expansion arrays, the
 * one chosen by the fragment's useAltState flag.
 */
package com.norrovio.fmcarapp.worker;

import android.widget.ExpandableListView;

class GroupCollapseTracker implements ExpandableListView.OnGroupCollapseListener {
    final InsuranceAlertFragment owner;

    GroupCollapseTracker(InsuranceAlertFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupCollapse(int position) {
        if (this.owner.useAltState) {
            // The position must be below the array size that setupList set.
            InsuranceAlertFragment.alternateGroupExpanded[position] = false;
        } else {
            InsuranceAlertFragment.normalGroupExpanded[position] = false;
        }
    }
}
