/*
 * Shows appointment lists in four tabs (to confirm, one day before, one hour before, arrived at
 * shop) with count badges, pull-to-refresh and item clicks. onCreate inflates and caches the
 * content view once and wires the helpers. AppointmentListCallback fills the per-tab JSONArray
 * caches and currentList, AppointmentCountCallback fills the badges, and
 * AppointmentItemClickListener opens a detail screen. A tab click switches currentTab and
 * currentList, then either shows the cached array or calls requestAppointments. While the fragment
 * is resumed, a Timer runs RefreshTimerTask, which posts to uiHandler to fetch the pending counts.
 * The static shouldReload flag makes onResume fetch the current tab again.
 */
package com.norrovio.fmcarapp.worker;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * @描述 预约
 */
public class AppointmentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so the last selected radio id outlives this fragment instance; onClick sets it on
     * each tab switch.
     */
    public static int selectedRadioId;
    private static final String TAG21 = "AppointmentFrament";
    /**
     * Values 0 to 3 match the four radios and the currentTab values that AppointmentListCallback
     * checks; 4 only selects the dc_list endpoint in requestAppointments.
     */
    private static final int TYPE_CONFIRM = 0;
    private static final int TYPE_BEFORE_DAY = 1;
    private static final int TYPE_BEFORE_HOUR = 2;
    private static final int TYPE_ARRIVED_SHOP = 3;
    private static final int TYPE_DC = 4;

    /**
     * 是否应重新读取预约列表
     */
    public static boolean shouldReload = false;

    /**
     * Inflated once in onCreate and returned by every onCreateView, so list and badge state
     * survive when the view is recreated.
     */
    private View contentView;
    MListView listView;

    /**
     * Badge views set in bindViews and written directly by both callbacks, which is why they are
     * package-visible.
     */
    TextView confirmCountView;
    TextView beforeDayCountView;
    TextView beforeHourCountView;
    TextView arrivedCountView;
    RadioButton confirmTab;
    RadioButton beforeDayTab;
    RadioButton beforeHourTab;
    RadioButton arrivedTab;

    /**
     * 标记当前显示的是什么数据类型
     */
    int currentTab = 0;

    /**
     * listCallback serves every list request; countCallback is package-visible because
     * AppointmentFragmentHandler passes it to HttpUtil.
     */
    private BaseActivity.ResultCallback<Object> listCallback;
    BaseActivity.ResultCallback<Object> countCallback;

    /**
     * Per-tab caches: null means never fetched, which onClick uses to decide whether to send a
     * request.
     */
    JSONArray confirmList;
    JSONArray beforeDayList;
    JSONArray beforeHourList;
    JSONArray arrivedShopList;
    // dc_list 列表
    JSONArray dcList;
    private JSONObject summaryJson;

    /**
     * Points to whichever cache belongs to the selected tab; showTabData displays it.
     */
    JSONArray currentList;

    /**
     * Created in onResume, then cancelled and set to null in onPause and onDestroy; null means no
     * timer is running.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Timer threads must not touch views, so RefreshTimerTask only posts a message. This Handler
     * is bound to the looper of the thread that constructs the fragment and issues the count
     * request there.
     */
    Handler uiHandler = new AppointmentFragmentHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated against vp_news only for layout parameters and not attached (false);
        // onCreateView hands it to the system later.
        contentView = getActivity().getLayoutInflater().inflate(R.layout.appointment_new,
                (ViewGroup) getActivity().findViewById(R.id.vp_news), false);

        // Created before bindViews because bindViews can call requestAppointments at once, and
        // that method passes listCallback.
        listCallback = new AppointmentListCallback(this);
        countCallback = new AppointmentCountCallback(this);

        bindViews(contentView);

    }

    /**
     * 显示数据列表
     *
     * @param dataArray
     */
    void showList(JSONArray dataArray) {
        // A null array leaves the previous adapter in place; otherwise a new adapter replaces the
        // old one instead of updating it.
        if (dataArray != null) {// 有数据就显示
            // 设置新的数据
            listView.setAdapter(new AppointmentAdapter2(getActivity(), dataArray));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 缓存的contentView需要判断是否已经被加载过parentView
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A cached view still attached to an earlier parent would make the system throw when
        // adding it to a new container, so it is detached first.
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    /**
     * 结束列表的刷新状态并更新刷新时间
     */
    public void onLoadComplete() {
        // Guards against a call before bindViews has set listView.
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            // Stamps the pull header with the time the load finished, formatted by DateUtil.
            listView.setHeaderTime(DateUtil.formatTime(Long.valueOf(System.currentTimeMillis())));
        }
    }

    /**
     * 切换选项卡时显示相应数据
     *
     * @param tabIndex
     */
    private void showTabData(int tabIndex) {
        // 没有数据时清空列表
        if (currentList == null) {
            // With no cached data, an adapter over null clears the list so rows from another tab
            // do not remain.
            Logger.info("aaa", "currentShowJsonArray== null");
            listView.setAdapter(new AppointmentAdapter2(getActivity(), null));
        }

        Logger.info("aaa", "currentShowJsonArray : " + currentList);
        if (currentList != null) {
            // 设置新的数据
            listView.setAdapter(new AppointmentAdapter2(getActivity(), currentList));
        }
    }

    /**
     * 绑定视图，设置点击等事件监听
     */
    private void bindViews(View view) {
        // MListView
        listView = (MListView) view.findViewById(R.id.lv_carfriend);
        // Only pull-down refresh is used; load-more is turned off and the listener's onLoadMore is
        // empty.
        listView.setPullLoadEnable(false);
        listView.setLoadListener(new AppointmentRefreshListener(this));
        listView.setOnItemClickListener(new AppointmentItemClickListener(this));

        // 选项卡
        confirmTab = (RadioButton) view.findViewById(R.id.radio0);
        beforeDayTab = (RadioButton) view.findViewById(R.id.radio1);
        beforeHourTab = (RadioButton) view.findViewById(R.id.radio2);
        arrivedTab = (RadioButton) view.findViewById(R.id.radio3);

        confirmCountView = (TextView) view.findViewById(R.id.tv_num0);
        beforeDayCountView = (TextView) view.findViewById(R.id.tv_num1);
        beforeHourCountView = (TextView) view.findViewById(R.id.tv_num2);
        arrivedCountView = (TextView) view.findViewById(R.id.tv_num3);

        confirmTab.setOnClickListener(this);
        beforeDayTab.setOnClickListener(this);
        beforeHourTab.setOnClickListener(this);
        arrivedTab.setOnClickListener(this);

        // 选中当前选项卡
        switch (currentTab) {// 默认显示待确认
            // Checks the radio matching currentTab; with the default 0 this is the to-confirm tab.
            case TYPE_CONFIRM:
                confirmTab.setChecked(true);
                break;
            case TYPE_BEFORE_DAY:
                beforeDayTab.setChecked(true);
                break;
            case TYPE_BEFORE_HOUR:
                beforeHourTab.setChecked(true);
                break;
            case TYPE_ARRIVED_SHOP:
                arrivedTab.setChecked(true);
                break;
        }

        // Only confirmList is tested. If it holds at least one item, currentList is shown;
        // otherwise the current tab is fetched from the server.
        if (confirmList != null && confirmList.size() >= 1) {// 已有“待确认”数据就直接显示
            showTabData(currentTab);
        } else {// 去后台取数据
            requestAppointments(currentTab, "");
        }
    }

    /**
     * 确定请求类型，拿到数据后显示到相应的选项卡
     *
     * @param appointmentType 预约类别：确认/提前一天/提前一小时/到店/dc_list
     * @param days
     */
    final void requestAppointments(int appointmentType, String days) {
        // AppointmentListCallback dismisses this dialog when the reply arrives.
        showProgressDialog("");
        Logger.info("aaa", "请求类型为" + appointmentType + "的预约列表");
        // An appointmentType outside 0 to 4 leaves the URL empty, and the request is still sent.
        String url = "";
        if (appointmentType == TYPE_CONFIRM) {
            url = getActivity().getString(R.string.toBeConfirmedList);
        } else if (appointmentType == TYPE_BEFORE_DAY) {
            url = getActivity().getString(R.string.toBeforeDayList);
        } else if (appointmentType == TYPE_BEFORE_HOUR) {
            url = getActivity().getString(R.string.toBeforeHourList);
        } else if (appointmentType == TYPE_ARRIVED_SHOP) {
            url = getActivity().getString(R.string.toArrivedShopList);
        } else if (appointmentType == TYPE_DC) {
            url = getActivity().getString(R.string.dc_list);
        }

        // An empty multipart body is posted, so the URL alone chooses which list comes back.
        MultipartEntity paramList = new MultipartEntity();
        HttpRequest httpRequest = new HttpRequest(getActivity(), paramList, url, "post");
        // The reply is stored under the tab in currentTab when it arrives, not under the type
        // passed here.
        HttpUtil.sendRequest(getActivity(), httpRequest, listCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so it does not carry over to a later instance of the fragment.
        shouldReload = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer thread while paused so no count requests are sent in the background. A
        // cancelled Timer cannot be rescheduled, so onResume builds a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the list take focus and touch focus again each time the fragment resumes.
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        // 如果需要重新读取数据，就重新读取
        if (shouldReload) {
            requestAppointments(currentTab, "");
        }

        // 定时十分钟刷新一次未处理数量
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTask = new RefreshTimerTask(this);
            // The first count fetch runs after 100 ms, then again every 600000 ms on the Timer
            // thread.
            refreshTimer.schedule(refreshTask, 100L, 600000L);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio0:
                // 切换到待确认后，显示待确认的表单，没有就去后台获取
                if (currentTab != TYPE_CONFIRM) {
                    currentTab = TYPE_CONFIRM;
                    // 切换表单容器
                    currentList = confirmList;
                    // 显示被选中图片
                    selectedRadioId = R.id.radio0;
                    // Each radio's checked state is set by hand here, as it is for the other three
                    // tabs below.
                    confirmTab.setChecked(true);
                    beforeDayTab.setChecked(false);
                    beforeHourTab.setChecked(false);
                    arrivedTab.setChecked(false);
                    // 显示数据
                    if (confirmList == null) {// 还没取过数据，去后台取吧
                        requestAppointments(currentTab, "");
                    } else {// 已经取过，直接显示
                        showTabData(currentTab);
                    }
                }
                break;

            case R.id.radio1:
                // 切换到提前一天后，显示相应的表单，没有就去后台获取
                if (currentTab != TYPE_BEFORE_DAY) {
                    currentTab = TYPE_BEFORE_DAY;
                    // 切换表单容器
                    currentList = beforeDayList;
                    // 显示被选中图片
                    selectedRadioId = R.id.radio1;
                    confirmTab.setChecked(false);
                    beforeDayTab.setChecked(true);
                    beforeHourTab.setChecked(false);
                    arrivedTab.setChecked(false);

                    // 显示数据
                    if (beforeDayList == null) {// 还没取过数据，去后台取吧
                        requestAppointments(currentTab, "");
                    } else {// 已经取过，直接显示
                        showTabData(currentTab);
                    }
                }
                break;

            case R.id.radio2:
                // 切换到提前一小时后，显示相应的表单，没有就去后台获取
                if (currentTab != TYPE_BEFORE_HOUR) {
                    currentTab = TYPE_BEFORE_HOUR;
                    // 切换表单容器
                    currentList = beforeHourList;
                    // 显示被选中图片
                    selectedRadioId = R.id.radio2;
                    confirmTab.setChecked(false);
                    beforeDayTab.setChecked(false);
                    beforeHourTab.setChecked(true);
                    arrivedTab.setChecked(false);

                    // 显示数据
                    if (beforeHourList == null) {// 还没取过数据，去后台取吧
                        requestAppointments(currentTab, "");
                    } else {// 已经取过，直接显示
                        showTabData(currentTab);
                    }
                }
                break;

            case R.id.radio3:
                // 切换到到店后，显示相应的表单，没有就去后台获取
                if (currentTab != TYPE_ARRIVED_SHOP) {
                    currentTab = TYPE_ARRIVED_SHOP;
                    // 切换表单容器
                    currentList = arrivedShopList;
                    // 显示被选中图片
                    selectedRadioId = R.id.radio3;
                    confirmTab.setChecked(false);
                    beforeDayTab.setChecked(false);
                    beforeHourTab.setChecked(false);
                    arrivedTab.setChecked(true);

                    // 显示数据
                    if (arrivedShopList == null) {// 还没取过数据，去后台取吧
                        requestAppointments(currentTab, "");
                    } else {// 已经取过，直接显示
                        showTabData(currentTab);
                    }
                }
                break;

            default:
                break;
        }
    }

}
