/*
 * Result callback for HomeActivity that ignores every reply and its success flag.
 */
package com.norrovio.fmcarapp.activity;

class HomeResponseNoOp implements BaseActivity.ResultCallback<Object> {
    
    final HomeActivity activity;

    HomeResponseNoOp(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object, boolean success) {

    }
}
