/*
 * Drives the adviser's after-care screens (call-backs, reminders, rescue calls and notices to
 * owners) under Robolectric against a Backend started once for the class. As in the appointment
 * tests, data is set up over HTTP with post as a fresh owner from newOwner, then the adviser sa01
 * logs in and screens are built from the intents the previous screen started. waitFor runs the
 * main looper while replies arrive from other threads. Some tests write straight into
 * ServiceEndpoints.appointments to put an appointment into the state a list needs. The phone field
 * keeps the latest owner's number, which the rescue call and firstSystemMessage use later. Row
 * helpers work on a plain list, on the reminder fragment's expandable groups and on the rescue
 * list, whose view positions are one past the data index.
 */
package com.norrovio.fmcarapp.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.activity.MessagesList;
import com.norrovio.fmcarapp.activity.SystemMessageFragment;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.AppConfig;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.SettingUtil;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.Backend;
import backend.ServiceEndpoints;

/** The adviser's after-care: call-backs, reminders and rescue jobs, run as sa01 against the backend. */
@RunWith(RobolectricTestRunner.class)
public class CareJobsTest {
	/**
	 * Static across the per-test instances and incremented before use, so each owner gets a new
	 * phone and plate.
	 */
	private static int owners = 0;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set only by newOwner. firstSystemMessage and the rescue call need newOwner to have run first
	 * in the same test.
	 */
	private String phone;

	@BeforeClass
	public static void startBackend() {
		// Runs once, before any test of the class.
		Backend.start();
	}

