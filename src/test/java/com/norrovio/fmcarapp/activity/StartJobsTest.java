/*
 * Drives the app's start-up, login, registration, password reset, home tabs, location upload and
 * push notifications end to end against an in-process Backend that is started once for the whole
 * class. Each test builds an activity directly, fills its fields and clicks. It then reads the
 * intent that screen started and builds the next activity from that intent, so the flow moves
 * screen by screen without a real system. Replies are handled through the main looper, so waitFor
 * keeps idling it until the loading dialog is gone or the backend has recorded something. Before
 * every test the stored login is cleared, and the static phones counter hands out fresh numbers so
 * registrations never reuse an account.
 */
package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.getui.GexinSdkMsgReceiver;
import com.norrovio.fmcarapp.service.PushIdService;
import com.norrovio.fmcarapp.util.BadgeView;
import com.norrovio.fmcarapp.util.MyButton;
import com.norrovio.fmcarapp.worker.Rescuer;
import com.norrovio.fmcarapp.worker.SAServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.FriendsEndpoints;

/** The start jobs: the start, login, register, forgotten password, home and push. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * Static, so it keeps counting across every test in the class and phone() never returns the
	 * same number twice; the first call yields "13520000001".
	 */
	private static int phones = 0;
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Before
	public void loggedOut() {
		// Saving a null login empties the stored login and the token (SettingUtilTest checks
		// this), so each test starts logged out whatever ran before it.
		YouwoApplication.saveLoginInfo(context, null);
	}

	/** Polls the main looper until the condition holds (at most ~5 s). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each sleep, so one that already holds returns at once.
		// After 200 rounds of 25 ms, about 5 s, the loop ends quietly and leaves the failure to
		// the caller's next assertion.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			// The main looper is paused, so work posted to it, such as a reply handler or a dialog
			// dismissal, runs only when it is idled here.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** True while a screen's "loading" spinner (BaseActivity.showLoading) is up. */
	static boolean loading() {
		// Only the most recent dialog is checked, so this is false once a dialog of another kind,
		// such as the login error dialog, has been shown after the spinner.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	/** A car owner of shop 4S0001 that the backend knows; returns the phone (its account). */
	static String newOwner(String prefix, int n, String password) {
		JSONObject user = new JSONObject();
		// n is zero-padded to four digits, so prefix "1352100" with n 1 gives "13521000001", an
		// eleven-digit number starting with 1.
		String phone = prefix + String.format("%04d", n);
		user.put("account", phone);
		user.put("phone", phone);
		user.put("password", password);
		user.put("shopCode", "4S0001");
		user.put("roleType", "carMaster");
		// Both lists are empty; the empty car list is what
		// anOwnerWithoutACarPicksOneBeforeTheServiceTab relies on.
		user.put("functionList", new JSONArray());
		user.put("carList", new JSONArray());
		Backend.addUser(user);
		return phone;
	}

	/** Types the account and password on the login screen and taps login; returns the screen. */
	static LoginActivity logIn(String account, String password) throws InterruptedException {
		// A new login screen is built on every call, so nothing typed on an earlier one carries
		// over.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_carnum_login)).setText(account);
		((EditText) login.findViewById(R.id.et_psw_login)).setText(password);
		login.findViewById(R.id.tv_login).performClick();
		// If the input is refused before any request, such as an empty account, no spinner appears
		// and this returns at once.
		waitFor(() -> !loading());
		return login;
	}

	/** Taps the view and opens the screen it starts, with the intent it was given. */
	static <T extends android.app.Activity> T openFrom(android.app.Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		// Each call takes the next queued start intent off the shadow, so reading it again gives
		// the following one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If the tap started nothing, intent is null and this line throws instead of reporting a
		// mismatch.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Building the screen from the started intent hands it the extras the caller put there.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Takes the next queued start intent; null means the screen started nothing, which the
	 * refused-login checks assert.
	 */
	static String startedClass(android.app.Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private String phone() {
		// Pre-increment, so the counter is bumped before use and the numbers start at 0001.
		return "1352000" + String.format("%04d", ++phones);
	}

	/** Starts the manifest's launcher activity as the device's home screen does; returns what it opens. */
	private Intent launch() {
		// Uses the manifest's launcher entry, as the home screen would; the next line ties this to
		// the splash screen.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		show(splash);
		// Moves the paused looper's clock forward two seconds so delayed work posted by the splash
		// runs before its started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Prints the screen as a user sees it: its activity and its visible texts (hints in brackets). */
	static List<String> show(android.app.Activity screen) {
		List<String> texts = new ArrayList<String>();
		visibleTexts(screen.getWindow().getDecorView(), texts);
		System.out.println("[screen] " + screen.getClass().getSimpleName() + " " + texts);
		return texts;
	}

	/**
	 * Returns at once for a view that is not VISIBLE, so its whole subtree is skipped, just as a
	 * hidden parent hides its children on screen.
	 */
	private static void visibleTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// getGlobalVisibleRect is false for a view with no on-screen area, so text that is laid
		// out but not visible is left out.
		if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
			TextView text = (TextView) view;
			// Typed or set text wins over the hint. A hint appears only when the field is empty
			// and is wrapped in parentheses, which is the form the login check looks for.
			if (text.getText().length() > 0) {
				texts.add(text.getText().toString());
			} else if (text.getHint() != null) {
				texts.add("(" + text.getHint() + ")");
			}
		}
		// The instanceof test is part of the loop condition, so a view that is not a group runs
		// zero iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			visibleTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	@Test
	public void theFirstStartShowsTheGuideThenLoginALaterStartWithALoginGoesHome() throws Exception {
		// Clearing the "token" preferences makes the launch that follows a first start, which goes
		// to the guide.
		context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().clear().commit();
		Intent next = launch();
		assertEquals(FirstGuideActivity.class.getName(), next.getComponent().getClassName());
		FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class, next).setup().get();
		assertTrue(show(guide).contains("车友圈：分享用车生活"));
		guide.startButton.performClick();
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// The owner is added to the backend only now, after the guide, just before the login
		// screen is used.
		String phone = newOwner("1352100", 1, "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(show(login).contains("(手机号)"));
		((EditText) login.findViewById(R.id.et_carnum_login)).setText(phone);
		((EditText) login.findViewById(R.id.et_psw_login)).setText("abc123");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(() -> !loading());
		next = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		show(Robolectric.buildActivity(HomeActivity.class, next).setup().get());

		// A second launch after the successful login finds the stored login and opens home, not
		// the guide.
		assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void aNewOwnerFindsTheDealerGetsTheCodeRegistersAndLandsHome() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegisterActivity register = openFrom(login, R.id.tv_toregist_login, RegisterActivity.class);
		// The started intent is kept, because receiveResult later has to match the request it
		// answers.
		register.findViewById(R.id.tv_sbm_find).performClick();
		Intent searchIntent = shadowOf(register).getNextStartedActivity();
		SearchSbmActivity search = Robolectric.buildActivity(SearchSbmActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.et_keyword_searchsbm)).setText("城东");
		search.findViewById(R.id.tv_search_searchsbm).performClick();
		waitFor(() -> !loading());
		ListView shops = search.findViewById(R.id.lv_shops_searchsbm);
		// Lays out the adapter's rows so that getChildAt(0) returns the first shop's row.
		shadowOf(shops).populateItems();
		assertEquals("识别码：4S0001", ((TextView) shops.getChildAt(0).findViewById(R.id.tv_shopCode)).getText().toString());
		// The shop is chosen by sliding the row's switch, not by a click; choosing it finishes the
		// search screen.
		switchOn((MyButton) shops.getChildAt(0).findViewById(R.id.mb_mButton));
		assertTrue(search.isFinishing());
		// Activities built separately are not linked, so the search screen's result code and data
		// are handed to the register screen by hand.
		shadowOf(register).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("4S0001", ((EditText) register.findViewById(R.id.et_sbm)).getText().toString());
		// The terms screen is only opened and checked; the rest of the test keeps working on the
		// register screen.
		UserclauseActivity clause = openFrom(register, R.id.tv_userclause, UserclauseActivity.class);
		assertTrue(((TextView) clause.findViewById(R.id.tv_userclause)).getText().toString().startsWith("用户使用条款"));

		String phone = phone();
		((EditText) register.findViewById(R.id.et_phone_regist)).setText(phone);
		register.findViewById(R.id.tv_authcode_regist).performClick();
		// The test reads the code the backend recorded for this phone, in place of a received SMS.
		waitFor(() -> Backend.smsCode(phone) != null);
		((EditText) register.findViewById(R.id.et_authcode_regist)).setText(Backend.smsCode(phone));
		((EditText) register.findViewById(R.id.et_psw_regist)).setText("abc");
		register.findViewById(R.id.tv_toregist_regist).performClick();
		assertEquals("您输入的密码不符合规范", ShadowToast.getTextOfLatestToast());

		((EditText) register.findViewById(R.id.et_psw_regist)).setText("abc123");
		register.findViewById(R.id.tv_toregist_regist).performClick();
		waitFor(() -> !loading());
		assertEquals(HomeActivity.class.getName(), startedClass(register));
		// A successful registration also finishes the login screen that opened it.
		assertTrue(login.isFinishing());
		assertEquals("carMaster", YouwoApplication.userRole);
		assertEquals(phone, YouwoApplication.phone);
	}

	/** Slides the switch to the right, as a finger would. */
	private static void switchOn(MyButton button) {
		// obtain takes downTime, eventTime, action, x, y and metaState: a press at x 1, then a
		// release 10 ms later at x 1000, a fast slide far to the right.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1000, 1, 0));
		// Runs whatever the switch posted when it was released, such as the search screen
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aWrongSmsCodeGetsTheBackendsMessageAndNoAccount() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String phone = phone();
		((EditText) register.findViewById(R.id.et_sbm)).setText("4S0001");
		((EditText) register.findViewById(R.id.et_phone_regist)).setText(phone);
		register.findViewById(R.id.tv_authcode_regist).performClick();
		waitFor(() -> Backend.smsCode(phone) != null);
		((EditText) register.findViewById(R.id.et_authcode_regist)).setText(Backend.smsCode(phone).equals("000000") ? "111111" : "000000");
		((EditText) register.findViewById(R.id.et_psw_regist)).setText("abc123");
		register.findViewById(R.id.tv_toregist_regist).performClick();
		waitFor(() -> !loading());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// The rejected registration must leave no user with this phone in the backend.
		assertNull(Backend.userByPhone(phone));
	}

	@Test
	public void anOwnerLogsInToTheServiceTabAnAdvisorToSAServer() throws Exception {
		LoginActivity login = logIn(newOwner("1352200", 1, "abc123"), "abc123");
		assertEquals(HomeActivity.class.getName(), startedClass(login));
		assertEquals(ServiceActivity.class.getName(), serviceTab());

		// The test expects the backend to already know this advisor account; it is not created
		// here.
		login = logIn("sa01", "123456");
		assertEquals(HomeActivity.class.getName(), startedClass(login));
		// The same tab tag hosts a different screen depending on who is logged in.
		assertEquals(SAServer.class.getName(), serviceTab());
	}

	private String serviceTab() {
		// A new home screen is built after each login, so its tabs are set up for whoever is
		// logged in at that point.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.getTabHost().setCurrentTabByTag(HomeActivity.TAB_SERVICE);
		return currentTab(home);
	}

	/** The screen that home's current tab hosts. */
	static String currentTab(HomeActivity home) {
		// The shadow returns a real TabSpec; extracting that spec's own shadow exposes the intent
		// the tab was given.
		ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(home.getTabHost()).getCurrentTabSpec());
		return tab.getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void aWrongPasswordShowsTheBackendsMessageAnEmptyAccountIsRefused() throws Exception {
		LoginActivity login = logIn(newOwner("1352300", 1, "abc123"), "abc124");
		// A wrong password starts no screen. The backend's message appears in the app's remind
		// dialog, not in a toast.
		assertNull(startedClass(login));
		assertEquals("账号或密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remindcontent)).getText().toString());

		// An empty account is refused before any request, with a toast.
		login = logIn("", "abc123");
		assertEquals("请您输入账号信息！", ShadowToast.getTextOfLatestToast());
		assertNull(startedClass(login));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheCodeAndTheOwnerIsLoggedIn() throws Exception {
		String phone = newOwner("1352400", 1, "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		FindPassWordActivity1 find = openFrom(login, R.id.tv_toforgetpsw, FindPassWordActivity1.class);
		((EditText) find.findViewById(R.id.et_phone_resetpsw1)).setText(phone);
		find.findViewById(R.id.tv_authcode_resetpsw1).performClick();
		waitFor(() -> Backend.smsCode(phone) != null);
		((EditText) find.findViewById(R.id.et_authcode_resetpsw1)).setText(Backend.smsCode(phone));
		((EditText) find.findViewById(R.id.et_newpsw_resetpsw1)).setText("xyz789");
		find.findViewById(R.id.ll_ok_resetpsw1).performClick();
		waitFor(() -> !loading());
		assertEquals(HomeActivity.class.getName(), startedClass(find));
		// The reset also finishes the login screen below it and logs the owner in, as the next
		// line checks.
		assertTrue(login.isFinishing());
		assertEquals(phone, YouwoApplication.phone);
		// The new password is then accepted by a normal login.
		assertEquals(HomeActivity.class.getName(), startedClass(logIn(phone, "xyz789")));
	}

	@Test
	public void homeSwitchesTabsShowsTheUnreadCountAndOpensThePublishScreen() throws Exception {
		String phone = newOwner("1352500", 1, "abc123");
		logIn(phone, "abc123");
		// Two unread messages of different kinds, system and feed, give the unread badge its
		// expected count of 2.
		FriendsEndpoints.message(YouwoApplication.userId, "system", 1, null, "保养提醒");
		FriendsEndpoints.message(YouwoApplication.userId, "feed", 1, Backend.userByPhone(phone), "评论");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

		((android.widget.RadioButton) home.findViewById(R.id.radio_button5)).setChecked(true);
		assertEquals(MineSetting.class.getName(), currentTab(home));
		((android.widget.RadioButton) home.findViewById(R.id.radio_button1)).setChecked(true);
		assertEquals(MyAttention.class.getName(), currentTab(home));

		// Static: this asks for the unread count with no home instance; waitFor then lets the
		// reply update the shared badge.
		HomeActivity.requestUnreadCount();
		waitFor(() -> HomeActivity.badgeFirst.isShown());
		assertEquals("2", HomeActivity.badgeFirst.getText().toString());

		// The middle button opens the publish screen instead of switching to a tab.
		home.findViewById(R.id.radio_button3).performClick();
		assertEquals(ReleasePageActivity.class.getName(), startedClass(home));
	}

	@Test
	public void anOwnerWithoutACarPicksOneBeforeTheServiceTab() throws Exception {
		logIn(newOwner("1352700", 1, "abc123"), "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((android.widget.RadioButton) home.findViewById(R.id.radio_button2)).setChecked(true);
		assertEquals(CarSelectAppointment.class.getName(), startedClass(home));
		assertEquals(MyAttention.class.getName(), currentTab(home));
	}

	@Test
	public void homeSendsWhereTheOwnerIs() throws Exception {
		String phone = newOwner("1352800", 1, "abc123");
		logIn(phone, "abc123");
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled before home is built, so home's location request can use that provider.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildActivity(HomeActivity.class).setup();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.125);
		fix.setLongitude(113.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		// The fix reaches the backend through a request, so the test waits for the stored latitude
		// to appear.
		waitFor(() -> Backend.userByPhone(phone).get("lat") != null);
		assertEquals("23.125 113.25", Backend.userByPhone(phone).get("lat") + " " + Backend.userByPhone(phone).get("lng"));
	}

	@Test
	public void eachPushMessageKindPointsAtItsScreenAndThePushIdIsUploadedAfterLogin() throws Exception {
		String phone = newOwner("1352600", 1, "abc123");
		logIn(phone, "abc123");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Idling lets home start the push id upload service, which is then read off the
		// application's started-service queue.
		shadowOf(Looper.getMainLooper()).idle();
		Intent upload = shadowOf(home.getApplication()).getNextStartedService();
		assertEquals(PushIdService.class.getName(), upload.getComponent().getClassName());
		// Runs the intent service's work synchronously with the same intent home started it with.
		Robolectric.buildIntentService(PushIdService.class, upload).create().handleIntent();
		assertEquals(upload.getStringExtra("pushid"), Backend.userByPhone(phone).getString("pushToken"));

		// A running task with home at its top and base makes the app count as running for the
		// receiver.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(context, HomeActivity.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Clears the target screens' static flags so that every push below sees them false.
		LetterOtherActivity.isVisible = false;
		EventDetail.isAlive = false;
		Rescuer.isActive = false;
		// Each kind is posted under its numeric type as the notification id. Letters (111) use
		// instead the hash of the name after the comma in page.
		assertEquals(MessagesList.class.getName(), push("201", "评论了你的帖子", null, 201));
		assertEquals(LetterOtherActivity.class.getName(), push("111", "你好", "7,小王", "小王".hashCode()));
		assertEquals(MessagesList.class.getName(), push("470", "新活动", null, 470));
		assertEquals(HomeActivity.class.getName(), push("501", "预约已确认", null, 501));
		assertEquals(Rescuer.class.getName(), push("521", "有新的救援", null, 521));

		// while the app is not running, every message opens home
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		// The same letter that opened its chat screen while the app ran now opens home.
		assertEquals(HomeActivity.class.getName(), push("111", "你好", "7,小王", "小王".hashCode()));
	}

	/** Delivers a push message as the SDK does; returns the screen its notification opens. */
	private String push(String type, String content, String page, int notificationId) {
		JSONObject message = new JSONObject();
		message.put("type", type);
		message.put("content", content);
		message.put("title", "我的4S店");
		message.put("page", page);
		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.putExtra("action", 10001);
		// The message goes in as the JSON text's bytes in the default charset, the form the
		// receiver reads from the "payload" extra.
		intent.putExtra("payload", message.toJSONString().getBytes());
		new GexinSdkMsgReceiver().onReceive(context, intent);
		// Looks the notification up by the id the receiver posted it under; with a wrong id,
		// notification is null and the next line throws.
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(notificationId);
		// The pending intent's saved intent names the screen that tapping the notification would
		// open.
		return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
	}
}
