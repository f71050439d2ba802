/*
 * Drives the car owner's service screens through Robolectric, the way a user would, against the
 * Backend started once per class. Before each test a fresh owner with one car is added to the
 * backend and logged in by posting to the login url; the reply's data is saved as the login screen
 * would. Each test clicks and types through its screens, using start() to build the next screen
 * from the intent the current one launched. Replies arrive asynchronously, so waitFor repeatedly
 * idles the main looper until a condition holds. Results are checked on screen texts,
 * YouwoApplication's static fields and ServiceEndpoints' records.
 */
package com.norrovio.fmcarapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.DateUtil;
import com.norrovio.fmcarapp.util.HttpUtil;
import com.norrovio.fmcarapp.util.SettingUtil;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.ServiceEndpoints;

/** The car owner's service tab, run as a user would against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
	private static int owners = 0;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The owner's record as added to the backend; its userId is what mine() and the cancel check
	 * match appointments against.
	 */
	private JSONObject owner;

	@BeforeClass
	public static void startBackend() {
		// Started once for the class; every test and its fresh owner share this backend.
		Backend.start();
	}

	/** A new car owner with one car, logged in as the login screen does. */
	@Before
	public void logIn() throws Exception {
		// "%04d" pads the counter to four digits, so the phone stays eleven digits up to 9999
		// owners.
		String phone = "1351200" + String.format("%04d", ++owners);
		owner = JSON.parseObject("{\"password\":\"123456\",\"name\":\"车主\",\"nickName\":\"车主\",\"gender\":\"M\","
				+ "\"roleType\":\"carMaster\",\"shopCode\":\"4S0001\",\"functionList\":[],\"carNumber\":\"粤A10001\","
				+ "\"carList\":[{\"carId\":\"car" + phone + "\",\"carSeriesId\":\"1\",\"carSeries\":\"A级轿车\",\"carDriver\":\"车主\","
				+ "\"carNumber\":\"粤A10001\",\"engine\":\"E1\",\"gotDate\":\"2020-01-01\",\"insuranceExpireDate\":\"2026-01-01\","
				+ "\"is_default\":true}]}");
		// account and phone are the same generated number, which is also the login account used
		// below.
		owner.put("account", phone);
		owner.put("phone", phone);
		Backend.addUser(owner);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("account", new StringBody(phone, Charset.forName("utf-8")));
		entity.addPart("password", new StringBody("123456", Charset.forName("utf-8")));
		// postRequest returns the parsed reply directly, so login completes before any screen is
		// built.
		JSONObject reply = (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(R.string.loginUrl), "post"));
		// Saves the reply's data as the logged-in user; the screens built afterwards read it.
		SettingUtil.saveUserFromJson(context, reply.getJSONObject("data"));
	}

	@Test
	public void editTheCarRefusingAWrongPlateThenAddASecondCarAndSelectIt() {
		CarInfoSelect list = Robolectric.buildActivity(CarInfoSelect.class).setup().get();
		// The first car row opens the editor through an intent, which start() picks up next.
		click(list, R.id.ll_list_carinfoselect, 0);
		CarInfoActivity edit = start(CarInfoActivity.class, list);
		assertEquals("粤A10001", text(edit, R.id.et_cp));
		// "粤A1" is too short to be a plate; the screen refuses it with a toast, and the same
		// editor is then reused.
		type(edit, R.id.et_cp, "粤A1");
		edit.findViewById(R.id.btn_topbar_confirm).performClick();
		assertEquals("您输入的车牌号有误", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.et_cp, "粤A20002");
		edit.findViewById(R.id.btn_topbar_confirm).performClick();
		// The editor finishes only once the save round trip has come back.
		waitFor(edit::isFinishing);
		assertEquals("粤A20002", YouwoApplication.carNumber);

		AddCarLicence licence = Robolectric.buildActivity(AddCarLicence.class).setup().get();
		type(licence, R.id.et_driver_addcarlicence, "车主");
		type(licence, R.id.et_carnum_addcarlicence, "粤B30003");
		type(licence, R.id.et_engine_addcarlicence, "E3");
		// Confirming the licence starts AddCarInspect, and the car is saved from there.
		licence.findViewById(R.id.btn_topbar_confirm).performClick();
		AddCarInspect inspect = start(AddCarInspect.class, licence);
		inspect.findViewById(R.id.tv_cx).performClick();
		// Picks item 2 from the car series dialog; position and id are both passed as 2.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		inspect.findViewById(R.id.btn_topbar_confirm).performClick();
		// Saving from the inspect screen finishes both it and the licence screen before it.
		waitFor(licence::isFinishing);
		assertTrue(inspect.isFinishing());
		// The cached car list now holds the original car and the new one.
		assertEquals(2, JSONArray.parseArray(YouwoApplication.carListJson).size());

		CarSelectAppointment select = Robolectric.buildActivity(CarSelectAppointment.class).setup().get();
		// Row 1 is the second car; picking it finishes the screen and makes it the current car.
		click(select, R.id.ll_list_carappointmentselect, 1);
		waitFor(select::isFinishing);
		assertEquals("粤B30003", YouwoApplication.carNumber);
	}

	@Test
	public void theServiceTabShowsTheWeatherOfOnesCityAndTodaysPlateLimit() {
		// Saved before the screen is built, so the tab reads this city code when it loads.
		SettingUtil.saveCurrentCityCode(context, "101280101");
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		waitFor(() -> service.cityView.getText().length() > 0);
		assertEquals("广州", service.cityView.getText().toString());
		// getValue() runs from 1 (Monday) to 7 (Sunday). On weekdays the plate limit digits are
		// the weekday and (weekday + 5) % 10: Thursday gives "4,9", Friday gives "5,0". On
		// weekends only an empty first digit is expected, and the wait ends at once.
		int weekday = LocalDate.now().getDayOfWeek().getValue();
		waitFor(() -> weekday > 5 || service.limitNum2View.getText().length() > 0);
		assertEquals(weekday > 5 ? "" : weekday + "," + (weekday + 5) % 10,
				weekday > 5 ? service.limitNum1View.getText().toString() : service.limitNum1View.getText() + "," + service.limitNum2View.getText());
	}

	@Test
	public void bookAMaintenanceSeeingThePriceThenCancelItInTheServiceTab() {
		// The controller is kept so the tab can be paused and resumed later. After that, the test
		// waits for the new appointment to be listed.
		ActivityController<ServiceActivity> tab = Robolectric.buildActivity(ServiceActivity.class).setup();
		ServiceActivity service = tab.get();
		// A non-null list means the first appointment load came back; the owner is new, so no
		// current appointment is shown.
		waitFor(() -> service.appointments != null);
		assertEquals(View.GONE, service.currentAppointmentView.getVisibility());
		service.findViewById(R.id.ll_maintenance_service).performClick();
		MaintenanceAppointment maintenance = start(MaintenanceAppointment.class, service);
		// The adapter must hold more than one row before the slot rows used below exist.
		waitFor(() -> maintenance.detailList.getAdapter() != null && maintenance.detailList.getAdapter().getCount() > 1);
		click(maintenance, R.id.clv_calendar_maintenance, 2); // the day after tomorrow
		// Read after the day click so day matches the date the list item is expected to show.
		String day = DateUtil.formatDate(maintenance.startTime);
		type(maintenance, R.id.et_mileage_maintenance, "19000");
		row(maintenance.detailList, 3).findViewById(R.id.tv_discount_item_maintenance).performClick(); // 14:00, no discount
		// Lets the click's posted work run before the price screen's intent is taken.
		shadowOf(Looper.getMainLooper()).idle();
		MaintenancePriceInfoActivity fullPrice = start(MaintenancePriceInfoActivity.class, maintenance);
		waitFor(() -> !text(fullPrice, R.id.tv_priceall_maintenanceprice).isEmpty());
		// Full price at 14:00: work 200 plus 560 in parts, giving 760.0.
		assertEquals("760.0", text(fullPrice, R.id.tv_priceall_maintenanceprice));
		// row() lays the list out again, so the 09:00 row is found after the earlier click.
		View slot = row(maintenance.detailList, 1); // 09:00, 8折
		assertEquals("09:00", ((TextView) slot.findViewById(R.id.tv_time_item_maintenance)).getText().toString());
		slot.findViewById(R.id.tv_discount_item_maintenance).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		MaintenancePriceInfoActivity price = start(MaintenancePriceInfoActivity.class, maintenance);
		// work 200 at 8折 = 160, oil, oil filter, air filter and air-conditioning filter at 20000 km = 560
		waitFor(() -> !text(price, R.id.tv_priceall_maintenanceprice).isEmpty());
		assertEquals("720.0", text(price, R.id.tv_priceall_maintenanceprice));
		price.findViewById(R.id.tv_appointment_maintenanceprice).performClick();
		waitFor(price::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertTrue(maintenance.isFinishing());

		// Pausing and resuming makes the tab load its appointments again, now including the new
		// one.
		tab.pause().resume();
		waitFor(() -> service.appointmentListLayout.getChildCount() == 1);
		View item = service.appointmentListLayout.getChildAt(0);
		assertEquals(day + " 09:00", ((TextView) item.findViewById(R.id.tv_enterdate_allappointitem)).getText().toString());
		assertEquals("保养预约", ((TextView) item.findViewById(R.id.tv_cartype_allappointitem)).getText().toString());
		// The cancel button opens a confirm dialog; remind_confirm is its confirm button.
		item.findViewById(R.id.tv_changecar_allappointitem).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.remind_confirm).performClick();
		waitFor(() -> service.appointments.isEmpty());
		assertEquals(View.GONE, service.currentAppointmentView.getVisibility());
		// Checked on the backend too, so the cancel really removed the record and did not only
		// hide it.
		assertTrue(ServiceEndpoints.appointments.stream().noneMatch(a -> a.getString("userId").equals(owner.getString("userId"))));
	}

	@Test
	public void bookARepairOfTwoProjectsAndAnAnnualInspection() {
		RepairAppointmentActivity repair = Robolectric.buildActivity(RepairAppointmentActivity.class).setup().get();
		waitFor(() -> repair.detailsList.getAdapter() != null && repair.detailsList.getAdapter().getCount() > 1);
		repair.findViewById(R.id.ll_torepairproject_repairappoint).performClick();
		RepairProjectActivity projects = start(RepairProjectActivity.class, repair);
		// Non-null once the project list has loaded.
		waitFor(() -> projects.projectAdapter != null);
		row(projects.projectList, 0).performClick();
		row(projects.projectList, 2).performClick();
		projects.findViewById(R.id.tv_confirm_repairproject).performClick();
		assertTrue(projects.isFinishing());
		// Hands the projects screen's result back to the repair screen, as the system would on
		// finishing.
		shadowOf(repair).receiveResult(projects.getIntent(), shadowOf(projects).getResultCode(),
				shadowOf(projects).getResultIntent());
		// Row 2 is the 10:30 slot, confirmed by the timePart check below.
		row(repair.detailsList, 2).findViewById(R.id.img_select_itemrepairtime).performClick(); // 10:30
		shadowOf(Looper.getMainLooper()).idle();
		repair.findViewById(R.id.tv_appointment_repairappoint).performClick();
		waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));

		ValidateCarActivity inspection = Robolectric.buildActivity(ValidateCarActivity.class).setup().get();
		waitFor(() -> inspection.calendarAdapter != null);
		// Booked without choosing a day, so it uses the screen's default date.
		inspection.findViewById(R.id.tv_appointment_validatecar).performClick();
		waitFor(inspection::isFinishing);

		// Type "1" is the repair record and type "3" the annual inspection.
		JSONObject repairs = mine("1"), check = mine("3");
		assertEquals("[\"1\",\"3\"]", repairs.getJSONArray("repairids").toJSONString());
		assertEquals("10:30", repairs.getString("timePart"));
		// The default inspection day is tomorrow: now plus 86400000 ms (24 × 60 × 60 × 1000).
		assertEquals(DateUtil.formatDate(System.currentTimeMillis() + 86400000L), check.getString("startTime"));
	}

	@Test
	public void pickAServiceAdviserThenOpenALetterToOneOfTheStaff() {
		MaintenanceAppointment maintenance = Robolectric.buildActivity(MaintenanceAppointment.class).setup().get();
		waitFor(() -> maintenance.dateAdapter != null);
		// Before any pick, the adviser field shows the prompt text.
		assertEquals("选择工作人员", maintenance.saNameText.getText().toString());
		maintenance.findViewById(R.id.ll_satoplayout_maintenance).performClick();
		SelectSaActivity pick = start(SelectSaActivity.class, maintenance);
		waitFor(() -> pick.saList.getAdapter() != null);
		// Row 1's select area marks that adviser, and "ok" then finishes the picker.
		row(pick.saList, 1).findViewById(R.id.ll_selectsa_service).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pick.findViewById(R.id.selectsa_ok).performClick();
		waitFor(pick::isFinishing);
		// No result intent is passed back, yet the name is expected to appear. A fresh
		// RepairAppointmentActivity shows it too, which checks that the pick was kept beyond this
		// one screen.
		shadowOf(maintenance).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), null);
		waitFor(() -> "李顾问".equals(maintenance.saNameText.getText().toString()));
		RepairAppointmentActivity repair = Robolectric.buildActivity(RepairAppointmentActivity.class).setup().get();
		waitFor(() -> "李顾问".equals(repair.saNameText.getText().toString()));

		WorkersListActivity staff = Robolectric.buildActivity(WorkersListActivity.class).setup().get();
		waitFor(() -> staff.workersListView.getAdapter() != null);
		row(staff.workersListView, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking a worker row opens a popup window; its consult-online entry starts the letter
		// screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_consultonline_workerlist).performClick();
		LetterOtherActivity letter = start(LetterOtherActivity.class, staff);
		assertEquals("李顾问", text(letter, R.id.tv_title));
	}

	@Test
	public void askForRescueFromWhereOneIsSeeingTheRescuePhonesAndTheClause() {
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled before the screen is built, so the location request can use it.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		RescueActivity rescue = Robolectric.buildActivity(RescueActivity.class).setup().get();
		// The rescue phones are filled once the screen's request returns.
		waitFor(() -> rescue.tel1View.getText().length() > 0);
		assertEquals("4S店救援:02088886667", rescue.tel1View.getText().toString());
		assertEquals("夜间救援:02088886668", rescue.tel2View.getText().toString());

		rescue.findViewById(R.id.tv_getlocation_rescue).performClick();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.125);
		fix.setLongitude(113.25);
		fix.setTime(System.currentTimeMillis());
		// The simulated fix is delivered to the listeners registered by the get-location click
		// above.
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		type(rescue, R.id.et_location_rescue, "广州市天河区天河路1号"); // no geocoder here to name the place
		rescue.findViewById(R.id.rescue_sendto).performClick();
		// Sending opens a confirm dialog; rescue_confirm actually sends the call.
		ShadowDialog.getLatestDialog().findViewById(R.id.rescue_confirm).performClick();
		waitFor(rescue::isFinishing);
		assertEquals("救援信息已发送", ShadowToast.getTextOfLatestToast());
		// The last rescue record is this test's, since it was just posted.
		JSONObject call = ServiceEndpoints.rescues.get(ServiceEndpoints.rescues.size() - 1);
		// Phone, address and coordinates are joined so that one assert covers all four fields.
		assertEquals(owner.getString("phone") + " 广州市天河区天河路1号 23.125 113.25", call.getString("carMasterPhone") + " "
				+ call.getString("location") + " " + call.getString("lat") + " " + call.getString("lng"));

		rescue.findViewById(R.id.ll_torescueclause).performClick();
		// The clause text is the last child of the title bar's parent layout.
		ViewGroup clause = (ViewGroup) start(RescueClause.class, rescue).findViewById(R.id.tv_title).getParent();
		assertTrue(((TextView) clause.getChildAt(clause.getChildCount() - 1)).getText().toString().startsWith("救援服务条款"));
	}

	@Test
	public void anOwnerWithACarReachesTheServiceTabFromHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((RadioButton) home.findViewById(R.id.radio_button2)).setChecked(true);
		assertEquals(HomeActivity.TAB_SERVICE, home.getTabHost().getCurrentTabTag());
		// No activity is started, so an owner who already has a car is not sent elsewhere.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	// ---- helpers: what a user does, and waiting for the reply ----

	private static void waitFor(BooleanSupplier done) {
		// Up to 100 rounds of about 50 ms, about 5 s. The looper is idled before each sleep so
		// posted replies run.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Wrapped so callers need not declare InterruptedException.
				throw new IllegalStateException(e);
			}
		}
		// One last idle and check after the loop, so a timeout fails here with this message.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no reply in time", done.getAsBoolean());
	}

	/** Builds the activity the screen started, with the intent it gave. */
	private static <T extends Activity> T start(Class<T> type, Activity from) {
		// Takes the next started intent, which also consumes it. The target is built with that
		// same intent so its extras reach the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The owner's appointment of the type in the backend's records. */
	private JSONObject mine(String type) {
		// findFirst().get() throws if the owner has no appointment of that type, failing the test
		// there.
		return ServiceEndpoints.appointments.stream().filter(a -> a.getString("userId").equals(owner.getString("userId"))
				&& a.getString("type").equals(type)).findFirst().get();
	}

	/** A row of a list, laid out as on the screen. */
	private static View row(ListView list, int position) {
		// A ListView makes no child views until it is measured and laid out. Here it is sized 1080
		// × 4000 px so that the rows used exist.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		// Children are indexed from the first visible row, so the adapter position is shifted by
		// it.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void click(Activity activity, int list, int row) {
		((ViewGroup) activity.findViewById(list)).getChildAt(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
