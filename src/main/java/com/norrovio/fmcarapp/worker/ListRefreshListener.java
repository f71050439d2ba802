/*
 * Links MListView's pull gestures to CallbackListFragment. A pull-down requests the list again for
 * the fragment's appointmentType, with an empty timestamp. Load-more does nothing.
 */
package com.norrovio.fmcarapp.worker;

import android.util.Log;

import com.norrovio.fmcarapp.view.MListView;

class ListRefreshListener implements MListView.OnLoadListener {

    final CallbackListFragment fragment;

    ListRefreshListener(CallbackListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {
        Log.i("xxx", "onRefresh requestAppointmentList + " + fragment.appointmentType);
        fragment.requestAppointments(fragment.appointmentType, "");
    }

    @Override
    public void onLoadMore() {
    }
}
