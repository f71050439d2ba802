/*
 * Gives the app's screens a shared base. onCreate stores the screen size in static fields of the
 * application class, clears the image caches and reloads settings when no token is held, runs the
 * four abstract init hooks in order, configures the shared image loader and registers exitReceiver
 * for the "ExitApp" broadcast. Subclasses then use the helpers to send requests through the shared
 * TaskExecutor, show a spinner or reminder dialogs sized from the stored screen size, and open
 * other screens. saveDraftsAndExit writes the tracks to the "Drafts" cache, broadcasts "ExitApp"
 * and finishes; both logout paths clear the login before it and start the login screen after it.
 */
package com.norrovio.fmcarapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.domain.TrackRegistry;
import com.norrovio.fmcarapp.task.RequestTask;
import com.norrovio.fmcarapp.task.TaskExecutor;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.CacheFileUtil;
import com.norrovio.fmcarapp.util.CallbackAdapter;
import com.norrovio.fmcarapp.util.Logger;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.Timer;

/**
 * Implements View.OnClickListener so the reminder dialogs can pass this activity as the listener
 * for their buttons; onClick here does nothing, so a subclass must override it to react to
 * remind_confirm and remind_cancle clicks.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "BaseActivity";

    /**
     * Activity用户输入法管理
     */
    protected InputMethodManager inputMethodManager;

    /**
     * 公共TitleView
     */
    protected TextView titleView;

    /**
     * 公共TitleLeftImage
     */
    protected ImageView leftImage;

    /**
     * 公共TitleRightImage
     */
    protected ImageView rightImage;

    protected YouwoApplication app;

    /**
     * Protected slots typed as ResultCallback<Object>, the same interface that requestData and
     * scheduleRequest accept.
     */
    protected ResultCallback<Object> firstCallback;
    protected ResultCallback<Object> secondCallback;
    protected ResultCallback<Object> thirdCallback;
    protected ResultCallback<Object> fourthCallback;
    protected ResultCallback<Object> fifthCallback;
    protected ResultCallback<Object> sixthCallback;
    protected ResultCallback<Object> seventhCallback;
    protected ResultCallback<Object> eighthCallback;
    protected ResultCallback<Object> ninthCallback;
    protected ResultCallback<Object> tenthCallback;
    protected ResultCallback<Object> eleventhCallback;

    /**
     * Context
     */
    Context activityContext;
    /**
     * Set in onCreate from getApplicationContext, before the image loader configuration is built
     * from it.
     */
    public Context appContext;

    /**
     * 缓存
     */
    private SharedPreferences preferences;

    /**
     * 缓存编辑器
     */
    private SharedPreferences.Editor preferencesEditor;

    /**
     * A single spinner per activity, created in onCreate; showLoading and dismissLoading both work
     * on this one instance.
     */
    private ProgressDialog progressDialog;// 等待dialog

    /**
     * ImageLoader.getInstance returns a process-wide singleton, so every activity shares this
     * loader and its caches.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected DisplayImageOptions displayOptions;

    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

    /**
     * Static, so the flags are shared by all activities. applyScrollListener reads them on every
     * onResume, so a change takes effect at the next resume. With the defaults, images keep
     * loading while the list scrolls and pause during a fling.
     */
    protected static boolean pauseOnScroll = false;
    protected static boolean pauseOnFling = true;
    /**
     * Holds only the most recently built reminder dialog; each showRemindDialog call replaces it,
     * so dismissDialog can only cancel the latest one.
     */
    private Dialog dialog;
    /**
     * Left null here; while it stays null, applyScrollListener attaches no scroll listener.
     */
    protected AbsListView listView;

    protected ProgressDialog loadingDialog;

    /**
     * One receiver per activity instance. It is registered in onCreate and unregistered in
     * onDestroy, and the two calls must stay paired because unregistering a receiver that was
     * never registered throws IllegalArgumentException.
     */
    protected BroadcastReceiver exitReceiver = new FinishReceiver(this);

    protected TaskExecutor requestManager = TaskExecutor.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the manifest's application class to be YouwoApplication, otherwise it
        // throws ClassCastException.
        app = (YouwoApplication) this.getApplication();

        preferences = getSharedPreferences("token", Context.MODE_PRIVATE);
        // The editor is obtained once; edits made through it are persisted only after commit or
        // apply.
        preferencesEditor = preferences.edit();

        // The size is measured only while both static fields are still zero, so later activities
        // reuse the stored values. Example: a 1080x1920 screen stores 1080 and 1920, and reminder
        // dialogs then become 864 wide and 576 high.
        if (YouwoApplication.screenWidth == 0 && YouwoApplication.screenHeight == 0) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dMetrics);
            YouwoApplication.screenWidth = dMetrics.widthPixels;
            YouwoApplication.screenHeight = dMetrics.heightPixels;
        }
        appContext = getApplicationContext();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created before initLayout so the init hooks can already call showLoading.
        progressDialog = new ProgressDialog(this);

        // Runs before initLayout, so settings loaded here are in place when the subclass hooks
        // run.
        clearCacheIfTokenEmpty();
        // activityContext is assigned only after the hooks return, so it is still null inside
        // initView, initData, initListener and initState.
        initLayout();
        activityContext = this;

        // Initialize ImageLoader with configuration.
        ImageLoaderConfiguration.createDefault(this);
        // Loader threads run at priority NORM_PRIORITY - 2, i.e. 3. Images go into a weak memory
        // cache, only one size of each image is kept in memory, and disk files are named by MD5.
        // With the LIFO queue, the most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext).threadPriority(Thread.NORM_PRIORITY - 2).memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        imageLoader.init(config);

        // Uses the same action string that saveDraftsAndExit broadcasts, so every BaseActivity
        // that is still registered receives the exit signal.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitApp");
        registerReceiver(exitReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume, so a listView set after onCreate or a change to the static
        // pause flags is picked up.
        applyScrollListener();
        // Paired with onPageEnd and onPause in onPause; the page is reported under the concrete
        // subclass's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName());// 统计页面
        MobclickAgent.onResume(this);

        // Same measurement as in onCreate, for the case where the stored size is still zero when
        // the activity resumes.
        if (YouwoApplication.screenWidth == 0 && YouwoApplication.screenHeight == 0) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dMetrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dMetrics);
            YouwoApplication.screenWidth = dMetrics.widthPixels;
            YouwoApplication.screenHeight = dMetrics.heightPixels;
        }
    }

    private void applyScrollListener() {
        if (listView != null) {
            listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Delivers a result together with a success flag to the screen that made the request.
     */
    public interface ResultCallback<T> {
        void onResult(T result, boolean isSuccess);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The spinner is closed before the activity's window is torn down, so it is not left
        // attached to a destroyed window.
        dismissLoading();
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 初始化各种布局
     */
    private void initLayout() {
        // The hooks run in this fixed order: views first, then data, then listeners, then state,
        // so listeners can rely on views that initView has already set up.
        initView();
        initData();
        initListener();
        initState();
    }

    /** 初始化试图 */
    protected abstract void initView();

    /** 初始化数据 */
    protected abstract void initData();

    /** 初始化监听器 */
    protected abstract void initListener();

    /** 初始化前置条件 */
    protected abstract void initState();

    /**
     * 获取数据 request：请求 callback：回调
     * 
     * @param request
     * @param callback
     */
    protected void requestData(HttpRequest request, ResultCallback callback) {
        // The adapter receives this activity, the caller's callback and the request. The resulting
        // RequestTask is handed to the shared executor, which decides where and when it runs.
        CallbackAdapter callbackAdapter = new CallbackAdapter(this, callback, request);

        RequestTask task = new RequestTask(this, request, callbackAdapter);
        requestManager.execute(task);
    }

    /**
     * 在定时器线程中加载
     */
    protected void scheduleRequest(HttpRequest request, ResultCallback callback, String message) {

        // Each call creates its own Timer; scheduling with the current Date makes the task run as
        // soon as possible on that timer's background thread.
        java.util.Timer timer = new java.util.Timer();
        BaseActivityTimerTask task = new BaseActivityTimerTask(this, callback, request);

        timer.schedule(task, new Date());
    }

    /**
     * 写入缓存
     * 
     * @param tag
     * @param message
     */
    protected void showMessage(String tag, String message) {
        // Despite its name, this overload only writes message to the file cache under tag and
        // shows nothing.
        CacheFileUtil.writeCache(this, tag, message);
    }

    /**
     * 读取缓存
     * 
     * @param tag
     */
    protected void showMessage(String tag) {
        CacheFileUtil.readCache(this, tag);
    }

    /**
     * 显示等待dialog
     */
    protected synchronized void showLoading(String message) {
        // The spinner is only set up when it is not already on screen, so a second call while it
        // is visible keeps the first message. An empty message falls back to a fixed loading text;
        // a null message throws NullPointerException at equals.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (!message.equals("")) {
                progressDialog.setMessage(message);
            } else {
                progressDialog.setMessage("加载中...");
            }
            // The back key can cancel the spinner, but a touch outside it cannot.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * 关毕dialog
     */
    public synchronized void dismissLoading() {
        // Synchronized on this activity, like showLoading, so showing and cancelling the spinner
        // do not overlap.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * 关毕dialog
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 显示用户提醒
     * 
     * @param resId布局文件
     * @param content1提示信息
     * @param content2提示信息
     * @param confirm确定
     * @param cancel取消
     */
    protected void showRemindDialog(int resId, String content1, String content2, String confirm, String cancel) {
        // Builds a new dialog on every call, sized to 30% of the stored screen height and 80% of
        // its width at 0.9 opacity; if the stored size is still zero, both become 0.
        dialog = new Dialog(this, R.style.mileagedialog);
        dialog.setContentView(resId);
        Window window = dialog.getWindow();
        LayoutParams lp = window.getAttributes();
        lp.height = (int) (YouwoApplication.screenHeight * 0.3);
        lp.width = (int) (YouwoApplication.screenWidth * 0.8);
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        // A null or empty argument leaves that view's layout text untouched. A non-empty argument
        // requires resId to contain the matching id, otherwise findViewById returns null and
        // setText throws.
        if (content1 != null && !"".equals(content1)) {
            TextView tvcontent = (TextView) window.findViewById(R.id.tv_remindcontent1);
            tvcontent.setText(content1);
        }
        if (content2 != null && !"".equals(content2)) {
            TextView tvcontent = (TextView) window.findViewById(R.id.tv_remindcontent2);
            tvcontent.setText(content2);
        }
        if (confirm != null && !"".equals(confirm)) {
            TextView btnconfirm = (TextView) window.findViewById(R.id.remind_confirm);
            btnconfirm.setText(confirm);
            // Button clicks go to this activity's onClick.
            btnconfirm.setOnClickListener(this);
        }
        if (cancel != null && !"".equals(cancel)) {
            TextView btncancel = (TextView) window.findViewById(R.id.remind_cancle);
            btncancel.setText(cancel);
            btncancel.setOnClickListener(this);
        }
        dialog.show();
    }

    /**
     * Single-message variant; the text goes to tv_remindcontent instead of the two content views.
     */
    protected void showRemindDialog(int resId, String content, String confirm, String cancel) {
        dialog = new Dialog(this, R.style.mileagedialog);
        dialog.setContentView(resId);
        Window window = dialog.getWindow();
        LayoutParams lp = window.getAttributes();
        lp.height = (int) (YouwoApplication.screenHeight * 0.3);
        lp.width = (int) (YouwoApplication.screenWidth * 0.8);
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        if (content != null && !"".equals(content)) {
            TextView tvcontent = (TextView) window.findViewById(R.id.tv_remindcontent);
            tvcontent.setText(content);
        }
        if (confirm != null && !"".equals(confirm)) {
            TextView btnconfirm = (TextView) window.findViewById(R.id.remind_confirm);
            btnconfirm.setText(confirm);
            btnconfirm.setOnClickListener(this);
        }
        if (cancel != null && !"".equals(cancel)) {
            TextView btncancel = (TextView) window.findViewById(R.id.remind_cancle);
            btncancel.setText(cancel);
            btncancel.setOnClickListener(this);
        }
        dialog.show();
    }

    /**
     * Variant with a confirm button only; no cancel view is looked up or wired.
     */
    protected void showRemindDialog(int resId, String content, String confirm) {
        dialog = new Dialog(this, R.style.mileagedialog);
        dialog.setContentView(resId);
        Window window = dialog.getWindow();
        LayoutParams lp = window.getAttributes();
        lp.height = (int) (YouwoApplication.screenHeight * 0.3);
        lp.width = (int) (YouwoApplication.screenWidth * 0.8);
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        if (content != null && !"".equals(content)) {
            TextView tvcontent = (TextView) window.findViewById(R.id.tv_remindcontent);
            tvcontent.setText(content);
        }
        if (confirm != null && !"".equals(confirm)) {
            TextView btnconfirm = (TextView) window.findViewById(R.id.remind_confirm);
            btnconfirm.setText(confirm);
            btnconfirm.setOnClickListener(this);
        }
        dialog.show();
    }

    /**
     * 页面跳转
     */
    protected void openActivity(Class<?> cls) {
        // A null bundle makes the two-argument overload start the activity without extras.
        openActivity(cls, null);
    }

    /**
     * 页面跳转
     * 
     * @param cls
     * @param data
     */
    protected void openActivity(Class<?> cls, Bundle data) {
        Intent intent = new Intent(this, cls);
        if (data != null) {
            intent.putExtras(data);
        }

        startActivity(intent);
    }

    /**
     * 保存草稿
     */
    protected void saveDraftsAndExit() {
        // The tracks are stored as a JSON array string under the "Drafts" cache key before
        // anything is finished.
        CacheFileUtil.writeCache(this, "Drafts", JSONArray.toJSONString(TrackRegistry.tracks));
        Logger.debug(TAG, "Drafts.drafts" + JSONArray.toJSONString(TrackRegistry.tracks));

        // The broadcast also reaches this activity's own exitReceiver. super.finish is used so
        // that any finish override in a subclass is bypassed.
        Intent intent = new Intent();
        intent.setAction("ExitApp");
        sendBroadcast(intent);
        super.finish();
    }

    /**
     * 强制登出
     */
    protected void forceLogout(Context activity, String message) {
        // The toast is shown only when a context is passed; the logout itself always runs.
        if (activity != null)
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // The push message type is reset and the stored login is cleared before the exit
        // broadcast. The login screen is started last, after every open activity has been told
        // to finish.
        AppConfig.pushMessageType = 0;
        YouwoApplication.saveLoginInfo(this, null);
        saveDraftsAndExit();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Same logout sequence as forceLogout, but with a fixed message and this activity as the toast
     * context.
     */
    public void handleTokenExpired() {
        Toast.makeText(this, "账已过期或从其他地方登录，请重新登录", Toast.LENGTH_SHORT).show();
        AppConfig.pushMessageType = 0;
        YouwoApplication.saveLoginInfo(this, null);
        saveDraftsAndExit();
        startActivity(new Intent(this, LoginActivity.class));
    }

    private void clearCacheIfTokenEmpty() {
        // TextUtils.isEmpty is true for both null and "", so a missing token and an empty one are
        // treated alike.
        if (TextUtils.isEmpty(YouwoApplication.token)) {
            // 清除缓存
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();

            // Unlike the checks in onCreate and onResume, this measurement overwrites the stored
            // screen size even when it is already set.
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dMetrics = new DisplayMetrics();
            Display display1 = windowManager.getDefaultDisplay();
            display1.getMetrics(dMetrics);
            YouwoApplication.screenWidth = dMetrics.widthPixels;
            YouwoApplication.screenHeight = dMetrics.heightPixels;
            // 读取设置
            SettingUtil.loadSettings(this);
        }
    }
}
