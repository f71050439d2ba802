/*
 * Runs the given HTTP request when the timer fires. It wraps the result callback in a
 * CallbackAdapter bound to the activity's context, builds a RequestTask from the request and that
 * adapter, and hands the task to the activity's request manager. Before any of that, the timer
 * thread gets its own message loop.
 */
package com.norrovio.fmcarapp.activity;

import android.os.Looper;

import com.norrovio.fmcarapp.task.RequestTask;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.CallbackAdapter;

import java.util.TimerTask;

class BaseActivityTimerTask extends TimerTask
{
    final BaseActivity activity;

    private final BaseActivity.ResultCallback callback;

    private final HttpRequest request;

    BaseActivityTimerTask(BaseActivity activity, BaseActivity.ResultCallback callback, HttpRequest request)
    {
        this.activity = activity;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run()
    {
        // Timer threads have no Looper, so one is prepared before the adapter and task are built;
        // anything created below that needs a Looper on the current thread then works.
        Looper.prepare();
        CallbackAdapter callbackAdapter = new CallbackAdapter(activity.activityContext, callback, request);
        RequestTask task = new RequestTask(activity.activityContext, request, callbackAdapter);
        activity.requestManager.execute(task);
        // Blocks this thread, dispatching messages posted to it; the call does not return until
        // the loop is quit.
        Looper.loop();
    }
}
