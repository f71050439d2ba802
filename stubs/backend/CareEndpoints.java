/*
 * Part of the stand-in for the app's server (see Backend): the service adviser's after-care —
 * call-backs after a finished appointment and the appointment's communication log, the notices
 * sent to an owner about an appointment, the reminders computed from the owners' cars (first and
 * regular maintenance, insurance renewal, annual inspection, lost customers) with their contact
 * records, end causes and messages, and the rescue jobs (the owners' rescue calls, the rescuers,
 * start and completion).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CareEndpoints {
	/** How many days ahead a date due makes a reminder. */
	static final int AHEAD = 30;
	/** Communication log lines of appointments (addRecord) and of reminders (saAddRemindRecord). */
	static final List<JSONObject> records = new ArrayList<JSONObject>();
	/** Reminders the adviser ended (saAddRemindEnd), by reminder id: remindId, content, time. */
	static final Map<String, JSONObject> endedReminders = new LinkedHashMap<String, JSONObject>();
	/** The seed's rescuers: personid, name, phone, shopCode. */
	static final JSONArray rescuers = new JSONArray();

	/** The reminder kinds: the list key the app reads, the id prefix and the owner's remindType. */
	private static final String[][] KINDS = {{"firstInsure", "SB", "1"}, {"fixationInsure", "DB", "3"},
			{"InsuranceExpire", "BX", "4"}, {"gotDate", "NJ", "5"}, {"lastBack", "LS", "6"}};

	static void register() {
		rescuers.addAll(Backend.seedList("rescueWorkers"));
		Backend.on("updateLastBack", true, CareEndpoints::callBackDone);
		Backend.on("addRecord", true, c -> record(c, c.get("appointmentId"), "appointment", appointment(c.get("appointmentId")) != null));
		Backend.on("remind_msg", true, CareEndpoints::noticeText);
		Backend.on("to_remind_msg", true, CareEndpoints::sendNotice);
		Backend.on("saRemindListsa", true, CareEndpoints::reminderLists);
		Backend.on("saAddRemindRecord", true, c -> record(c, c.get("remindId"), c.get("type"), reminders(c.user).containsKey(c.get("remindId"))));
		Backend.on("saAddRemindEnd", true, CareEndpoints::endReminder);
		Backend.on("saSendRemindPush", true, CareEndpoints::sendReminder);
		Backend.on("gethelplist", true, CareEndpoints::rescueList);
		Backend.on("gethelpworkers", true, CareEndpoints::rescuerList);
		Backend.on("startrescue", true, CareEndpoints::startRescue);
		Backend.on("completerescue", true, CareEndpoints::completeRescue);
	}

	static JSONObject appointment(String id) {
		for (JSONObject a : ServiceEndpoints.appointments) {
			if (a.getString("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private static String now() {
		return LocalDateTime.now().format(ServiceEndpoints.MINUTE);
	}

	private static boolean blank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** The call-back of a finished appointment is done: it leaves the call-back list. */
	private static JSONObject callBackDone(Backend.Call c) {
		JSONObject a = appointment(c.get("appointmentId"));
		if (a == null || !a.getString("carMasterId").equals(c.get("carMasterId"))) {
			return Backend.fail("预约不存在");
		}
		if (!"4".equals(a.getString("processState"))) {
			return Backend.fail("该预约无需回访");
		}
		a.put("processState", "5");
		a.put("lastBack", now());
		return Backend.ok(new JSONObject());
	}

	/** A line of a communication log; an empty one or one of an unknown object is refused. */
	private static JSONObject record(Backend.Call c, String objId, String type, boolean known) {
		if (!known) {
			return Backend.fail("记录对象不存在");
		}
		if (blank(c.get("content"))) {
			return Backend.fail("请填写沟通记录");
		}
		JSONObject r = new JSONObject(true);
		r.put("objId", objId);
		r.put("type", type);
		r.put("content", c.get("content").trim());
		r.put("saId", c.user.getString("userId"));
		r.put("time", now());
		records.add(r);
		return ServiceEndpoints.done("沟通记录已保存");
	}

	/** The notice text offered for an appointment at a step of its handling. */
	private static JSONObject noticeText(Backend.Call c) {
		JSONObject a = appointment(c.get("appointmentId"));
		if (a == null) {
			return Backend.fail("预约不存在");
		}
		String[] types = {"", "维修", "保养", "验车"};
		String type = types["123".indexOf(a.getString("type")) + 1];
		String when = (a.getString("startTime") + " " + a.getString("timePart")).trim();
		String[] steps = {"您的%s预约（%s）已收到，我们将尽快确认。", "提醒您：您有一个%s预约在明天（%s），请按时到店。",
				"提醒您：您的%s预约（%s）将在一小时后开始，请按时到店。", "您的车辆已到店，正在进行%s（预约时间%s）。",
				"您的%s（%s）已完成，感谢您的信任，欢迎对我们的服务提出意见。"};
		int step = Math.max(0, "01234".indexOf(c.get("step") == null ? "0" : c.get("step")));
		String text = String.format(steps[step], type, when);
		JSONObject data = new JSONObject();
		data.put("content", a.getString("carLicense") + "车主" + a.getString("name") + "：" + text);
		return Backend.ok(data);
	}

	/** A notice to the owner of an appointment: it shows among the owner's system messages. */
	private static JSONObject sendNotice(Backend.Call c) {
		JSONObject a = appointment(c.get("appointmentId"));
		if (a == null) {
			return Backend.fail("预约不存在");
		}
		if (blank(c.get("content"))) {
			return Backend.fail("请填写内容");
		}
		FriendsEndpoints.message(a.getString("carMasterId"), "system", 7, null, c.get("content").trim()).put("objId", a.getString("id"));
		return Backend.ok(new JSONObject());
	}

	/** The owners of the adviser's shop. */
	private static List<JSONObject> owners(JSONObject adviser) {
		List<JSONObject> owners = new ArrayList<JSONObject>();
		for (JSONObject u : Backend.users.values()) {
			if ("carMaster".equals(u.getString("roleType")) && adviser.getString("shopCode").equals(u.getString("shopCode"))) {
				owners.add(u);
			}
		}
		return owners;
	}

	private static LocalDate date(String text) {
		try {
			return LocalDate.parse(text.substring(0, 10));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The day of the car's last finished visit of a type ("" any), or null. */
	private static LocalDate lastVisit(JSONObject owner, String carId, String type) {
		LocalDate last = null;
		for (JSONObject a : ServiceEndpoints.appointments) {
			LocalDate day = date(a.getString("startTime"));
			if (a.getString("carMasterId").equals(owner.getString("userId")) && carId.equals(a.getString("carId"))
					&& (type.isEmpty() || type.equals(a.getString("type"))) && a.getString("processState").matches("[45]")
					&& day != null && (last == null || day.isAfter(last))) {
				last = day;
			}
		}
		return last;
	}

	/**
	 * The day each kind of reminder is due for a car, or null: first maintenance three months
	 * after the car was got, while none was done in its first year; regular maintenance six months after the last;
	 * insurance renewal on the insurance's end; annual inspection on the anniversary of getting
	 * the car; a lost customer a year after the last visit (or after getting the car).
	 */
	private static LocalDate[] dueDays(JSONObject owner, JSONObject car, LocalDate today) {
		String carId = car.getString("carId") == null ? "" : car.getString("carId");
		LocalDate got = date(car.getString("gotDate"));
		LocalDate maintained = lastVisit(owner, carId, "2");
		LocalDate visited = lastVisit(owner, carId, "");
		LocalDate inspection = got == null ? null : got.plusYears(1);
		while (inspection != null && inspection.isBefore(today)) {
			inspection = inspection.plusYears(1);
		}
		LocalDate lastSeen = visited != null ? visited : got;
		boolean firstDue = got != null && maintained == null && got.isAfter(today.minusYears(1));
		return new LocalDate[] {firstDue ? got.plusMonths(3) : null,
				maintained == null ? null : maintained.plusMonths(6), date(car.getString("insuranceExpireDate")),
				inspection, lastSeen == null ? null : lastSeen.plusYears(1)};
	}

	/** Every reminder of the adviser's owners' cars due within AHEAD days (or overdue), by id. */
	static Map<String, JSONObject> reminders(JSONObject adviser) {
		Map<String, JSONObject> reminders = new LinkedHashMap<String, JSONObject>();
		LocalDate today = LocalDate.now();
		for (JSONObject owner : owners(adviser)) {
			JSONArray cars = owner.getJSONArray("carList");
			for (int i = 0; cars != null && i < cars.size(); i++) {
				JSONObject car = cars.getJSONObject(i);
				LocalDate[] due = dueDays(owner, car, today);
				for (int k = 0; k < KINDS.length; k++) {
					if (due[k] != null && !due[k].isAfter(today.plusDays(AHEAD))) {
						JSONObject r = reminder(owner, car, due[k]);
						r.put("id", KINDS[k][1] + "-" + owner.getString("userId") + "-" + car.getString("carId") + "-" + due[k]);
						r.put("kind", k);
						reminders.put(r.getString("id"), r);
					}
				}
			}
		}
		return reminders;
	}

	/** A reminder in the REMIND shape the adviser's list and detail read. */
	private static JSONObject reminder(JSONObject owner, JSONObject car, LocalDate due) {
		JSONObject profile = AccountEndpoints.profile(owner);
		JSONObject r = new JSONObject(true);
		String name = AccountEndpoints.text(owner, "name");
		r.put("personname", name.isEmpty() ? profile.getString("nickName") : name);
		r.put("carSeries", AccountEndpoints.text(car, "carSeries"));
		r.put("carlicense", AccountEndpoints.text(car, "carNumber"));
		r.put("personcallnum", AccountEndpoints.text(owner, "phone"));
		r.put("insuranceCompany", AccountEndpoints.text(car, "insuranceCompany"));
		r.put("gotdate", AccountEndpoints.text(car, "gotDate"));
		r.put("lastTime", due.toString());
		r.put("userid", owner.getString("userId"));
		r.put("nickName", profile.getString("nickName"));
		r.put("avantaImageUrl", profile.getString("avantaImageUrl"));
		r.put("gender", profile.getString("gender"));
		r.put("driving", profile.getString("driving"));
		return r;
	}

	/** The adviser's open reminders, one list per kind. */
	private static JSONObject reminderLists(Backend.Call c) {
		JSONObject data = new JSONObject(true);
		for (String[] kind : KINDS) {
			data.put(kind[0], new JSONArray());
		}
		data.put("secondInsure", new JSONArray());
		data.put("dateTaskList", new JSONArray());
		for (JSONObject r : reminders(c.user).values()) {
			if (!endedReminders.containsKey(r.getString("id"))) {
				JSONObject item = (JSONObject) r.clone();
				item.remove("kind");
				data.getJSONArray(KINDS[r.getIntValue("kind")][0]).add(item);
			}
		}
		return Backend.ok(data);
	}

	/** Ends a reminder with its cause; an empty cause is refused. */
	private static JSONObject endReminder(Backend.Call c) {
		if (!reminders(c.user).containsKey(c.get("remindId"))) {
			return Backend.fail("提醒不存在");
		}
		if (blank(c.get("content"))) {
			return Backend.fail("请填写处理结果");
		}
		JSONObject end = new JSONObject(true);
		end.put("remindId", c.get("remindId"));
		end.put("content", c.get("content").trim());
		end.put("time", now());
		endedReminders.put(c.get("remindId"), end);
		return Backend.ok(new JSONObject());
	}

	/** A message about a reminder to its owner: it shows among the owner's system messages. */
	private static JSONObject sendReminder(Backend.Call c) {
		JSONObject r = reminders(c.user).get(c.get("remindId"));
		if (r == null) {
			return Backend.fail("提醒不存在");
		}
		if (blank(c.get("content"))) {
			return Backend.fail("请填写内容");
		}
		int type = Integer.parseInt(KINDS[r.getIntValue("kind")][2]);
		FriendsEndpoints.message(r.getString("userid"), "system", type, null, c.get("content").trim()).put("objId", r.getString("id"));
		return Backend.ok(new JSONObject());
	}

	private static JSONObject rescue(String helpId) {
		for (JSONObject h : ServiceEndpoints.rescues) {
			if (h.getString("helpId").equals(helpId)) {
				return h;
			}
		}
		return null;
	}

	/** The rescue calls of the adviser's shop's owners not yet done, the newest first. */
	private static JSONObject rescueList(Backend.Call c) {
		JSONArray list = new JSONArray();
		for (JSONObject h : ServiceEndpoints.rescues) {
			JSONObject owner = Backend.users.get(h.getString("userId"));
			if (!"2".equals(h.getString("state")) && owner != null
					&& c.user.getString("shopCode").equals(owner.getString("shopCode"))) {
				list.add(0, h);
			}
		}
		return Backend.ok(list);
	}

	private static JSONObject rescuerList(Backend.Call c) {
		JSONArray list = new JSONArray();
		for (Object o : rescuers) {
			JSONObject w = (JSONObject) o;
			if (c.user.getString("shopCode").equals(w.getString("shopCode"))) {
				JSONObject item = new JSONObject(true);
				item.put("personid", w.getString("personid"));
				item.put("name", w.getString("name"));
				item.put("phone", w.getString("phone"));
				list.add(item);
			}
		}
		return Backend.ok(list);
	}

	/** A rescuer sets out to a waiting rescue call. */
	private static JSONObject startRescue(Backend.Call c) {
		JSONObject h = rescue(c.get("helpId"));
		if (h == null) {
			return Backend.fail("救援请求不存在");
		}
		if (!"0".equals(h.getString("state"))) {
			return Backend.fail("救援已经开始");
		}
		if (blank(c.get("helpPersonName"))) {
			return Backend.fail("请选择救援人员");
		}
		h.put("helpPersonName", c.get("helpPersonName").trim());
		h.put("helpPersonPhone", c.get("helpPhone") == null ? "" : c.get("helpPhone").trim());
		h.put("state", "1");
		return Backend.ok(new JSONObject());
	}

	/** A rescue under way is done: it leaves the rescue list. */
	private static JSONObject completeRescue(Backend.Call c) {
		JSONObject h = rescue(c.get("helpId"));
		if (h == null) {
			return Backend.fail("救援请求不存在");
		}
		if (!"1".equals(h.getString("state"))) {
			return Backend.fail("救援尚未开始");
		}
		h.put("state", "2");
		return Backend.ok(new JSONObject());
	}
}
