/*
 * A pull-to-refresh on the work log reloads the log for the date held in workingLog.choiceDate;
 * load-more does nothing.
 */
package com.norrovio.fmcarapp.worker;

import com.norrovio.fmcarapp.view.MListView;

class WorkingLogRefreshListener implements MListView.OnLoadListener {
    final AppointmentWorkingLog workingLog;

    WorkingLogRefreshListener(AppointmentWorkingLog workingLog) {
        this.workingLog = workingLog;
    }

    @Override
    public void onRefresh() {
        workingLog.loadWorkLog(workingLog.choiceDate);
    }

    @Override
    public void onLoadMore() {
    }
}
