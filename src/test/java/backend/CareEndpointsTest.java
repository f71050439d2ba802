package backend;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The rules of the adviser's reminders, call-backs and rescues that the care jobs rest on. */
public class CareEndpointsTest {
	private static JSONObject adviser;
	private static String token;
	private static int owners = 0;
	private final LocalDate today = LocalDate.now();

	@BeforeClass
	public static void startBackend() {
		Backend.start();
		adviser = Backend.userByPhone("13900000001");
		token = Backend.login(adviser);
	}

	@Test
	public void eachReminderFallsDueFromTheCarsDatesAndVisits() {
		JSONObject owner = owner(car("new", today.minusDays(80), null), car("old", today.minusYears(2).plusDays(20), null),
				car("insured", null, today.plusDays(5)), car("later", null, today.plusDays(40)),
				car("serviced", today.minusYears(3).minusDays(100), null));
		JSONObject visit = ServiceEndpoints.appointment(owner, "2", today.minusMonths(6).plusDays(10).toString(), "09:00");
		visit.put("carId", "serviced");
		visit.put("processState", "5");
		ServiceEndpoints.appointments.add(visit);

		assertEquals("[SB-new, NJ-old, LS-old, BX-insured, DB-serviced]", kinds(owner).toString());
	}

	@Test
	public void anEmptyCauseAWrongStepOfARescueAndACallBackNotDueAreRefused() throws Exception {
		JSONObject owner = owner(car("insured", null, today.plusDays(5)));
		String remindId = "BX-" + owner.getString("userId") + "-insured-" + today.plusDays(5);
		assertEquals("请填写处理结果", call("saAddRemindEnd", "remindId", remindId, "content", " ").getString("msg"));
		assertEquals("[BX-insured]", kinds(owner).toString());

		JSONObject help = new JSONObject();
		help.put("helpId", Backend.newId());
		help.put("state", "0");
		ServiceEndpoints.rescues.add(help);
		assertEquals("救援尚未开始", call("completerescue", "helpId", help.getString("helpId")).getString("msg"));
		assertEquals("0", call("startrescue", "helpId", help.getString("helpId"), "helpPersonName", "李师傅", "helpPhone", "1").getString("ret"));
		assertEquals("救援已经开始", call("startrescue", "helpId", help.getString("helpId"), "helpPersonName", "赵师傅").getString("msg"));

		JSONObject booked = ServiceEndpoints.appointment(owner, "3", today.plusDays(2).toString(), "");
		ServiceEndpoints.appointments.add(booked);
		assertEquals("该预约无需回访", call("updateLastBack", "carMasterId", owner.getString("userId"),
				"appointmentId", booked.getString("id")).getString("msg"));
	}

	/** The reminders of the owner's cars that the adviser's list shows: kind and car. */
	private static List<String> kinds(JSONObject owner) {
		List<String> kinds = new ArrayList<String>();
		for (JSONObject r : CareEndpoints.reminders(adviser).values()) {
			String[] id = r.getString("id").split("-", 4);
			if (id[1].equals(owner.getString("userId")) && !CareEndpoints.endedReminders.containsKey(r.getString("id"))) {
				kinds.add(id[0] + "-" + id[2]);
			}
		}
		return kinds;
	}

	private static JSONObject owner(JSONObject... cars) {
		JSONObject owner = JSON.parseObject("{\"roleType\":\"carMaster\",\"shopCode\":\"4S0001\",\"name\":\"车主\",\"carList\":[]}");
		owner.put("phone", "1371400" + String.format("%04d", ++owners));
		owner.getJSONArray("carList").addAll(List.of(cars));
		return Backend.addUser(owner);
	}

	private static JSONObject car(String carId, LocalDate got, LocalDate insuranceEnd) {
		JSONObject car = new JSONObject();
		car.put("carId", carId);
		car.put("carNumber", "粤C" + carId);
		car.put("gotDate", got == null ? null : got.toString());
		car.put("insuranceExpireDate", insuranceEnd == null ? null : insuranceEnd.toString());
		return car;
	}

	/** An endpoint called as the adviser, its parameters in the query. */
	private static JSONObject call(String key, String... params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			query.append(i == 0 ? "?" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(Backend.BASE + key + query).openConnection();
		connection.setRequestProperty("token", token);
		try (InputStream in = connection.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
