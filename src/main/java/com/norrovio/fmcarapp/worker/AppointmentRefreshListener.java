/*
 * Connects the list's pull-to-refresh gesture to a new fetch of the selected tab; load-more stays
 * empty because the fragment disables it.
 */
package com.norrovio.fmcarapp.worker;

import com.norrovio.fmcarapp.view.MListView;

class AppointmentRefreshListener implements MListView.OnLoadListener {
    final AppointmentFragment fragment;

    AppointmentRefreshListener(AppointmentFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        fragment.requestAppointments(fragment.currentTab, "");
    }

    @Override
    public void onLoadMore() {
    }
}
