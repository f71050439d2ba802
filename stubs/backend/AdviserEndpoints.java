/*
 * Part of the stand-in for the app's server (see Backend): the service adviser's appointments —
 * the lists by stage and their counts, confirming, cancelling and handing them to another
 * adviser, the calendar and working log by day, a reminded customer's arrival — and the walk-in
 * registrations (date list, the customer of a plate no owner has, car series, registering, the
 * registered list). The appointments are ServiceEndpoints.appointments (booked by owners); the
 * registrations are kept here.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class AdviserEndpoints {
	/**
	 * Registrations (appoitmentRegister), newest last, in the shape register_log sends: id, saId
	 * (the adviser who registered), personId, registerType ("1" walk-in, "2" booked for the
	 * customer), type (= registerItem: "1" repair, "2" maintenance), name, gender, cellNumber,
	 * carLicense, mileage, carSeriesId, carSeries (its name), createDate ("yyyy-MM-dd HH:mm"),
	 * startTime (the day at the shop), timePart (the time booked, "" for a walk-in).
	 */
	static final List<JSONObject> registrations = new ArrayList<JSONObject>();

	/** The list endpoints by the processState they show: to be confirmed ... call-back due. */
	private static final String[] STAGE_LISTS = {"toBeConfirmedList", "toBeforeDayList", "toBeforeHourList",
			"toArrivedShopList", "dc_list"};
	private static final String PLATE = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Za-z][A-Za-z0-9]{5,6}";
	/** How many days ahead a customer can be booked in, from tomorrow on. */
	private static final int BOOKING_DAYS = 7;

	static void register() {
		for (int i = 0; i < STAGE_LISTS.length; i++) {
			String state = String.valueOf(i);
			Backend.on(STAGE_LISTS[i], true, c -> Backend.ok(stage(c.user, state)));
		}
		Backend.on("app_untreated", true, AdviserEndpoints::counts);
		Backend.on("updateProcessState", true, AdviserEndpoints::moveOn);
		Backend.on("cancelAppointment", true, AdviserEndpoints::cancel);
		Backend.on("transferSA", true, AdviserEndpoints::transfer);
		Backend.on("app_work_count", true, AdviserEndpoints::countsByDay);
		Backend.on("appointmentworklog", true, AdviserEndpoints::workingLog);
		Backend.on("appointmentAffirm", true, AdviserEndpoints::arrived);
		Backend.on("datelist", true, c -> Backend.ok(dateList()));
		Backend.on("carSeriesTag", true, c -> Backend.ok(Backend.seedList("carSeries")));
		Backend.on("appoitmentRegister", true, AdviserEndpoints::register);
		Backend.on("register_log", true, AdviserEndpoints::registered);
	}

	/** An appointment the adviser sees: one booked with them, or with no adviser chosen. */
	private static boolean mine(JSONObject adviser, JSONObject a) {
		String saId = a.getString("saId");
		return saId == null || saId.isEmpty() || saId.equals(adviser.getString("userId"));
	}

	private static JSONArray stage(JSONObject adviser, String state) {
		JSONArray list = new JSONArray();
		for (JSONObject a : ServiceEndpoints.appointments) {
			if (mine(adviser, a) && state.equals(a.getString("processState"))) {
				list.add(a);
			}
		}
		return list;
	}

	private static JSONObject counts(Backend.Call c) {
		JSONObject data = new JSONObject(true);
		String[] names = {"confirm", "oneDay", "oneHour", "toShop"};
		int total = 0;
		for (int i = 0; i < names.length; i++) {
			int n = stage(c.user, String.valueOf(i)).size();
			data.put(names[i], n);
			total += n;
		}
		data.put("total", total);
		return Backend.ok(data);
	}

	/** The adviser's appointment with the id sent, or null. */
	private static JSONObject appointment(Backend.Call c) {
		for (JSONObject a : ServiceEndpoints.appointments) {
			if (a.getString("id").equals(c.get("appointmentId")) && mine(c.user, a)) {
				return a;
			}
		}
		return null;
	}

	/** Confirms the step the appointment is at and moves it to the next; the adviser takes it on. */
	private static JSONObject moveOn(Backend.Call c) {
		JSONObject a = appointment(c);
		if (a == null) {
			return Backend.fail("预约不存在");
		}
		int state = Integer.parseInt(a.getString("processState"));
		if (state >= STAGE_LISTS.length - 1) {
			return Backend.fail("该预约已到店");
		}
		a.put("processState", String.valueOf(state + 1));
		a.put("saId", c.user.getString("userId"));
		a.put("saName", AccountEndpoints.text(c.user, "nickName"));
		return Backend.ok(new JSONObject());
	}

	private static JSONObject cancel(Backend.Call c) {
		JSONObject a = appointment(c);
		if (a == null) {
			return Backend.fail("预约不存在");
		}
		ServiceEndpoints.appointments.remove(a);
		return Backend.ok(new JSONObject());
	}

	private static JSONObject transfer(Backend.Call c) {
		JSONObject a = appointment(c);
		JSONObject to = Backend.users.get(c.get("saId"));
		if (a == null) {
			return Backend.fail("预约不存在");
		}
		if (!ServiceEndpoints.staff(c.user, "sa").contains(to) || to == c.user) {
			return Backend.fail("请选择另一位服务顾问");
		}
		a.put("saId", to.getString("userId"));
		a.put("saName", AccountEndpoints.text(to, "nickName"));
		return Backend.ok(new JSONObject());
	}

	/** The customer of a reminder (its id after the key) came to the shop: the reminder ends. */
	private static JSONObject arrived(Backend.Call c) {
		String id = c.path.isEmpty() ? "" : c.path.get(0);
		if (!CareEndpoints.reminders(c.user).containsKey(id)) {
			return Backend.fail("提醒不存在");
		}
		JSONObject end = new JSONObject(true);
		end.put("remindId", id);
		end.put("content", "客户已到店");
		end.put("time", LocalDateTime.now().format(ServiceEndpoints.MINUTE));
		CareEndpoints.endedReminders.put(id, end);
		return Backend.ok(new JSONObject());
	}

	/** The adviser's appointments by the day they are booked for. */
	private static Map<String, JSONArray> byDay(JSONObject adviser) {
		Map<String, JSONArray> days = new TreeMap<String, JSONArray>();
		for (JSONObject a : ServiceEndpoints.appointments) {
			if (mine(adviser, a)) {
				days.computeIfAbsent(a.getString("startTime"), d -> new JSONArray()).add(a);
			}
		}
		return days;
	}

	private static JSONObject countsByDay(Backend.Call c) {
		JSONArray data = new JSONArray();
		for (Map.Entry<String, JSONArray> day : byDay(c.user).entrySet()) {
			JSONObject count = new JSONObject(true);
			count.put("date", day.getKey());
			count.put("count", String.valueOf(day.getValue().size()));
			data.add(count);
		}
		return Backend.ok(data);
	}

	/** The day's appointments; those still to be confirmed or moved on open their detail. */
	private static JSONObject workingLog(Backend.Call c) {
		JSONArray data = new JSONArray();
		for (Object o : byDay(c.user).getOrDefault(c.get("choiceDate"), new JSONArray())) {
			JSONObject row = new JSONObject(true);
			row.putAll((JSONObject) o);
			row.put("isClick", Integer.parseInt(row.getString("processState")) < STAGE_LISTS.length - 1);
			data.add(row);
		}
		return Backend.ok(data);
	}

	/** The registration times of the next days: all but those already booked for the item. */
	private static JSONObject dateList() {
		JSONObject data = new JSONObject(true);
		data.put("helpMaintain", freeTimes("2"));
		data.put("helpRepair", freeTimes("1"));
		return data;
	}

	private static JSONArray freeTimes(String item) {
		JSONArray days = new JSONArray();
		for (int i = 1; i <= BOOKING_DAYS; i++) {
			String date = LocalDate.now().plusDays(i).toString();
			JSONArray times = new JSONArray();
			for (Object part : Backend.seedList("timeParts")) {
				String time = ((JSONObject) part).getString("startTime");
				if (booked(item, date, time) == null) {
					JSONObject t = new JSONObject();
					t.put("startTime", time);
					times.add(t);
				}
			}
			JSONObject day = new JSONObject(true);
			day.put("date", date);
			day.put("times", times);
			days.add(day);
		}
		return days;
	}

	private static JSONObject booked(String item, String date, String time) {
		for (JSONObject r : registrations) {
			if (item.equals(r.getString("type")) && date.equals(r.getString("startTime"))
					&& time.equals(r.getString("timePart"))) {
				return r;
			}
		}
		return null;
	}

	private static JSONObject series(String seriesId) {
		for (Object s : Backend.seedList("carSeries")) {
			if (((JSONObject) s).getString("seriesId").equals(seriesId)) {
				return (JSONObject) s;
			}
		}
		return null;
	}

	/**
	 * get_carinfo for a plate no owner has (ServiceEndpoints answers for owners' cars): the customer
	 * last registered with it, else nobody yet (an empty object: the adviser adds them).
	 */
	static JSONObject carInfo(Backend.Call c) {
		String plate = c.get("carLicense");
		if (plate == null || !plate.matches(PLATE)) {
			return Backend.fail("车牌号格式不对");
		}
		JSONObject info = new JSONObject(true);
		for (int i = registrations.size() - 1; i >= 0; i--) {
			JSONObject r = registrations.get(i);
			if (plate.equalsIgnoreCase(r.getString("carLicense"))) {
				info.put("personId", r.getString("personId"));
				info.put("userId", "");
				info.put("name", r.getString("name"));
				info.put("gender", r.getString("gender"));
				info.put("phone", r.getString("cellNumber"));
				info.put("carSeriesId", r.getString("carSeriesId"));
				info.put("carSeriesName", r.getString("carSeries"));
				return Backend.ok(info);
			}
		}
		return Backend.ok(info);
	}

	private static JSONObject register(Backend.Call c) {
		String type = c.get("registerType");
		String item = c.get("registerItem");
		String date = c.get("toShopDate");
		String time = c.get("toShopTime") == null ? "" : c.get("toShopTime");
		JSONObject series = series(c.get("carSeriesId"));
		if (!"1".equals(type) && !"2".equals(type)) {
			return Backend.fail("请选择到店登记或代客预约");
		}
		if (!"1".equals(item) && !"2".equals(item)) {
			return Backend.fail("请选择保养或维修");
		}
		if (c.get("carLicense") == null || !c.get("carLicense").matches(PLATE)) {
			return Backend.fail("车牌号格式不对");
		}
		if (c.get("phone") == null || !c.get("phone").matches("1\\d{10}")) {
			return Backend.fail("手机号格式不对");
		}
		if (c.get("name") == null || c.get("name").trim().isEmpty()) {
			return Backend.fail("请填写名字");
		}
		if (series == null) {
			return Backend.fail("请选择车系");
		}
		if (date == null || date.isEmpty()) {
			return Backend.fail("请选择到店日期");
		}
		if ("2".equals(type) && (time.isEmpty() || booked(item, date, time) != null)) {
			return Backend.fail("该时段已被预约");
		}
		JSONObject r = new JSONObject(true);
		r.put("id", Backend.newId());
		r.put("saId", c.user.getString("userId"));
		r.put("personId", c.get("personId") == null || c.get("personId").isEmpty() ? Backend.newId() : c.get("personId"));
		r.put("registerType", type);
		r.put("type", item);
		r.put("name", c.get("name").trim());
		r.put("gender", c.get("gender") == null ? "" : c.get("gender"));
		r.put("cellNumber", c.get("phone"));
		r.put("carLicense", c.get("carLicense").toUpperCase());
		r.put("mileage", c.get("mileage") == null ? "" : c.get("mileage"));
		r.put("carSeriesId", series.getString("seriesId"));
		r.put("carSeries", series.getString("seriesName"));
		r.put("createDate", LocalDateTime.now().format(ServiceEndpoints.MINUTE));
		r.put("startTime", date);
		r.put("timePart", "2".equals(type) ? time : "");
		registrations.add(r);
		return Backend.ok(dateList());
	}

	/** The adviser's registrations, newest first, ten a page; timestamp is the last id sent. */
	private static JSONObject registered(Backend.Call c) {
		String before = c.get("timestamp");
		JSONArray page = new JSONArray();
		boolean more = false;
		for (int i = registrations.size() - 1; i >= 0; i--) {
			JSONObject r = registrations.get(i);
			if (!r.getString("saId").equals(c.user.getString("userId"))
					|| before != null && !before.isEmpty() && Long.parseLong(r.getString("id")) >= Long.parseLong(before)) {
				continue;
			}
			if (page.size() == 10) {
				more = true;
				break;
			}
			page.add(r);
		}
		JSONObject data = new JSONObject(true);
		data.put("registerList", page);
		data.put("timestamp", page.isEmpty() ? before : page.getJSONObject(page.size() - 1).getString("id"));
		data.put("isMore", more);
		return Backend.ok(data);
	}
}
