/*
 * Drives the adviser's appointment and registration screens end to end under Robolectric, against
 * a Backend started once for the class. Most tests first set up data over HTTP with post, acting
 * as a fresh owner from newOwner. They then log in as an adviser, which stores that session
 * through SettingUtil, and build each screen from the intent the screen before it started. Replies
 * arrive on the app's threads, so every check that depends on the backend polls with waitFor,
 * which runs the main looper between tries. The static owners counter gives each owner a new phone
 * and plate, so rows found by rowOf and inList belong to the current test. A few tests only build
 * one screen or adapter and check its messages or day texts.
 */
package com.norrovio.fmcarapp.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.adapter.CalendarAdapter;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.SettingUtil;
import com.norrovio.fmcarapp.view.ContactRadioView;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import backend.Backend;

/** The service adviser's jobs, run as the seeded adviser sa01 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdviserJobsTest {
	/**
	 * Static so that it survives JUnit's new instance per test. It is incremented before use, so
	 * the first owner gets suffix 0001 and plate digits 00001. It is shared by newOwner and the
	 * walk-in plate.
	 */
	private static int owners = 0;
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startBackend() {
		// Runs once, before any test of the class.
		Backend.start();
	}

	@Test
	public void theAdviserConfirmsAnOwnersAppointmentMovesItToArrivedAndCancelsAnother() throws Exception {
		// newOwner leaves this owner logged in, so the two bookings below are made in the owner's
		// name.
		String plate = newOwner();
		// LocalDate.toString gives yyyy-MM-dd, the form both the booking and the working log's
		// choiceDate use.
		String day = LocalDate.now().plusDays(3).toString();
		// A type "2" booking with mileage. appSetId is sent as an empty part rather than left out.
		book("type", "2", "starttime", day, "timepart", "09:00", "kilometres", "5000", "appSetId", "");
		// A type "1" booking with repair id 1 on the same day. The test later deletes it from the
		// confirm tab.
		book("type", "1", "starttime", day, "timepart", "14:00", "repairids", "1");
		// From here on, posts and screens run as the adviser sa01.
		loginAs("sa01");

		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		assertEquals("[预约, 登记, 回访, 提醒, 救援]", server.titlesView.getTitles().toString());
		// The first fragment of the pager is the appointment list, matching the first title
		// checked above.
		AppointmentFragment fragment = (AppointmentFragment) server.getSupportFragmentManager().getFragments().get(0);
		// rowOf matches on both plate and type, so the same plate's type "1" row is not picked.
		int row = waitForRow(fragment.listView, plate, "2");
		fragment.listView.performItemClick(null, row, 0);
		// getNextStartedActivity removes the intent from the shadow's queue, so a later call
		// returns only newer starts.
		Intent detail = shadowOf(server).getNextStartedActivity();
		assertEquals(MainTrainAppointmentDetailX.class.getName(), detail.getComponent().getClassName());
		// Kept to compare its id with the row that appears in the working log.
		JSONObject appointment = JSONObject.parseObject(detail.getStringExtra("jsonString"));

		// Rebuilds the detail screen from the same intent with currentAppointmentType 0, 1 and 2.
		// Each time, tv_yydd advances the appointment and the screen finishes once the backend
		// answers. The car age "10年" comes from the licence date newOwner sets ten years back.
		for (int step = 0; step < 3; step++) {
			detail.putExtra("currentAppointmentType", step);
			MainTrainAppointmentDetailX screen = Robolectric.buildActivity(MainTrainAppointmentDetailX.class, detail).setup().get();
			assertEquals("10年", ((TextView) screen.findViewById(R.id.tv_carage)).getText().toString());
			screen.findViewById(R.id.tv_yydd).performClick();
			waitFor(screen::isFinishing);
		}
		// After the three steps the type "2" row must show under the arrived tab.
		fragment.onClick(fragment.arrivedTab);
		waitForRow(fragment.listView, plate, "2");

		// The confirm button only opens the calendar. The day's log is then built directly with
		// choiceDate rather than through a calendar cell.
		server.confirmButton.performClick();
		assertEquals(NewCalendarActivity.class.getName(), shadowOf(server).getNextStartedActivity().getComponent().getClassName());
		Intent log = new Intent(context, AppointmentWorkingLog.class).putExtra("choiceDate", day);
		AppointmentWorkingLog workingLog = Robolectric.buildActivity(AppointmentWorkingLog.class, log).setup().get();
		JSONObject logged = (JSONObject) workingLog.listView9.getItemAtPosition(waitForRow(workingLog.listView9, plate, "2"));
		assertEquals(appointment.getString("id"), logged.getString("id"));
		// processState "3" is what the three detail steps leave on the appointment.
		assertEquals("3", logged.getString("processState"));

		fragment.onClick(fragment.confirmTab);
		// Page 0 with an empty filter reloads the confirm tab, where the type "1" booking still
		// waits.
		fragment.requestAppointments(0, "");
		fragment.listView.performItemClick(null, waitForRow(fragment.listView, plate, "1"), 0);
		Intent repair = shadowOf(server).getNextStartedActivity();
		RepairAppointmentDetailX repairScreen = Robolectric.buildActivity(RepairAppointmentDetailX.class, repair).setup().get();
		repairScreen.findViewById(R.id.tv_del).performClick();
		// Deletion goes through a confirmation dialog. Only its positive button sends it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(repairScreen::isFinishing);
		fragment.requestAppointments(0, "");
		// rowOf also returns -1 while the adapter is null, so the adapter check keeps a list that
		// has not loaded yet from passing as "row gone".
		waitFor(() -> rowOf(fragment.listView, plate, "1") < 0 && fragment.listView.getAdapter() != null);
	}

	@Test
	public void theAdviserHandsAnAppointmentToAnotherAdviser() throws Exception {
		String plate = newOwner();
		// A type "3" booking four days ahead is enough to land in sa01's to-be-confirmed list.
		book("type", "3", "starttime", LocalDate.now().plusDays(4).toString());
		loginAs("sa01");
		// Read straight from the list URL as sa01. The id is compared after the transfer.
		JSONObject appointment = inList(R.string.toBeConfirmedList, plate);
		Intent intent = new Intent(context, ValidateAppointmentDetailX.class)
				.putExtra("jsonString", appointment.toJSONString()).putExtra("currentAppointmentType", 0);
		ValidateAppointmentDetailX detail = Robolectric.buildActivity(ValidateAppointmentDetailX.class, intent).setup().get();
		detail.findViewById(R.id.tv_change).performClick();

		Intent transferIntent = shadowOf(detail).getNextStartedActivity();
		TransferAppointment transfer = Robolectric.buildActivity(TransferAppointment.class, transferIntent).setup().get();
		// The adviser rows load asynchronously. The adapter exists only once the reply has been
		// handled.
		waitFor(() -> transfer.listView.getAdapter() != null);
		View ok = transfer.findViewById(R.id.selectsa_ok);
		// Pressing before any choice must leave the button enabled, which is asserted before the
		// second press.
		ok.performClick(); // before an advisor is chosen: sends nothing, and 确定 stays usable
		ContactRadioView chosen = null;
		// getView builds each row. The row whose phone number is 13900000002 has its radio
		// clicked, and the loop still visits the rest.
		for (int i = 0; i < transfer.adapter.getCount(); i++) {
			ContactRadioView row = (ContactRadioView) transfer.adapter.getView(i, null, transfer.listView);
			if ("13900000002".equals(row.getPhoneNumber())) {
				row.getRadio().performClick();
				chosen = row;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// a row's call and message buttons start from its own screen, also once another screen has built rows
		TransferAppointment other = Robolectric.buildActivity(TransferAppointment.class, transferIntent).setup().get();
		waitFor(() -> other.listView.getAdapter() != null);
		other.adapter.getView(0, null, other.listView);
		assertSame(transfer, chosen.activity);
		other.finish();
		assertTrue(ok.isEnabled());
		ok.performClick();
		// The second press sends the transfer. The screen finishes after the reply, and the detail
		// screen that opened it finishes too.
		waitFor(transfer::isFinishing);
		assertEquals("转移成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		// Gone from sa01's list, and then found under sa02 with the same id.
		assertNull(inList(R.string.toBeConfirmedList, plate));
		loginAs("sa02");
		assertEquals(appointment.getString("id"), inList(R.string.toBeConfirmedList, plate).getString("id"));
	}

	@Test
	public void theCalendarCountsTheAppointmentsOfEachDayUnderItsLunarDateAndOpensTheDaysLog() throws Exception {
		String plate = newOwner();
		LocalDate day = LocalDate.now().plusDays(5);
		book("type", "3", "starttime", day.toString());
		loginAs("sa01");
		NewCalendarActivity calendar = Robolectric.buildActivity(NewCalendarActivity.class).setup().get();
		// Five days ahead can fall at most one month later, so a single press of next month shows
		// the right page.
		if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
			calendar.findViewById(R.id.btn_next_month).performClick();
		}
		// workDays stays null until the month's counts arrive, which is why the grid is read only
		// after this.
		waitFor(() -> calendar.workDays != null);
		shadowOf(Looper.getMainLooper()).idle();
		// Cells before the 1st are padding. For example, an offset of 3 and day 7 give cell 3 + 7
		// - 1 = 9.
		int cell = calendar.calendarAdapter.getFirstDayOffset() + day.getDayOfMonth() - 1;
		View view = calendar.calendarAdapter.getView(cell, null, calendar.calendarGrid);
		String count = ((TextView) view.findViewById(R.id.calendardiscount)).getText().toString();
		// The day text is the day of month, a dot, then a non-blank lunar name, for example
		// "16.廿九".
		assertTrue(calendar.calendarAdapter.getDayText(cell).matches(day.getDayOfMonth() + "\\.\\S+"));

		// Tapping a cell starts the working log with that day in choiceDate.
		view.findViewById(R.id.ll_calendaritem).performClick();
		Intent log = shadowOf(calendar).getNextStartedActivity();
		assertEquals(day.toString(), log.getStringExtra("choiceDate"));
		AppointmentWorkingLog workingLog = Robolectric.buildActivity(AppointmentWorkingLog.class, log).setup().get();
		waitForRow(workingLog.listView9, plate, "3");
		// The cell's count must equal the log's rows minus 2, so the log list shows two rows
		// beyond the day's appointments.
		assertEquals(count, String.valueOf(workingLog.listView9.getAdapter().getCount() - 2));
	}

	@Test
	public void theAdviserRegistersAWalkInCustomerAndSeesThemInTheRegisteredList() throws Exception {
		// A walk-in has no account. Only the plate uses the shared counter, with prefix 粤R.
		String plate = "粤R" + String.format("%05d", ++owners);
		loginAs("sa01");
		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		// Page 1 is the registration tab. It relabels the confirm button to "已登记", which opens the
		// registered list.
		server.viewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已登记", server.confirmButton.getText().toString());
		RegisterFragment register = null;
		// Keeps the last RegisterFragment found, or null if there is none.
		for (Object f : server.getSupportFragmentManager().getFragments()) {
			register = f instanceof RegisterFragment ? (RegisterFragment) f : register;
		}
		RegisterFragment form = register;
		// dateItems is filled asynchronously and the date popup needs it.
		waitFor(() -> form.dateItems != null);
		form.dateView.performClick();
		// Confirming the popup without a choice keeps today's date.
		RegisterFragment.popupWindow.getContentView().findViewById(R.id.btn_sure).performClick();
		// The date view prints the day without zero padding, for example 2026-12-3, so it is
		// parsed with the yyyy-MM-d pattern and compared through LocalDate.
		assertEquals(LocalDate.now().toString(), LocalDate.parse(form.dateView.getText(),
				java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-d")).toString());
		form.mileageEdit.setText("3000");
		form.phoneEdit.setText("13700001313");
		// A plate without its province character fails the format check. The form shows a toast
		// and starts nothing.
		form.plateEdit.setText("R12345");
		form.getView().findViewById(R.id.bt_confirm).performClick();
		assertEquals("车牌号格式不对", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(server).getNextStartedActivity());

		form.plateEdit.setText(plate);
		form.getView().findViewById(R.id.bt_confirm).performClick();
		// peek leaves the intent queued, so the getNextStartedActivity below still returns it.
		waitFor(() -> shadowOf(server).peekNextStartedActivity() != null);
		RegisterConfirm confirm = Robolectric.buildActivity(RegisterConfirm.class,
				shadowOf(server).getNextStartedActivity()).setup().get();
		waitFor(() -> confirm.carTypeSpinner.getAdapter() != null);
		assertEquals("新增信息", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
		// Spinner index 2 is the series later read back as "B级轿车".
		confirm.carTypeSpinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) confirm.findViewById(R.id.et_name)).setText("李四");
		confirm.findViewById(R.id.bt_confirm).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("登记成功!", ShadowToast.getTextOfLatestToast());

		server.confirmButton.performClick();
		RegisteredAlreadyActivity registered = Robolectric.buildActivity(RegisteredAlreadyActivity.class,
				shadowOf(server).getNextStartedActivity()).setup().get();
		JSONObject row = (JSONObject) registered.listView10.getItemAtPosition(waitForRow(registered.listView10, plate, "2"));
		assertEquals("李四", row.getString("name"));
		assertEquals("B级轿车", row.getString("carSeries"));
		assertEquals("13700001313", row.getString("cellNumber"));

		// Submitting the same plate again opens the confirm screen with the stored series already
		// selected.
		form.getView().findViewById(R.id.bt_confirm).performClick();
		waitFor(() -> shadowOf(server).peekNextStartedActivity() != null);
		RegisterConfirm returning = Robolectric.buildActivity(RegisterConfirm.class,
				shadowOf(server).getNextStartedActivity()).setup().get();
		waitFor(() -> returning.carTypeSpinner.getAdapter() != null);
		assertEquals("B级轿车", returning.carTypeSpinner.getSelectedItem());
	}

	@Test
	public void calendarCellsNameTheLunarDay() {
		// The adapter is built for February 2026 with no listeners. Cell first + n holds day n +
		// 1.
		CalendarAdapter february = new CalendarAdapter(context, context.getResources(), 0, 0, 2026, 2, 1, null, null, null);
		int first = february.getFirstDayOffset();
		// first + 15 is the 16th and first + 16 the 17th, where the lunar text is a month name
		// instead of a day name.
		assertEquals("16.廿九", february.getDayText(first + 15));
		assertEquals("17.正月", february.getDayText(first + 16));
		// February 2026 has 28 days, so cells continue into March, and first + 30 is the 3rd of
		// March.
		assertEquals("3.十五", february.getDayText(first + 28 + 2));
	}

	@Test
	public void theRegistrationFormWantsAPhoneNumberADateAndForMaintenanceTheMileage() throws Exception {
		loginAs("sa01");
		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		RegisterFragment form = null;
		for (Object f : server.getSupportFragmentManager().getFragments()) {
			form = f instanceof RegisterFragment ? (RegisterFragment) f : form;
		}
		View next = form.getView().findViewById(R.id.bt_confirm);
		form.plateEdit.setText("粤R12345");
		// A phone number of ten digits is rejected before the date is looked at.
		form.phoneEdit.setText("1370000131");
		next.performClick();
		assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
		form.phoneEdit.setText("13700001313");
		next.performClick();
		assertEquals("请选择到店日期!", ShadowToast.getTextOfLatestToast());
		// The date is set as text directly, skipping the popup.
		form.dateView.setText("2026-12-13");
		next.performClick();
		assertEquals("请填写里程数!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegistrationWantsACarSeriesAndAName() {
		// carInfo "{}" gives no stored series, so the series is checked before the name.
		Intent intent = new Intent(context, RegisterConfirm.class).putExtra("carInfo", "{}").putExtra("registerType", "1")
				.putExtra("registerItem", "2").putExtra("registerDate", "2026-12-13").putExtra("carno", "粤R12345")
				.putExtra("kmiles", "3000").putExtra("phone", "13700001313");
		RegisterConfirm confirm = Robolectric.buildActivity(RegisterConfirm.class, intent).setup().get();
		View submit = confirm.findViewById(R.id.bt_confirm);
		submit.performClick();
		assertEquals("请选择车系", ShadowToast.getTextOfLatestToast());
		// Setting the field directly stands for picking a series in the spinner.
		confirm.carSeriesId = "1";
		submit.performClick();
		assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());
	}

	/** The appointment of the plate in the list the adviser gets from the url, or null. */
	private JSONObject inList(int url, String plate) throws Exception {
		// Posts with no parts. Returns the first entry whose carLicense equals the plate.
		for (Object o : post(url).getJSONArray("data")) {
			if (plate.equals(((JSONObject) o).getString("carLicense"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A new owner with a car of a new plate, logged in. */
	private String newOwner() throws Exception {
		// Phone 1351300 plus four digits and plate 粤S plus five digits, both from the same counter
		// value.
		String phone = "1351300" + String.format("%04d", ++owners);
		String plate = "粤S" + String.format("%05d", owners);
		// Clears the token left by the previous login before registering the new owner.
		YouwoApplication.token = "";
		post(R.string.reg_sms_captcha, "phone", phone);
		// The captcha is read back from Backend after the SMS request above.
		JSONObject user = post(R.string.register, "shopCode", "4S0001", "phone", phone, "captcha", Backend.smsCode(phone),
				"password", "abc123", "userDevice", "android|test").getJSONObject("data");
		// Saving the returned user makes later posts run as this owner.
		SettingUtil.saveUserFromJson(context, user);
		assertEquals("0", post(R.string.update_carinfo, "carlicense", plate, "carSeriesId", "1").getString("ret"));
		// A licence date ten years back is what the detail screen shows as car age "10年".
		post(R.string.site_userinfo, "licenseDate", LocalDate.now().minusYears(10).toString());
		return plate;
	}

	private void book(String... parts) throws Exception {
		JSONObject reply = post(R.string.appointment_doApp, parts);
		// The backend's msg is the failure message if ret is not "0".
		assertEquals(reply.getString("msg"), "0", reply.getString("ret"));
	}

	private void loginAs(String account) throws Exception {
		JSONObject reply = post(R.string.loginUrl, "account", account, "password", "123456", "userDevice", "android|test");
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
	}

	/**
	 * parts are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException. Each
	 * value is sent as a UTF-8 part, and the URL is the string resource url.
	 */
	private JSONObject post(int url, String... parts) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < parts.length; i += 2) {
			entity.addPart(parts[i], new StringBody(parts[i + 1], Charset.forName("utf-8")));
		}
		return (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(url), "post"));
	}

	/** The position of the row with the plate and appointment type, once the list shows it. */
	private static int waitForRow(ListView list, String plate, String type) throws Exception {
		// rowOf is called again after the wait, so the position is read from the list as it is
		// now.
		waitFor(() -> rowOf(list, plate, type) >= 0);
		return rowOf(list, plate, type);
	}

	private static int rowOf(ListView list, String plate, String type) {
		ListAdapter adapter = list.getAdapter();
		// A null adapter ends the loop at once and gives -1. Items that are not JSONObject are
		// skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof JSONObject && plate.equals(((JSONObject) item).getString("carLicense"))
					&& type.equals(((JSONObject) item).getString("type"))) {
				return i;
			}
		}
		return -1;
	}

	/** Runs the main looper until the condition holds (the replies come on the app's threads). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 100 tries 50 ms apart, about five seconds, idling the main looper so posted
		// replies run. The final assert fails the test if the condition still does not hold.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}
