/*
 * Shows reminder groups in an expandable list that is filled from a server request. onCreate
 * builds the group-title map, inflates the content view once and creates the response callback.
 * Each onResume then calls loadAlertList, which rebuilds the list listeners and an empty adapter
 * before posting the request. AlertListResponseCallback writes alertData and calls
 * deliverAlertData, which builds the filled adapter and opens group 2 when the InsuranceExpire
 * array has entries. The expansion state of each group lives in two static arrays shared with the
 * expand and collapse trackers.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ExpandableListView;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.BaseActivity;
import com.norrovio.fmcarapp.activity.BaseFragment;
import com.norrovio.fmcarapp.adapter.AlertListAdapter;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.apache.http.entity.mime.MultipartEntity;

public class InsuranceAlertFragment extends BaseFragment {
    /**
     * These are static so the trackers can write them. setupList replaces both with fresh arrays
     * on every load, which clears any saved expansion.
     */
    public static boolean[] alternateGroupExpanded = null;
    public static boolean[] normalGroupExpanded = null;
    JSONObject alertData;
    JSONArray alertList;
    private View contentView;
    ExpandableListView expandableListView;
    /**
     * Only the size of this map is read here, to size the expansion arrays. Its five distinct keys
     * give five flags per array.
     */
    private HashMap<String, String> groupTitleMap = new HashMap();
    private int pageIndex = 0;
    private BaseActivity.ResultCallback<Object> responseCallback;
    /**
     * Chooses which of the two static expansion arrays the trackers update.
     */
    boolean useAltState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupTitleMap.put("SBTXGN", "首保提醒");
        this.groupTitleMap.put("DBTXGN", "定保提醒");
        this.groupTitleMap.put("BXTXGN", "续保提醒");
        this.groupTitleMap.put("NJTXGN", "年检提醒");
        this.groupTitleMap.put("LSKUTXGN", "流失客户");
        // Inflated once against the activity's vp_news container without being attached, so every
        // onCreateView returns this same view.
        this.contentView = getActivity().getLayoutInflater().inflate(R.layout.alert_layout, (ViewGroup) getActivity().findViewById(R.id.vp_news), false);
        this.responseCallback = new AlertListResponseCallback(this);
    }

    public void loadAlertList(JSONArray alertList) {
        this.alertList = alertList;
        setupList(this.contentView);
        // The result arrives later through responseCallback, after the empty adapter is already
        // showing.
        requestRemindList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewParent parent = this.contentView.getParent();
        // The cached view may still sit in an earlier container; it leaves that parent so the view
        // can be returned again.
        if (parent != null) {
            ((ViewGroup) parent).removeView(this.contentView);
        }
        return this.contentView;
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
        // Passing null means the adapters get a null alertList. Reloading on each resume also
        // resets both expansion arrays.
        loadAlertList((JSONArray) null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupList(View view) {
        this.expandableListView = (ExpandableListView) view.findViewById(R.id.elv);
        this.expandableListView.setOnScrollListener(new AlertListScrollListener(this));
        // Example: five titles give two arrays of five false flags.
        normalGroupExpanded = new boolean[this.groupTitleMap.size()];
        alternateGroupExpanded = new boolean[this.groupTitleMap.size()];
        ExpandableListView.OnGroupCollapseListener collapseTracker = new GroupCollapseTracker(this);
        ExpandableListView.OnGroupExpandListener expandTracker = new GroupExpandTracker(this);
        this.expandableListView.setOnGroupCollapseListener(collapseTracker);
        this.expandableListView.setOnGroupExpandListener(expandTracker);
        this.expandableListView.setGroupIndicator(null);
        this.expandableListView.setAdapter(new AlertListAdapter(getActivity(), null, null, null, null, null, null, this.alertList));
    }

    private void requestRemindList() {
        MultipartEntity entity = new MultipartEntity();
        // The request uses an empty multipart body, a URL taken from a string resource and the
        // post method.
        HttpUtil.sendRequest(getActivity(), new HttpRequest(getActivity(), entity, getActivity().getString(R.string.saRemindListsa), "post", false), this.responseCallback);
    }

    // Lets the response callback show the loaded data.
    static void deliverAlertData(InsuranceAlertFragment fragment, JSONObject alertData) {
        fragment.showAlertData(alertData);
    }

    /**
     * A null alertData falls back to the adapter built only from alertList and still expands group
     * 2.
     */
    private void showAlertData(JSONObject alertData) {
        if (alertData == null) {
            this.expandableListView.setAdapter(new AlertListAdapter(getActivity(), null, null, null, null, null, null, this.alertList));
            this.expandableListView.expandGroup(2);
            return;
        }
        // Each reminder array is read by its key. fastjson's getJSONArray returns null for a key
        // that is absent.
        AlertListAdapter adapter = new AlertListAdapter(getActivity(), alertData.getJSONArray("firstInsure"), alertData.getJSONArray("secondInsure"), alertData.getJSONArray("fixationInsure"), alertData.getJSONArray("InsuranceExpire"), alertData.getJSONArray("gotDate"), alertData.getJSONArray("lastBack"), this.alertList);
        this.expandableListView.setAdapter(adapter);
        JSONArray notifyList = alertData.getJSONArray("InsuranceExpire");
        // Group 2 opens only when the InsuranceExpire array is present and not empty.
        if (notifyList != null && notifyList.size() > 0) {
            this.expandableListView.expandGroup(2);
        }
    }
}