	@Test
	public void aFinishedAppointmentIsCalledBackAndLeavesTheCallBackList() throws Exception {
		String plate = newOwner();
		// Booked as the owner without checking ret. The lookup below fails if the booking is
		// missing.
		post(R.string.appointment_doApp, "type", "3", "starttime", LocalDate.now().plusDays(2).toString());
		// Sets processState "4" on this plate's appointment directly in the backend's list, which
		// is what puts it in the call-back list.
		ServiceEndpoints.appointments.stream().filter(a -> plate.equals(a.getString("carLicense")))
				.forEach(a -> a.put("processState", "4"));
		loginAs("sa01");

		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		// tab clicks by title position, so it depends on the titles order of SAServer.
		tab(server, "回访");
		CallbackListFragment fragment = fragment(server, CallbackListFragment.class);
		int row = waitForRow(fragment.listView, plate);
		fragment.listView.performItemClick(null, row, 0);
		Intent intent = shadowOf(server).getNextStartedActivity();
		CallbackDetailX detail = Robolectric.buildActivity(CallbackDetailX.class, intent).setup().get();
		assertEquals("验车回访", text(detail, R.id.tv_title));
		assertEquals(plate, text(detail, R.id.tv_carno));
		assertEquals("10 折", text(detail, R.id.tv_gszk));
		// Opens the communication log. Saving it finishes that screen, but the detail screen stays
		// open.
		detail.findViewById(R.id.tv_liste).performClick();
		CommunicateLog log = Robolectric.buildActivity(CommunicateLog.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		type(log, R.id.et_edit, "客户对验车服务满意");
		log.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(log::isFinishing);
		assertEquals("沟通记录已保存", ShadowToast.getTextOfLatestToast());
		// Completing the call-back finishes the detail screen with "已完成".
		detail.findViewById(R.id.tv_yydd).performClick();
		waitFor(detail::isFinishing);
		assertEquals("已完成", ShadowToast.getTextOfLatestToast());

		// onResume reloads the list. The row must then disappear.
		fragment.onResume();
		waitFor(() -> rowOf(fragment.listView, plate) < 0);
		// The same intent again. The backend now answers "该预约无需回访", so the screen stays open and
		// needRefresh stays false.
		CallbackDetailX again = Robolectric.buildActivity(CallbackDetailX.class, intent).setup().get();
		again.findViewById(R.id.tv_yydd).performClick();
		waitFor(() -> "该预约无需回访".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing() || CallbackListFragment.needRefresh);
	}

	@Test
	public void aPresetCauseIsSentAsItsLabelAndTheReminderIsDone() throws Exception {
		// gotDate one year ago plus seven days puts the yearly inspection a week away, in reminder
		// group 3.
		String plate = newOwner("gotDate", LocalDate.now().minusYears(1).plusDays(7).toString());
		loginAs("sa01");
		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		tab(server, "提醒");
		InsuranceAlertFragment fragment = fragment(server, InsuranceAlertFragment.class);
		// Group 3 holds the inspection reminders. Its children are matched on the lower-case
		// carlicense field.
		waitFor(() -> row(fragment, 3, plate) >= 0);
		Intent intent = open(fragment, 3, plate, server);
		assertEquals("年检", intent.getStringExtra("type"));
		AlertDetail detail = Robolectric.buildActivity(AlertDetail.class, intent).setup().get();
		detail.findViewById(R.id.tv_yydd).performClick();
		Intent doIntent = shadowOf(detail).getNextStartedActivity();
		DoAlert result = Robolectric.buildActivity(DoAlert.class, doIntent).setup().get();
		((RadioButton) result.findViewById(R.id.radio1)).setChecked(true);
		assertEquals("用户已完成年检", result.replyContent);
		result.findViewById(R.id.iv_complete).performClick();
		waitFor(result::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// Hands DoAlert's result back to AlertDetail by hand. That result is what disables
		// tv_yydd.
		shadowOf(detail).receiveResult(doIntent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
		assertFalse(detail.findViewById(R.id.tv_yydd).isEnabled());
		fragment.onResume();
		// After reloading, a reminder that has been done leaves its group.
		waitFor(() -> row(fragment, 3, plate) < 0);
	}

	@Test
	public void theMessageToAnOwnerIsWordedByTheKindOfReminder() {
		// Each case pairs a mindtype with the text OtherCause prefills. Only 续保 and 年检 get a
		// template, and the third kind gets an empty field.
		String[][] cases = {{"续保", "【保险 提醒】车牌号为粤A00001的张三用户，您的保险即将到期,请及时处理。"},
				{"年检", "【年检 提醒】车牌号为粤A00001的张三用户，您的车辆即将进行年检,请及时处理。"}, {"流失客户", ""}};
		for (String[] c : cases) {
			// jsonstr supplies personname and carlicense, which the template fills in.
			Intent intent = new Intent(context, OtherCause.class).putExtra("id", "1").putExtra("type", "sendmsg")
					.putExtra("mindtype", c[0]).putExtra("jsonstr", "{\"personname\":\"张三\",\"carlicense\":\"粤A00001\"}");
			assertEquals(c[1], text(Robolectric.buildActivity(OtherCause.class, intent).setup().get(), R.id.et_edit));
		}
	}

	@Test
	public void anEmptyLogOrNoticeIsRefusedBeforeItIsSent() {
		AlertCommunicateLog alertLog = Robolectric.buildActivity(AlertCommunicateLog.class).setup().get();
		// Whitespace only counts as empty for the alert log.
		type(alertLog, R.id.et_edit, "  ");
		alertLog.findViewById(R.id.btn_topbar_confirm).performClick();
		assertEquals("请填写沟通记录", ShadowToast.getTextOfLatestToast());
		// With isNotArrived the same log screen asks for the reason instead, here with no text
		// typed at all.
		Intent notArrived = new Intent(context, CommunicateLog.class).putExtra("id", "1").putExtra("isNotArrived", true);
		CommunicateLog log = Robolectric.buildActivity(CommunicateLog.class, notArrived).setup().get();
		log.findViewById(R.id.btn_topbar_confirm).performClick();
		assertEquals("请填写未到店原因", ShadowToast.getTextOfLatestToast());
		PushSystemMessage notice = Robolectric.buildActivity(PushSystemMessage.class).setup().get();
		notice.findViewById(R.id.btn_topbar_confirm).performClick();
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		// None of the three refusals may close its screen.
		assertFalse(alertLog.isFinishing() || log.isFinishing() || notice.isFinishing());
	}

	@Test
	public void anOwnersInsuranceRunningOutIsRemindedContactedMessagedAndEndedWithACause() throws Exception {
		// An insurance end ten days ahead puts the owner in reminder group 2.
		String plate = newOwner("lastInsurance", LocalDate.now().plusDays(10).toString());
		loginAs("sa01");
		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		tab(server, "提醒");
		InsuranceAlertFragment fragment = fragment(server, InsuranceAlertFragment.class);
		waitFor(() -> row(fragment, 2, plate) >= 0);
		Intent intent = open(fragment, 2, plate, server);
		assertEquals("续保", intent.getStringExtra("type"));

		AlertDetail detail = Robolectric.buildActivity(AlertDetail.class, intent).setup().get();
		// The date is shown with slashes, for example 2026/12/13 for 2026-12-13.
		assertEquals(LocalDate.now().plusDays(10).toString().replace('-', '/'), text(detail, R.id.tv_nextbydate));
		detail.findViewById(R.id.tv_addcontactlog).performClick();
		AlertCommunicateLog log = Robolectric.buildActivity(AlertCommunicateLog.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		type(log, R.id.et_edit, "客户说下周来续保");
		log.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(log::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Sending a message opens OtherCause prefilled. Sending it finishes both that screen and
		// the detail screen.
		detail.findViewById(R.id.tv_sendmsg).performClick();
		OtherCause message = Robolectric.buildActivity(OtherCause.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		String text = text(message, R.id.et_edit);
		// The message text is kept to compare with the owner's newest system message at the end.
		assertTrue(text, text.startsWith("【保险 提醒】车牌号为" + plate));
		message.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(message::isFinishing);
		assertTrue(detail.isFinishing());

		// The earlier detail screen has finished, so the row is tapped again for a new one.
		detail = Robolectric.buildActivity(AlertDetail.class, open(fragment, 2, plate, server)).setup().get();
		detail.findViewById(R.id.tv_yydd).performClick();
		DoAlert result = Robolectric.buildActivity(DoAlert.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((RadioButton) result.findViewById(R.id.radio5)).setChecked(true);
		OtherCause cause = Robolectric.buildActivity(OtherCause.class, shadowOf(result).getNextStartedActivity()).setup().get();
		cause.findViewById(R.id.btn_topbar_confirm).performClick();
		// An empty cause is refused first. The typed cause then finishes OtherCause and DoAlert
		// together.
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		type(cause, R.id.et_edit, "客户已卖车");
		cause.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(cause::isFinishing);
		assertTrue(result.isFinishing());
		fragment.onResume();
		waitFor(() -> row(fragment, 2, plate) < 0);

		assertEquals(text, firstSystemMessage().getString("content"));
	}

	@Test
	public void anOwnersRescueCallIsStartedWithARescuerThenCompleted() throws Exception {
		String plate = newOwner();
		// Sent as the owner, with the phone kept by newOwner. ret "0" means the call was accepted.
		assertEquals("0", post(R.string.sendhelpinfo, "phone", phone, "location", "广州市天河路1号", "lat", "23.13", "lng", "113.32").getString("ret"));
		loginAs("sa01");
		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		tab(server, "救援");
		SArescueFirstFragment fragment = fragment(server, SArescueFirstFragment.class);
		waitFor(() -> rescueRow(fragment, plate) >= 0);
		// The rescuer name block stays hidden until a rescuer is assigned. Ending the rescue is
		// not clickable before it starts.
		assertEquals(View.GONE, rescueView(fragment, plate).findViewById(R.id.tv_rescueNamelayout_rescuefirstitem).getVisibility());
		SArescueSecond rescue = openRescue(fragment, plate, server);
		assertEquals("广州市天河路1号", text(rescue, R.id.tv_location_sarescue2));
		assertFalse(rescue.findViewById(R.id.bt_overrescue).isClickable());

		rescue.findViewById(R.id.bt_rescueallocation).performClick();
		Intent pick = shadowOf(rescue).getNextStartedActivity();
		RescueSAlistActivity rescuers = Robolectric.buildActivity(RescueSAlistActivity.class, pick).setup().get();
		// More than two items are needed before the second rescuer row can be read.
		waitFor(() -> rescuers.listView11.getAdapter() != null && rescuers.listView11.getAdapter().getCount() > 2);
		// Unwrapping the HeaderViewListAdapter makes index 1 the second rescuer row, without
		// header positions.
		ListAdapter rows = ((HeaderViewListAdapter) rescuers.listView11.getAdapter()).getWrappedAdapter();
		View second = rows.getView(1, null, rescuers.listView11);
		// Clicking the row selects that rescuer for the confirm button below.
		second.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The row's two buttons start a dial intent and an SMS intent to the rescuer's number. The
		// SMS body names the location sent above.
		second.findViewById(R.id.sarescuetomsg).performClick();
		Intent call = shadowOf(rescuers).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13900000012", call.getAction() + " " + call.getData());
		second.findViewById(R.id.sarescuetophone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(rescuers).getNextStartedActivity();
		assertEquals("smsto:13900000012", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("广州市天河路1号发出救援请求"));
		rescuers.findViewById(R.id.btn_topbar_confirm).performClick();
		// The list's result is passed back by hand, which fills in the assigned rescuer's name.
		shadowOf(rescue).receiveResult(pick, shadowOf(rescuers).getResultCode(), shadowOf(rescuers).getResultIntent());
		assertEquals("赵师傅", text(rescue, R.id.tv_rescuename_sarescue2));
		rescue.findViewById(R.id.bt_startrescue).performClick();
		waitFor(rescue::isFinishing);
		assertEquals("救援开始", ShadowToast.getTextOfLatestToast());

		// Result codes 12 and 122 make the fragment reload. The row then shows the rescuer name
		// block.
		fragment.onActivityResult(12, 122, null);
		waitFor(() -> rescueView(fragment, plate).findViewById(R.id.tv_rescueNamelayout_rescuefirstitem).getVisibility() == View.VISIBLE);
		rescue = openRescue(fragment, plate, server);
		rescue.findViewById(R.id.bt_overrescue).performClick();
		waitFor(rescue::isFinishing);
		assertEquals("救援完成", ShadowToast.getTextOfLatestToast());
		// Once the rescue is complete, the reload drops the call from the list.
		fragment.onActivityResult(12, 122, null);
		waitFor(() -> rescueRow(fragment, plate) < 0);
	}

	@Test
	public void aNoticeToTheOwnerOfAnAppointmentShowsInTheirSystemMessages() throws Exception {
		String plate = newOwner();
		String day = LocalDate.now().plusDays(1).toString();
		post(R.string.appointment_doApp, "type", "3", "starttime", day);
		// The appointment id is read from the backend's list, since booking through post does not
		// return it here.
		String id = ServiceEndpoints.appointments.stream().filter(a -> plate.equals(a.getString("carLicense"))).findFirst().get().getString("id");
		loginAs("sa01");

		Intent intent = new Intent(context, PushSystemMessage.class).putExtra("appointmentId", id).putExtra("step", "1");
		PushSystemMessage notice = Robolectric.buildActivity(PushSystemMessage.class, intent).setup().get();
		// PushSystemMessage fills its text asynchronously for the appointment and step "1".
		waitFor(() -> !text(notice, R.id.et_edit).isEmpty());
		// The prefilled notice names the plate, the kind of appointment and the day.
		assertEquals(plate + "车主：提醒您：您有一个验车预约在明天（" + day + "），请按时到店。", text(notice, R.id.et_edit));
		type(notice, R.id.et_edit, "明天见，请带上行驶证");
		notice.findViewById(R.id.btn_topbar_confirm).performClick();
		waitFor(notice::isFinishing);
		assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
		// What reaches the owner is the edited text, not the prefilled one.
		assertEquals("明天见，请带上行驶证", firstSystemMessage().getString("content"));
	}

	/** The newest of the logged-in owner's system messages, as the message centre shows it. */
	private JSONObject firstSystemMessage() throws Exception {
		// Logs back in as the last owner, which replaces the adviser session.
		loginAs(phone, "abc123");
		// No push is pending (another class's last push may be), so the list opens on 系统.
		AppConfig.pushMessageType = 0;
		MessagesList messages = Robolectric.buildActivity(MessagesList.class).setup().get();
		ListView system = fragment(messages, SystemMessageFragment.class).getView().findViewById(R.id.lv_message);
		// Item 0 is not the newest message, so at least two items are needed and item 1 is
		// returned.
		waitFor(() -> system.getAdapter() != null && system.getAdapter().getCount() > 1);
		return (JSONObject) system.getAdapter().getItem(1);
	}

	/** The index of the plate's rescue call in the list, or -1. */
	private static int rescueRow(SArescueFirstFragment fragment, String plate) {
		// Reads the fragment's data list, not the adapter. A null list gives -1.
		for (int i = 0; fragment.rescueList != null && i < fragment.rescueList.size(); i++) {
			if (plate.equals(fragment.rescueList.getJSONObject(i).getString("carLicense"))) {
				return i;
			}
		}
		return -1;
	}

	private static View rescueView(SArescueFirstFragment fragment, String plate) {
		// View position is data index + 1. A missing plate gives -1 + 1 = 0, the first position.
		return fragment.listView.getAdapter().getView(rescueRow(fragment, plate) + 1, null, fragment.listView);
	}

	/** Taps the plate's rescue call: its detail screen. */
	private static SArescueSecond openRescue(SArescueFirstFragment fragment, String plate, SAServer server) {
		// Uses the same + 1 offset as rescueView.
		fragment.listView.performItemClick(null, rescueRow(fragment, plate) + 1, 0);
		return Robolectric.buildActivity(SArescueSecond.class, shadowOf(server).getNextStartedActivity()).setup().get();
	}

	/** The position of the plate's row in a group of reminders (2 insurance, 3 inspection), or -1. */
	private static int row(InsuranceAlertFragment fragment, int group, String plate) {
		// A null adapter gives -1. Only children of the given group are searched.
		ExpandableListAdapter adapter = fragment.expandableListView.getExpandableListAdapter();
		for (int i = 0; adapter != null && i < adapter.getChildrenCount(group); i++) {
			if (plate.equals(((JSONObject) adapter.getChild(group, i)).getString("carlicense"))) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the plate's row in a group of reminders: the screen it opens. */
	private static Intent open(InsuranceAlertFragment fragment, int group, String plate, SAServer server) {
		ExpandableListAdapter adapter = fragment.expandableListView.getExpandableListAdapter();
		// Builds the child view and clicks it. The intent it starts is queued on the hosting
		// SAServer.
		adapter.getChildView(group, row(fragment, group, plate), false, null, fragment.expandableListView).performClick();
		return shadowOf(server).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the tab with the title. */
	private static void tab(SAServer server, String title) {
		ViewGroup row = (ViewGroup) server.titlesView.findViewById(R.id.tr_title);
		// The title's index in getTitles is its child index in the tab row. A missing title makes
		// getChildAt return null and the click throw.
		row.getChildAt(server.titlesView.getTitles().indexOf(title)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tab's fragment, once the pager made it. */
	private static <T> T fragment(FragmentActivity server, Class<T> type) {
		// Returns the first fragment of the type. If there is none, the test fails with an
		// AssertionError.
		for (Object f : server.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError(type + " not shown");
	}

	/** A new owner with a car of a new plate (and the car data given), logged in. */
	private String newOwner(String... car) throws Exception {
		// The prefixes 1351400 and 粤T differ from those of AdviserJobsTest, so owners of the two
		// classes never share a phone or plate.
		phone = "1351400" + String.format("%04d", ++owners);
		String plate = "粤T" + String.format("%05d", owners);
		YouwoApplication.token = "";
		post(R.string.reg_sms_captcha, "phone", phone);
		JSONObject user = post(R.string.register, "shopCode", "4S0001", "phone", phone, "captcha", Backend.smsCode(phone),
				"password", "abc123", "userDevice", "android|test").getJSONObject("data");
		// Only the token is set here, not the saved user, and no licence date is sent.
		YouwoApplication.token = user.getString("token");
		// copyOf pads four nulls and arraycopy fills them. For example, {"gotDate", d} becomes
		// {"gotDate", d, "carlicense", plate, "carSeriesId", "1"}.
		String[] parts = Arrays.copyOf(car, car.length + 4);
		System.arraycopy(new String[] {"carlicense", plate, "carSeriesId", "1"}, 0, parts, car.length, 4);
		assertEquals("0", post(R.string.update_carinfo, parts).getString("ret"));
		return plate;
	}

	private void loginAs(String account) throws Exception {
		// Adviser accounts log in with the password 123456.
		loginAs(account, "123456");
	}

	private void loginAs(String account, String password) throws Exception {
		JSONObject reply = post(R.string.loginUrl, "account", account, "password", password, "userDevice", "android|test");
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
	}

	/**
	 * parts are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException. Each
	 * value is sent as a UTF-8 part.
	 */
	private JSONObject post(int url, String... parts) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < parts.length; i += 2) {
			entity.addPart(parts[i], new StringBody(parts[i + 1], Charset.forName("utf-8")));
		}
		return (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(url), "post"));
	}

	private static int waitForRow(ListView list, String plate) throws Exception {
		waitFor(() -> rowOf(list, plate) >= 0);
		// rowOf is called again after the wait, so the position reflects the list as it is now.
		return rowOf(list, plate);
	}

	/** The position of the row of the plate, or -1. */
	private static int rowOf(ListView list, String plate) {
		ListAdapter adapter = list.getAdapter();
		// A null adapter gives -1. Only JSONObject items are matched, on carLicense alone.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof JSONObject && plate.equals(((JSONObject) item).getString("carLicense"))) {
				return i;
			}
		}
		return -1;
	}

	/** Runs the main looper until the condition holds (the replies come on the app's threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 100 tries 50 ms apart, about five seconds, idling the main looper each time. The
		// final assert fails the test if the condition still does not hold.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}
