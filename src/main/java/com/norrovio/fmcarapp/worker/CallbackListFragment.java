/*
 * Hosts the callback appointment list. Its root view is inflated once in onCreate and reused by
 * onCreateView, which binds the list and sends the list request. AppointmentListResponseHandler
 * fills allAppointments and currentArray, then calls setAdapterData. ListRefreshListener requests
 * the list again on pull-down, and CallbackItemClickListener opens the detail screen. The static
 * needRefresh flag makes onResume reload the list.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.activity.BaseFragment;
import com.norrovio.fmcarapp.adapter.AppointmentAdapter2;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.view.MListView;
import com.alibaba.fastjson.JSONArray;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Shows the callback appointment list in a pull-to-refresh list view.
 */
public class CallbackListFragment extends BaseFragment {

    private static final String TAG22 = "CallbackFragment";
    /**
     * Static, so one value is shared by all instances. CancelResponseHandler sets it true after a
     * successful cancel and false otherwise, and onResume reloads the list while it is true.
     */
    public static boolean needRefresh = false;
    MListView listView = null;
    int appointmentType = 4;
    /**
     * allAppointments holds the last full list from the server and currentArray holds what is
     * shown; the response handler replaces both together.
     */
    JSONArray currentArray = null, allAppointments = null;
    private View rootView;
    private BaseActivity.ResultCallback<Object> responseHandler;

    public CallbackListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with attachToRoot false in onCreate yields one view that onCreateView can
        // return each time it runs.
        rootView = getActivity().getLayoutInflater().inflate(
                R.layout.callbackfragment, (ViewGroup) getActivity()
                        .findViewById(R.id.vp_news), false);
        responseHandler = new AppointmentListResponseHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach the cached view from any previous parent
        ViewGroup p = (ViewGroup) rootView.getParent();
        // A reused view still attached to an old parent would throw when it is added again, so it
        // leaves the old parent first.
        if (p != null) {
            p.removeView(rootView);
        }
        // This runs on every view creation, so a new load listener and click listener are bound
        // each time.
        initListView(rootView);
        requestAppointments(appointmentType, "");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("xxx", "CallbackFragment ======onResume");
        if (needRefresh)
            requestAppointments(appointmentType, "");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //FOR上拉 | 下拉刷新
    public void onLoadComplete() {
        // listView is null until onCreateView has bound it; once bound, both pull states end and
        // the header is stamped with the current time.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setHeaderTime(DateUtil.formatTime(Long.valueOf(System
                    .currentTimeMillis())));
        }
    }


    private void initListView(View rootView) {
        listView = (MListView) rootView.findViewById(R.id.lv_carfriend);
        // Load-more is off, so only a pull-down refresh triggers requests from the list.
        listView.setPullLoadEnable(false);
        listView.setLoadListener(new ListRefreshListener(this));
        listView.setOnItemClickListener(new CallbackItemClickListener(this));
    }


    /**
     * Package-private so ListRefreshListener can call it. It posts an empty multipart body to the
     * dc_list URL, and the reply arrives through the shared responseHandler.
     */
    final void requestAppointments(int type, String timeStamp) {

        Logger.info("aaa", "请求类型为" + type + "的预约列表");

        String url = getActivity().getString(R.string.dc_list);

        MultipartEntity multipartRequestEntity = new MultipartEntity();

        HttpRequest appointmentListRequest = new HttpRequest(getActivity(),
                multipartRequestEntity, url, "post");
        HttpUtil.sendRequest(getActivity(), appointmentListRequest,
                responseHandler);
    }

    private void showAppointments(int type) {
        Logger.info(TAG22, "设置类型为" + type + "的预约列表");

        if (currentArray == null) {
            Logger.info("aaa", "currentShowJsonArray== null");

            listView.setAdapter(new AppointmentAdapter2(getActivity(), null));
        }
        Logger.info(TAG22, "currentShowJsonArray : " + currentArray);
        if (currentArray != null) {
            listView.setAdapter(new AppointmentAdapter2(getActivity(), currentArray));
        }
    }

    /**
     * A null array leaves the current adapter in place instead of clearing the list.
     */
    void setAdapterData(JSONArray data) {
        if (data != null) {
            listView.setAdapter(new AppointmentAdapter2(getActivity(), data));
        }
    }

}
