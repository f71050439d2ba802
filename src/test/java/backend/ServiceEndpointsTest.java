package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrovio.fmcarapp.R;
import com.norrovio.fmcarapp.application.YouwoApplication;
import com.norrovio.fmcarapp.domain.HttpRequest;
import com.norrovio.fmcarapp.util.HttpUtil;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.Charset;
import java.time.LocalDate;

/** The rules the service tab's endpoints keep, called as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceEndpointsTest {
	private static int owners = 0;
	private final Context context = RuntimeEnvironment.getApplication();
	private final String tomorrow = LocalDate.now().plusDays(1).toString();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** A new owner with one car, logged in. */
	@Before
	public void logIn() {
		JSONObject user = JSON.parseObject("{\"roleType\":\"carMaster\",\"shopCode\":\"4S0001\",\"functionList\":[],"
				+ "\"carNumber\":\"粤A10001\",\"carList\":[{\"carId\":\"c\",\"carNumber\":\"粤A10001\",\"is_default\":true}]}");
		user.put("phone", "1340000" + String.format("%04d", ++owners));
		YouwoApplication.token = Backend.login(Backend.addUser(user));
	}

	@Test
	public void aDayTakesOneBookingOfEachTypeFromTomorrowOnInSlotsThatHavePlaceLeft() throws Exception {
		assertEquals("该日期不可预约", book("type", "3", "starttime", LocalDate.now().toString()).getString("msg"));
		assertEquals("请选择维修项目", book("type", "1", "starttime", tomorrow, "timepart", "09:00").getString("msg"));
		assertEquals("请选择预约时间", book("type", "2", "starttime", tomorrow, "timepart", "08:00", "kilometres", "100").getString("msg"));
		int free = day().getIntValue("surplusNum");
		assertEquals("0", book("type", "2", "starttime", tomorrow, "timepart", "14:00", "kilometres", "100").getString("ret"));
		assertEquals("您当天已有保养预约", book("type", "2", "starttime", tomorrow, "timepart", "15:30", "kilometres", "100").getString("msg"));

		JSONObject day = day();
		assertEquals("yes " + mine().getString("id") + " " + (free - 1), day.getString("isHave") + " " + day.getString("appId") + " " + day.getString("surplusNum"));
		for (int other = 0; other < 3; other++) {
			logIn();
			book("type", "2", "starttime", tomorrow, "timepart", "14:00", "kilometres", "100");
		}
		logIn();
		assertEquals("该时段已约满", book("type", "2", "starttime", tomorrow, "timepart", "14:00", "kilometres", "100").getString("msg"));
		JSONArray slots = get(R.string.appointment_maintain_situation, "choiceDate=" + tomorrow).getJSONObject("data").getJSONArray("list");
		assertEquals("0", slots.getJSONObject(2).getString("maxNum"));
	}

	@Test
	public void anAppointmentIsCancelledByItsDayAndTypeOrByItsIdAndOnlyByItsOwner() throws Exception {
		book("type", "3", "starttime", tomorrow);
		assertEquals("没有找到该预约", get(R.string.appointment_cancelApp, tomorrow + "/1", "").getString("msg"));
		assertEquals("0", get(R.string.appointment_cancelApp, tomorrow + "/3", "").getString("ret"));
		book("type", "1", "starttime", tomorrow, "timepart", "09:00", "repairids", "2");
		String id = mine().getString("id");
		logIn();
		assertEquals("没有找到该预约", get(R.string.appointment_cancelApp, id, "").getString("msg"));
		assertEquals(1, ServiceEndpoints.appointments.stream().filter(a -> a.getString("id").equals(id)).count());
	}

	@Test
	public void theMaintenancePriceHasThePartsDueAtTheNext5000KmStep() throws Exception {
		assertEquals("[\"机油\",\"机油滤清器\"]", parts("4200"));
		assertEquals("[\"机油\",\"机油滤清器\",\"空气滤清器\",\"空调滤清器\",\"刹车油\"]", parts("39999"));
		assertEquals("请填写您的行驶公里数", get(R.string.appointment_maintain_price, "kilometres=").getString("msg"));
	}

	@Test
	public void aWrongPlateIsRefusedAndANewCarIsOnlyCurrentOnceSelected() throws Exception {
		assertEquals("车牌号格式不正确", post(R.string.update_carinfo, "carSeriesId", "2", "carlicense", "粤12345").getString("msg"));
		JSONObject user = post(R.string.update_carinfo, "carSeriesId", "2", "carlicense", "粤B20002").getJSONObject("data");
		assertEquals("粤A10001", user.getString("carNumber"));
		String carId = user.getJSONArray("carList").getJSONObject(1).getString("carId");
		user = post(R.string.account_select_car, "carId", carId).getJSONObject("data");
		assertEquals("粤B20002 B级轿车", user.getString("carNumber") + " " + user.getString("carSeries"));
	}

	@Test
	public void thePlateLimitFollowsTheWeekdayAndTheWeatherTheCityCode() throws Exception {
		JSONObject limit = get(R.string.plate_limit, "date=2026-12-17").getJSONObject("data"); // a Thursday
		assertEquals("4,9 5,0", limit.getString("today") + " " + limit.getString("tomorrow"));
		assertEquals("不限行", get(R.string.plate_limit, "date=2026-12-19").getJSONObject("data").getString("today"));
		assertEquals("广州", get(R.string.weather, "citycode=101280101").getJSONObject("weatherinfo").getString("city"));
		assertNull(get(R.string.weather, "citycode=1").getJSONObject("weatherinfo"));
	}

	/** Tomorrow in the maintenance schedule. */
	private JSONObject day() throws Exception {
		return get(R.string.appointment_date_list, "").getJSONObject("data").getJSONArray("list").getJSONObject(1);
	}

	private String parts(String kilometres) throws Exception {
		JSONArray items = get(R.string.appointment_maintain_price, "kilometres=" + kilometres).getJSONObject("data").getJSONArray("bmpList");
		JSONArray names = new JSONArray();
		items.forEach(item -> names.add(((JSONObject) item).getString("nameBmp")));
		return names.toJSONString();
	}

	/** The newest appointment of the logged-in owner. */
	private JSONObject mine() {
		String userId = Backend.users.values().stream().filter(u -> u.getString("phone").equals("1340000" + String.format("%04d", owners)))
				.findFirst().get().getString("userId");
		return ServiceEndpoints.appointments.stream().filter(a -> a.getString("userId").equals(userId)).reduce((a, b) -> b).get();
	}

	private JSONObject book(String... parts) throws Exception {
		return post(R.string.appointment_doApp, parts);
	}

	private JSONObject post(int url, String... parts) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		for (int i = 0; i < parts.length; i += 2) {
			entity.addPart(parts[i], new StringBody(parts[i + 1], Charset.forName("utf-8")));
		}
		return (JSONObject) HttpUtil.postRequest(new HttpRequest(context, entity, context.getString(url), "post"));
	}

	private JSONObject get(int url, String query) throws Exception {
		return get(url, "", query);
	}

	private JSONObject get(int url, String path, String query) throws Exception {
		return (JSONObject) HttpUtil.getRequest(new HttpRequest(context, query, context.getString(url) + path, "get"));
	}
}
