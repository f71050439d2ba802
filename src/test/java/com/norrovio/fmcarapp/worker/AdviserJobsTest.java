package com.norrovio.fmcarapp.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** The service adviser's jobs, run as the seeded adviser sa01 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdviserJobsTest {
	private static int owners = 0;
	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	@Test
	public void theAdviserConfirmsAnOwnersAppointmentMovesItToArrivedAndCancelsAnother() throws Exception {
		String plate = newOwner();
		String day = LocalDate.now().plusDays(3).toString();
		book("type", "2", "starttime", day, "timepart", "09:00", "kilometres", "5000", "appSetId", "");
		book("type", "1", "starttime", day, "timepart", "14:00", "repairids", "1");
		loginAs("sa01");

		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		assertEquals("[预约, 登记, 回访, 提醒, 救援]", server.titlesView.getTitles().toString());
		AppointmentFragment fragment = (AppointmentFragment) server.getSupportFragmentManager().getFragments().get(0);
		int row = waitForRow(fragment.listView, plate, "2");
		fragment.listView.performItemClick(null, row, 0);
		Intent detail = shadowOf(server).getNextStartedActivity();
		assertEquals(MainTrainAppointmentDetailX.class.getName(), detail.getComponent().getClassName());
		JSONObject appointment = JSONObject.parseObject(detail.getStringExtra("jsonString"));

		for (int step = 0; step < 3; step++) {
			detail.putExtra("currentAppointmentType", step);
			MainTrainAppointmentDetailX screen = Robolectric.buildActivity(MainTrainAppointmentDetailX.class, detail).setup().get();
			screen.findViewById(R.id.tv_yydd).performClick();
			waitFor(screen::isFinishing);
		}
		fragment.onClick(fragment.arrivedTab);
		waitForRow(fragment.listView, plate, "2");

		server.confirmButton.performClick();
		assertEquals(NewCalendarActivity.class.getName(), shadowOf(server).getNextStartedActivity().getComponent().getClassName());
		Intent log = new Intent(context, AppointmentWorkingLog.class).putExtra("choiceDate", day);
		AppointmentWorkingLog workingLog = Robolectric.buildActivity(AppointmentWorkingLog.class, log).setup().get();
		JSONObject logged = (JSONObject) workingLog.listView9.getItemAtPosition(waitForRow(workingLog.listView9, plate, "2"));
		assertEquals(appointment.getString("id"), logged.getString("id"));
		assertEquals("3", logged.getString("processState"));

		fragment.onClick(fragment.confirmTab);
		fragment.requestAppointments(0, "");
		fragment.listView.performItemClick(null, waitForRow(fragment.listView, plate, "1"), 0);
		Intent repair = shadowOf(server).getNextStartedActivity();
		RepairAppointmentDetailX repairScreen = Robolectric.buildActivity(RepairAppointmentDetailX.class, repair).setup().get();
		repairScreen.findViewById(R.id.tv_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(repairScreen::isFinishing);
		fragment.requestAppointments(0, "");
		waitFor(() -> rowOf(fragment.listView, plate, "1") < 0 && fragment.listView.getAdapter() != null);
	}

	@Test
	public void theAdviserHandsAnAppointmentToAnotherAdviser() throws Exception {
		String plate = newOwner();
		book("type", "3", "starttime", LocalDate.now().plusDays(4).toString());
		loginAs("sa01");
		JSONObject appointment = inList(R.string.toBeConfirmedList, plate);
		Intent intent = new Intent(context, ValidateAppointmentDetailX.class)
				.putExtra("jsonString", appointment.toJSONString()).putExtra("currentAppointmentType", 0);
		ValidateAppointmentDetailX detail = Robolectric.buildActivity(ValidateAppointmentDetailX.class, intent).setup().get();
		detail.findViewById(R.id.tv_change).performClick();

		TransferAppointment transfer = Robolectric.buildActivity(TransferAppointment.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> transfer.listView.getAdapter() != null);
		for (int i = 0; i < transfer.adapter.getCount(); i++) {
			ContactRadioView row = (ContactRadioView) transfer.adapter.getView(i, null, transfer.listView);
			if ("13900000002".equals(row.getPhoneNumber())) {
				row.getRadio().performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		transfer.findViewById(R.id.selectsa_ok).performClick();
		waitFor(transfer::isFinishing);
		assertEquals("转移成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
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
		if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
			calendar.findViewById(R.id.btn_next_month).performClick();
		}
		waitFor(() -> calendar.workDays != null);
		shadowOf(Looper.getMainLooper()).idle();
		int cell = calendar.calendarAdapter.getFirstDayOffset() + day.getDayOfMonth() - 1;
		View view = calendar.calendarAdapter.getView(cell, null, calendar.calendarGrid);
		String count = ((TextView) view.findViewById(R.id.calendardiscount)).getText().toString();
		assertTrue(calendar.calendarAdapter.getDayText(cell).matches(day.getDayOfMonth() + "\\.\\S+"));

		view.findViewById(R.id.ll_calendaritem).performClick();
		Intent log = shadowOf(calendar).getNextStartedActivity();
		assertEquals(day.toString(), log.getStringExtra("choiceDate"));
		AppointmentWorkingLog workingLog = Robolectric.buildActivity(AppointmentWorkingLog.class, log).setup().get();
		waitForRow(workingLog.listView9, plate, "3");
		assertEquals(count, String.valueOf(workingLog.listView9.getAdapter().getCount() - 2));
	}

	@Test
	public void theAdviserRegistersAWalkInCustomerAndSeesThemInTheRegisteredList() throws Exception {
		String plate = "粤R" + String.format("%05d", ++owners);
		loginAs("sa01");
		SAServer server = Robolectric.buildActivity(SAServer.class).setup().get();
		server.viewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已登记", server.confirmButton.getText().toString());
		RegisterFragment register = null;
		for (Object f : server.getSupportFragmentManager().getFragments()) {
			register = f instanceof RegisterFragment ? (RegisterFragment) f : register;
		}
		RegisterFragment form = register;
		waitFor(() -> form.dateItems != null);
		form.dateView.performClick();
		RegisterFragment.popupWindow.getContentView().findViewById(R.id.btn_sure).performClick();
		assertEquals(LocalDate.now().toString(), LocalDate.parse(form.dateView.getText(),
				java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-d")).toString());
		form.mileageEdit.setText("3000");
		form.phoneEdit.setText("13700001313");
		form.plateEdit.setText("R12345");
		form.getView().findViewById(R.id.bt_confirm).performClick();
		assertEquals("车牌号格式不对", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(server).getNextStartedActivity());

		form.plateEdit.setText(plate);
		form.getView().findViewById(R.id.bt_confirm).performClick();
		waitFor(() -> shadowOf(server).peekNextStartedActivity() != null);
		RegisterConfirm confirm = Robolectric.buildActivity(RegisterConfirm.class,
				shadowOf(server).getNextStartedActivity()).setup().get();
		waitFor(() -> confirm.carTypeSpinner.getAdapter() != null);
		assertEquals("新增信息", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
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
	}

	@Test
	public void calendarCellsNameTheLunarDay() {
		CalendarAdapter february = new CalendarAdapter(context, context.getResources(), 0, 0, 2026, 2, 1, null, null, null);
		int first = february.getFirstDayOffset();
		assertEquals("16.廿九", february.getDayText(first + 15));
		assertEquals("17.正月", february.getDayText(first + 16));
		assertEquals("3.十五", february.getDayText(first + 28 + 2));
	}

	@Test
	public void anAppointmentMovesOnOneStepAtATimeUpToTheCallBackAndTheConfirmingAdviserTakesIt() throws Exception {
		String plate = newOwner();
		book("type", "3", "starttime", LocalDate.now().plusDays(6).toString());
		loginAs("sa02");
		String id = inList(R.string.toBeConfirmedList, plate).getString("id");
		loginAs("sa01");
		for (int list : new int[] {R.string.toBeforeDayList, R.string.toBeforeHourList, R.string.toArrivedShopList,
				R.string.dc_list}) {
			assertEquals("0", post(R.string.updateProcessState, "processState", "0", "appointmentId", id).getString("ret"));
			assertEquals(id, inList(list, plate).getString("id"));
		}
		assertEquals("该预约已到店", post(R.string.updateProcessState, "processState", "3", "appointmentId", id).getString("msg"));
		loginAs("sa02");
		assertNull(inList(R.string.dc_list, plate));
		assertEquals("预约不存在", post(R.string.cancelAppointment, "appointmentId", id).getString("msg"));
	}

	@Test
	public void anAppointmentGoesOnlyToAnotherAdviserOfTheShop() throws Exception {
		String plate = newOwner();
		String owner = YouwoApplication.userId;
		book("type", "3", "starttime", LocalDate.now().plusDays(7).toString());
		loginAs("sa01");
		String id = inList(R.string.toBeConfirmedList, plate).getString("id");
		assertEquals("1", post(R.string.transferSA, "appointmentId", id, "saId", owner, "saName", "x").getString("ret"));
		assertEquals("1", post(R.string.transferSA, "appointmentId", id, "saId", YouwoApplication.userId, "saName", "x").getString("ret"));
		assertEquals(id, inList(R.string.toBeConfirmedList, plate).getString("id"));
	}

	@Test
	public void aCustomerBookedInTakesTheTimeAndIsKnownByThePlateNextTime() throws Exception {
		String plate = "粤R" + String.format("%05d", ++owners);
		loginAs("sa01");
		JSONObject day = post(R.string.datelist).getJSONObject("data").getJSONArray("helpRepair").getJSONObject(6);
		String time = day.getJSONArray("times").getJSONObject(0).getString("startTime");
		String[] form = {"registerType", "2", "registerItem", "1", "toShopDate", day.getString("date"), "toShopTime", time,
				"name", "王五", "phone", "13700001314", "gender", "M", "carLicense", plate, "mileage", "", "carSeriesId", "3"};
		assertEquals("0", post(R.string.appoitmentRegister, form).getString("ret"));
		assertEquals("该时段已被预约", post(R.string.appoitmentRegister, form).getString("msg"));
		JSONObject after = post(R.string.datelist).getJSONObject("data").getJSONArray("helpRepair").getJSONObject(6);
		assertEquals(day.getJSONArray("times").size() - 1, after.getJSONArray("times").size());

		JSONObject customer = (JSONObject) HttpUtil.getRequest(new HttpRequest(context, "carLicense=" + URLEncoder.encode(plate, "UTF-8"),
				context.getString(R.string.get_carinfo), "get"));
		assertEquals("王五", customer.getJSONObject("data").getString("name"));
		assertEquals("3", customer.getJSONObject("data").getString("carSeriesId"));
	}

	@Test
	public void aRemindedCustomerComingToTheShopEndsTheReminder() throws Exception {
		newOwner("lastInsurance", LocalDate.now().plusDays(10).toString());
		String owner = "-" + YouwoApplication.userId + "-";
		loginAs("sa01");
		String id = null;
		for (String reminder : reminderIds()) {
			id = reminder.contains(owner) ? reminder : id;
		}
		assertEquals("1", ((JSONObject) HttpUtil.getRequest(new HttpRequest(context, "",
				context.getString(R.string.appointmentAffirm) + "nope", "get"))).getString("ret"));
		assertEquals("0", ((JSONObject) HttpUtil.getRequest(new HttpRequest(context, "",
				context.getString(R.string.appointmentAffirm) + id, "get"))).getString("ret"));
		assertFalse(reminderIds().contains(id));
	}

	private List<String> reminderIds() throws Exception {
		List<String> ids = new ArrayList<String>();
		JSONObject lists = post(R.string.saRemindListsa).getJSONObject("data");
		for (String kind : lists.keySet()) {
			for (Object o : lists.getJSONArray(kind)) {
				ids.add(((JSONObject) o).getString("id"));
			}
		}
		return ids;
	}

	/** The appointment of the plate in the list the adviser gets from the url, or null. */
	private JSONObject inList(int url, String plate) throws Exception {
		for (Object o : post(url).getJSONArray("data")) {
			if (plate.equals(((JSONObject) o).getString("carLicense"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A new owner with a car of a new plate and the car data given, logged in. */
	private String newOwner(String... car) throws Exception {
		String phone = "1351300" + String.format("%04d", ++owners);
		String plate = "粤S" + String.format("%05d", owners);
		YouwoApplication.token = "";
		post(R.string.reg_sms_captcha, "phone", phone);
		JSONObject user = post(R.string.register, "shopCode", "4S0001", "phone", phone, "captcha", Backend.smsCode(phone),
				"password", "abc123", "userDevice", "android|test").getJSONObject("data");
		SettingUtil.saveUserFromJson(context, user);
		List<String> parts = new ArrayList<String>(Arrays.asList("carlicense", plate, "carSeriesId", "1"));
		parts.addAll(Arrays.asList(car));
		assertEquals("0", post(R.string.update_carinfo, parts.toArray(new String[0])).getString("ret"));
		return plate;
	}

	private void book(String... parts) throws Exception {
		JSONObject reply = post(R.string.appointment_doApp, parts);
		assertEquals(reply.getString("msg"), "0", reply.getString("ret"));
	}

	private void loginAs(String account) throws Exception {
		JSONObject reply = post(R.string.loginUrl, "account", account, "password", "123456", "userDevice", "android|test");
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
	}

	private JSONObject post(int url, String... parts) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < parts.length; i += 2) {
			entity.addPart(parts[i], new StringBody(parts[i + 1], Charset.forName("utf-8")));
		}
		return (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(url), "post"));
	}

	/** The position of the row with the plate and appointment type, once the list shows it. */
	private static int waitForRow(ListView list, String plate, String type) throws Exception {
		waitFor(() -> rowOf(list, plate, type) >= 0);
		return rowOf(list, plate, type);
	}

	private static int rowOf(ListView list, String plate, String type) {
		ListAdapter adapter = list.getAdapter();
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
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}
