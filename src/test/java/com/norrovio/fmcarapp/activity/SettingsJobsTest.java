/*
 * Runs the settings screens end to end against the shared Backend, reusing StartJobsTest's helpers
 * to create owners, log in, open screens and wait. Most tests create a fresh owner with password
 * "abc123" and log in through the login screen. They then click through to a screen, type, and
 * confirm. After waiting until loading() is false, they check the latest toast, whether the screen
 * finished, YouwoApplication's static fields or the backend's records. Some flows log in again
 * afterwards to show that a change lasted.
 */
package com.norrovio.fmcarapp.activity;

import static com.norrovio.fmcarapp.activity.StartJobsTest.loading;
import static com.norrovio.fmcarapp.activity.StartJobsTest.logIn;
import static com.norrovio.fmcarapp.activity.StartJobsTest.newOwner;
import static com.norrovio.fmcarapp.activity.StartJobsTest.openFrom;
import static com.norrovio.fmcarapp.activity.StartJobsTest.startedClass;
import static com.norrovio.fmcarapp.activity.StartJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.service.UpdateService;
import com.norrovio.fmcarapp.session.CacheKeyProvider;
import com.norrovio.fmcarapp.util.CacheFileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

/** The settings jobs: my info, password, phone, about and update, feedback, cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * Counts owners made in this class. The phone-change test also reuses it to build a second,
	 * distinct number.
	 */
	private static int phones = 0;

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** A new car owner, logged in through the login screen; returns the phone. */
	private static String loggedInOwner() throws InterruptedException {
		// "1353000" is the number prefix and the counter is appended by newOwner, which returns
		// the phone it used.
		String phone = newOwner("1353000", ++phones, "abc123");
		logIn(phone, "abc123");
		return phone;
	}

	/**
	 * Builds and sets up a screen with no intent, as when it is opened directly.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void myInfoChangesAreKeptAfterANewLoginAndTheAvatarChanges() throws Exception {
		String phone = loggedInOwner();
		MyInfoActivity info = openFrom(open(MineSetting.class), R.id.ll_tomyinfo_minesetting, MyInfoActivity.class);
		type(info, R.id.et_nickname_myinfo, "小明");
		((RadioButton) info.findViewById(R.id.rb_sex_mm_myinfo)).setChecked(true);
		info.findViewById(R.id.tv_birthday_myinfo).performClick();
		((DatePicker) MyInfoActivity.datePopup.getContentView().findViewById(R.id.datePicker1)).updateDate(1990, 4, 20);
		MyInfoActivity.datePopup.getContentView().findViewById(R.id.btn_sure).performClick();
		type(info, R.id.et_signature_myinfo, "开车去西藏");
		info.findViewById(R.id.btn_topbar_confirm).performClick();
		// loading() going false marks the end of the save request.
		waitFor(() -> !loading());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());

		// Logging in again and opening a new screen shows the changes came back with the login,
		// not only from the edited screen.
		logIn(phone, "abc123");
		info = open(MyInfoActivity.class);
		assertEquals("小明", text(info, R.id.et_nickname_myinfo));
		assertTrue(((RadioButton) info.findViewById(R.id.rb_sex_mm_myinfo)).isChecked());
		assertEquals("1990-05-20", text(info, R.id.tv_birthday_myinfo));
		assertEquals("开车去西藏", text(info, R.id.et_signature_myinfo));

		// the avatar: from the gallery, cropped over headPicPath, uploaded
		info.findViewById(R.id.ll_changehead_myinfo).performClick();
		// Item 1 of the avatar dialog chooses the gallery, whose intent is taken next.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent gallery = shadowOf(info).getNextStartedActivity();
		// The picture is written at headPicPath, so a file exists there when the crop returns with
		// no data.
		File picture = new File(info.headPicPath);
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), new byte[] {7, 7, 7});
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
		waitFor(() -> !loading());
		assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
		// The backend's user record stores the uploaded image url under "avantaImage".
		assertEquals(YouwoApplication.headImageUrl, Backend.userByPhone(phone).getString("avantaImage"));
		assertTrue(YouwoApplication.headImageUrl.startsWith(Backend.BASE + "files/"));
	}

	@Test
	public void aPasswordChangeNeedsTheOldPasswordAndTheNewOneLogsIn() throws Exception {
		String phone = loggedInOwner();
		ResetPassWordActivity reset = openFrom(open(SystemInfoSettingActivity.class), R.id.ll_topswset_systemset,
				ResetPassWordActivity.class);
		// A wrong old password ("abc999") is refused by the backend, and the screen stays open for
		// another try.
		type(reset, R.id.et_srcpsw_resetpsw, "abc999");
		type(reset, R.id.et_newpsw_resetpsw, "new456");
		type(reset, R.id.et_confirmnewpsw_resetpsw, "new456");
		reset.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> !loading());
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());

		type(reset, R.id.et_srcpsw_resetpsw, "abc123");
		reset.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> !loading());
		assertEquals("密码设置成功!", ShadowToast.getTextOfLatestToast());
		// A login with the new password landing on HomeActivity shows that the change took effect.
		assertEquals(HomeActivity.class.getName(), startedClass(logIn(phone, "new456")));
	}

	@Test
	public void thePhoneChangesWithTheCodeSentToItAWrongCodeIsRefused() throws Exception {
		loggedInOwner();
		// Same counter, different prefix. For example, counter 3 gives 13539000003, so each run's
		// new phone is unused.
		String newPhone = "1353900" + String.format("%04d", phones);
		ChangePhoneActicity change = openFrom(open(MyInfoActivity.class), R.id.tv_tosetphone_myinfo, ChangePhoneActicity.class);
		type(change, R.id.et_changephone, newPhone);
		change.findViewById(R.id.tv_getauthcode_changephone).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = Backend.smsCode(newPhone);
		// Picks a code certain to differ from the one sent: "111111" if the real code is "000000",
		// else "000000".
		type(change, R.id.et_inputauthcode_changephone, code.equals("000000") ? "111111" : "000000");
		change.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> !loading());
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		type(change, R.id.et_inputauthcode_changephone, code);
		change.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> !loading());
		assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(newPhone, YouwoApplication.phone);
		// The old password still logs in under the new phone.
		assertEquals(HomeActivity.class.getName(), startedClass(logIn(newPhone, "abc123")));
	}

	@Test
	public void aboutOffersTheNewerVersionAndDownloadsIt() throws Exception {
		loggedInOwner();
		AboutUsActivity about = openFrom(open(MineSetting.class), R.id.ll_aboutus_minesetting, AboutUsActivity.class);
		about.findViewById(R.id.ll_checkupdate_aboutus).performClick();
		waitFor(() -> !loading());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否下载更新？", shadowOf(offer).getMessage().toString());
		// Accepting the offer starts UpdateService, whose intent is taken next.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(about).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());

		// startCommand(0, 1) passes no flags and start id 1. The wait then lasts until the service
		// stops itself after the download.
		UpdateService service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		// The downloaded file must hold exactly the bytes the backend served for the release.
		assertEquals("release 1.1", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "yiqunren/my4s.apk").toPath()), "UTF-8"));
	}

	@Test
	public void anUpToDateAppIsToldSo() throws Exception {
		JSONObject release = Backend.seed.getJSONObject("release");
		String latest = release.getString("version");
		// Lowering the shared seeded release to "1.0" makes the check report up to date. The
		// finally block restores it, so the other tests still see a newer release.
		release.put("version", "1.0");
		try {
			open(AboutUsActivity.class).findViewById(R.id.ll_checkupdate_aboutus).performClick();
			waitFor(() -> !loading());
			assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		} finally {
			release.put("version", latest);
		}
	}

	@Test
	public void anExpiredLoginSendsTheUserBackToLoginWithTheStoredLoginGone() throws Exception {
		String phone = loggedInOwner();
		// Logging the same user in again on the backend leaves the app's token stale; the next
		// request is expected to be treated as an expired login.
		Backend.login(Backend.userByPhone(phone));
		FeedBackActivity feedback = open(FeedBackActivity.class);
		type(feedback, R.id.et_feedback, "好用");
		feedback.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> !loading());
		assertEquals(LoginActivity.class.getName(), startedClass(feedback));
		// The stored token is cleared, so a restart will not reuse the stale login.
		assertEquals("", feedback.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
	}

	@Test
	public void feedbackIsSentAnEmptyOneIsRefused() throws Exception {
		loggedInOwner();
		FeedBackActivity feedback = openFrom(open(AboutUsActivity.class), R.id.ll_feedback_aboutus, FeedBackActivity.class);
		// A whitespace-only text is refused on the screen itself, so the toast is there without
		// any wait.
		type(feedback, R.id.et_feedback, "  ");
		feedback.findViewById(R.id.btn_topbar_confirm).performClick();
		assertEquals("请填写反馈意见！", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.et_feedback, "希望能预约洗车");
		feedback.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(() -> !loading());
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void theCacheIsClearedAndLoggingOutLandsOnLoginWithTheStoredLoginGone() throws Exception {
		String phone = loggedInOwner();
		SystemInfoSettingActivity settings = openFrom(open(MineSetting.class), R.id.ll_tosysteminfo_minesetting,
				SystemInfoSettingActivity.class);
		// A cache entry and a voice file in the cache directory are planted so both kinds of
		// removal can be checked.
		CacheFileUtil.writeCache(settings, "Drafts", "[]");
		File voice = new File(CacheKeyProvider.getCachePath(), "1.amr");
		voice.getParentFile().mkdirs();
		Files.write(voice.toPath(), new byte[] {1});
		settings.findViewById(R.id.ll_clearcache_systemset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The clear runs after the dialog, so the test waits for its toast.
		waitFor(() -> "成功删除缓存文件".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("成功删除缓存文件", ShadowToast.getTextOfLatestToast());
		assertEquals(null, CacheFileUtil.readCache(settings, "Drafts"));
		assertFalse(voice.exists());

		// Logging out starts LoginActivity and clears both the stored token and the one in memory.
		settings.findViewById(R.id.tv_accountexit_systemset).performClick();
		assertEquals(LoginActivity.class.getName(), startedClass(settings));
		assertEquals("", settings.getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
		assertTrue(YouwoApplication.token == null || YouwoApplication.token.isEmpty());
		// The login screen still offers the last phone, even after logging out.
		assertEquals(phone, text(open(LoginActivity.class), R.id.et_carnum_login));
	}
}
