/*
 * Part of the stand-in for the app's server (see Backend): the car owner's service tab — car
 * data, maintenance, repair and inspection appointments, the service adviser, the shop's staff,
 * rescue calls, and the weather and plate-limit requests. It owns the appointment and rescue
 * records that the adviser's side lists and changes.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServiceEndpoints {
	/**
	 * Appointments the owners booked (appointment_doApp), each in the APPT shape the adviser's
	 * lists send: id; type ("1" repair, "2" maintenance, "3" inspection); processState ("0" to be
	 * confirmed, "1" confirm a day before, "2" an hour before, "3" arrived, "4" call-back due);
	 * the owner: carMasterId (= userId), nickName, avantaImageUrl, gender, driving, name,
	 * cellNumber; the car: carId, carLicense, carSeries, carModel, buyDate, lastTime, mileage;
	 * createDate and time ("yyyy-MM-dd HH:mm", when booked), startTime ("yyyy-MM-dd", the day),
	 * timePart (the slot, "" for an inspection), toStoreDates, discount, msg; the adviser: saId,
	 * saName; appSetId (the day's schedule id) and repairids (JSONArray of repairId). A cancelled
	 * appointment (by owner or adviser) is removed from the list.
	 */
	public static final List<JSONObject> appointments = new CopyOnWriteArrayList<JSONObject>();

	/**
	 * Rescue calls (sendhelpinfo), in the HELP shape the adviser's list sends: helpId; the owner:
	 * userId, nickName, avantaImage, gender, driving, name, carMasterPhone (the phone sent);
	 * carLicense, carModel, carSeries; location (address text), lat, lng; createDate
	 * ("yyyy-MM-dd HH:mm"); the rescuer: helpPersonName, helpPersonPhone ("" until startrescue);
	 * state ("0" waiting, "1" rescue under way, "2" done).
	 */
	public static final List<JSONObject> rescues = new ArrayList<JSONObject>();

	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static final String[] TYPE_NAMES = {"", "维修预约", "保养预约", "年检预约"};
	static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	/** How many days ahead the schedules reach (today included, which cannot be booked). */
	static final int DAYS = 14;

	static void register() {
		Backend.on("update_carinfo", true, ServiceEndpoints::updateCar);
		Backend.on("account_select_car", true, ServiceEndpoints::selectCar);
		Backend.on("get_carinfo", true, ServiceEndpoints::carOwner);
		Backend.on("getsaList", true, c -> {
			JSONObject data = new JSONObject();
			JSONArray list = new JSONArray();
			for (JSONObject sa : staff(c.user, "sa")) {
				list.add(saBlock(sa));
			}
			data.put("list", list);
			return Backend.ok(data);
		});
		Backend.on("account_select_sa", true, ServiceEndpoints::selectSa);
		Backend.on("get_shop_staff", true, ServiceEndpoints::shopStaff);
		Backend.on("appointment_date_list", true, c -> dateList(c, "2"));
		Backend.on("repairDateList", true, c -> dateList(c, "1"));
		Backend.on("validateDateList", true, c -> dateList(c, "3"));
		Backend.on("appointment_maintain_situation", true, c -> {
			JSONObject data = new JSONObject();
			data.put("list", slots(c, "2"));
			return Backend.ok(data);
		});
		Backend.on("getrepairtime_list", true, c -> Backend.ok(slots(c, "1")));
		Backend.on("repairproject_list", true, c -> Backend.ok(Backend.seedList("repairProjects")));
		Backend.on("appointment_maintain_price", true, ServiceEndpoints::price);
		Backend.on("appointment_doApp", true, ServiceEndpoints::book);
		Backend.on("appointment_cancelApp", true, ServiceEndpoints::cancel);
		Backend.on("appointment_list", true, ServiceEndpoints::myAppointments);
		Backend.on("getrescuephone", true, c -> Backend.ok(Backend.seed.getJSONObject("rescuePhones")
				.getJSONObject(c.user.getString("shopCode"))));
		Backend.on("sendhelpinfo", true, ServiceEndpoints::rescue);
		Backend.on("weather", false, ServiceEndpoints::weather);
		Backend.on("plate_limit", false, ServiceEndpoints::plateLimit);
	}

	/** Adds a car (no carId) or changes one of the user's cars; the first car becomes the current one. */
	private static JSONObject updateCar(Backend.Call c) {
		JSONArray cars = c.user.getJSONArray("carList");
		JSONObject car = null;
		if (c.get("carId") != null) {
			car = car(c.user, c.get("carId"));
			if (car == null) {
				return Backend.fail("车辆不存在");
			}
		}
		String plate = c.get("carlicense");
		if (plate != null && !plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
			return Backend.fail("车牌号格式不正确");
		}
		if (car == null) {
			if (plate == null || c.get("carSeriesId") == null) {
				return Backend.fail("请填写车牌号和车系");
			}
			car = new JSONObject(true);
			car.put("carId", Backend.newId());
			car.put("is_default", cars.isEmpty());
			cars.add(car);
		}
		String[][] names = {{"carSeriesId", "carSeriesId"}, {"carlicense", "carNumber"}, {"engine", "engine"},
				{"carDriver", "carDriver"}, {"gotDate", "gotDate"}, {"lastInsurance", "insuranceExpireDate"}};
		for (String[] name : names) {
			if (c.get(name[0]) != null) {
				car.put(name[1], c.get(name[0]));
			}
		}
		for (Object series : Backend.seedList("carSeries")) {
			if (((JSONObject) series).getString("seriesId").equals(car.getString("carSeriesId"))) {
				car.put("carSeries", ((JSONObject) series).getString("seriesName"));
			}
		}
		if (car.getBooleanValue("is_default")) {
			useCar(c.user, car);
		}
		return Backend.ok(AccountEndpoints.userReply(c.user, c.token));
	}

	private static JSONObject selectCar(Backend.Call c) {
		JSONObject car = car(c.user, c.get("carId"));
		if (car == null) {
			return Backend.fail("车辆不存在");
		}
		for (Object other : c.user.getJSONArray("carList")) {
			((JSONObject) other).put("is_default", other == car);
		}
		useCar(c.user, car);
		return Backend.ok(AccountEndpoints.userReply(c.user, c.token));
	}

	static JSONObject car(JSONObject user, String carId) {
		for (Object car : user.getJSONArray("carList")) {
			if (((JSONObject) car).getString("carId").equals(carId)) {
				return (JSONObject) car;
			}
		}
		return null;
	}

	/** The current car's data are the user's car fields. */
	private static void useCar(JSONObject user, JSONObject car) {
		String[][] names = {{"carId", "carId"}, {"carSeriesId", "carSeriesId"}, {"carSeries", "carSeries"},
				{"carNumber", "carNumber"}, {"engine", "engine"}, {"carDriver", "carDriver"}, {"gotDate", "gotDate"},
				{"insuranceExpireDate", "insuranceExpireDate"}, {"insuranceExpireDate", "lastInsurance"}};
		for (String[] name : names) {
			user.put(name[1], car.getString(name[0]));
		}
	}

	/** The owner of a plate number, for the adviser's walk-in registration. */
	private static JSONObject carOwner(Backend.Call c) {
		for (JSONObject user : Backend.users.values()) {
			for (Object car : user.getJSONArray("carList") == null ? new JSONArray() : user.getJSONArray("carList")) {
				if (c.get("carLicense") != null && c.get("carLicense").equals(((JSONObject) car).getString("carNumber"))) {
					JSONObject data = new JSONObject(true);
					data.put("personId", AccountEndpoints.text(user, "personId"));
					data.put("userId", user.getString("userId"));
					data.put("name", AccountEndpoints.text(user, "name"));
					data.put("gender", AccountEndpoints.text(user, "gender"));
					data.put("phone", AccountEndpoints.text(user, "phone"));
					data.put("carSeriesId", ((JSONObject) car).getString("carSeriesId"));
					data.put("carSeriesName", ((JSONObject) car).getString("carSeries"));
					return Backend.ok(data);
				}
			}
		}
		return AdviserEndpoints.carInfo(c);
	}

	/** The staff of the user's shop with the role, or all staff for null. */
	static List<JSONObject> staff(JSONObject user, String role) {
		List<JSONObject> staff = new ArrayList<JSONObject>();
		for (JSONObject u : Backend.users.values()) {
			if (!"carMaster".equals(u.getString("roleType")) && (role == null || role.equals(u.getString("roleType")))
					&& user.getString("shopCode").equals(u.getString("shopCode"))) {
				staff.add(u);
			}
		}
		return staff;
	}

	/** The SA block of the appointment screens and adviser lists. */
	static JSONObject saBlock(JSONObject sa) {
		JSONObject block = new JSONObject(true);
		block.put("sa_id", sa.getString("userId"));
		block.put("sa_userId", sa.getString("userId"));
		block.put("sa_name", AccountEndpoints.text(sa, "nickName"));
		block.put("sa_cellnumber", AccountEndpoints.text(sa, "phone"));
		block.put("sa_avantaImageUrl", AccountEndpoints.text(sa, "avantaImage"));
		block.put("sa_gender", AccountEndpoints.text(sa, "gender"));
		block.put("sa_roleName", post(sa));
		return block;
	}

	private static String post(JSONObject staff) {
		return staff.getString("personPost") != null ? staff.getString("personPost")
				: "sa".equals(staff.getString("roleType")) ? "服务顾问" : "";
	}

	private static JSONObject selectSa(Backend.Call c) {
		JSONObject sa = Backend.users.get(c.get("saId"));
		if (sa == null || !staff(c.user, "sa").contains(sa)) {
			return Backend.fail("该服务顾问不存在");
		}
		c.user.put("saId", sa.getString("userId"));
		c.user.put("saName", AccountEndpoints.text(sa, "nickName"));
		return done("已选择服务顾问");
	}

	private static JSONObject shopStaff(Backend.Call c) {
		JSONArray list = new JSONArray();
		for (JSONObject u : staff(c.user, null)) {
			JSONObject p = new JSONObject(true);
			p.put("userId", u.getString("userId"));
			p.put("nickName", AccountEndpoints.text(u, "nickName"));
			p.put("avantaImageUrl", AccountEndpoints.text(u, "avantaImage"));
			p.put("gender", AccountEndpoints.text(u, "gender"));
			p.put("personPost", post(u));
			p.put("signiture", AccountEndpoints.text(u, "signiture"));
			p.put("phone", AccountEndpoints.text(u, "phone"));
			list.add(p);
		}
		return Backend.ok(list);
	}

	/** The user's appointment of the type on the day, or null. */
	static JSONObject own(JSONObject user, String type, String day) {
		for (JSONObject a : appointments) {
			if (a.getString("userId").equals(user.getString("userId")) && a.getString("type").equals(type)
					&& a.getString("startTime").equals(day)) {
				return a;
			}
		}
		return null;
	}

	/** How many appointments of the type are booked on the day (in the slot, when one is given). */
	static int booked(String type, String day, String timePart) {
		int n = 0;
		for (JSONObject a : appointments) {
			if (a.getString("type").equals(type) && a.getString("startTime").equals(day)
					&& (timePart == null || timePart.equals(a.getString("timePart")))) {
				n++;
			}
		}
		return n;
	}

	/** The schedule of the next days for the type: the adviser, one DAY per day from today. */
	private static JSONObject dateList(Backend.Call c, String type) {
		JSONObject data = new JSONObject(true);
		JSONObject sa = Backend.users.get(AccountEndpoints.text(c.user, "saId"));
		data.put("sa", sa == null ? new JSONObject() : saBlock(sa));
		JSONArray list = new JSONArray();
		LocalDate today = LocalDate.now();
		for (int i = 0; i < DAYS; i++) {
			LocalDate day = today.plusDays(i);
			JSONObject own = own(c.user, type, day.toString());
			JSONObject d = new JSONObject(true);
			d.put("date", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
			d.put("monthday", day.getMonthValue() + "-" + day.getDayOfMonth());
			d.put("week", WEEK[day.getDayOfWeek().getValue() - 1]);
			d.put("appSetId", type + day.format(DateTimeFormatter.BASIC_ISO_DATE));
			d.put("isHave", own == null ? "no" : "yes");
			d.put("appId", own == null ? "" : own.getString("id"));
			d.put("mileage", own == null ? "" : own.getString("mileage"));
			d.put("dateFlag", i == 0 ? "today" : "");
			int free = 0;
			int discount = 0;
			if (type.equals("3")) {
				free = Backend.seed.getIntValue("inspectionsPerDay") - booked(type, day.toString(), null);
			} else {
				for (Object o : Backend.seedList("timeParts")) {
					JSONObject part = (JSONObject) o;
					int left = part.getIntValue("maxNum") - booked(type, day.toString(), part.getString("startTime"));
					free += left;
					if (type.equals("2") && left > 0 && part.getIntValue("discount") > 0
							&& (discount == 0 || part.getIntValue("discount") < discount)) {
						discount = part.getIntValue("discount");
					}
				}
			}
			d.put("surplusNum", Math.max(free, 0));
			d.put("discount", discount);
			d.put("repairList", own == null ? new JSONArray() : repairList(own));
			list.add(d);
		}
		data.put("list", list);
		data.put("specificList", new JSONArray());
		return Backend.ok(data);
	}

	static JSONArray repairList(JSONObject appointment) {
		JSONArray list = new JSONArray();
		for (Object project : Backend.seedList("repairProjects")) {
			if (appointment.getJSONArray("repairids").contains(((JSONObject) project).getString("repairId"))) {
				list.add(project);
			}
		}
		return list;
	}

	/** The time slots of a day (choiceDate): start, discount, places left, whether one booked it. */
	private static JSONArray slots(Backend.Call c, String type) {
		JSONObject own = own(c.user, type, c.get("choiceDate"));
		JSONArray list = new JSONArray();
		for (Object o : Backend.seedList("timeParts")) {
			JSONObject part = (JSONObject) o;
			JSONObject slot = new JSONObject(true);
			slot.put("startTime", part.getString("startTime"));
			slot.put("discount", type.equals("2") ? part.getIntValue("discount") : 0);
			slot.put("maxNum", String.valueOf(part.getIntValue("maxNum")
					- booked(type, c.get("choiceDate"), part.getString("startTime"))));
			slot.put("isHave", own != null && own.getString("timePart").equals(part.getString("startTime")) ? "yes" : "no");
			list.add(slot);
		}
		return list;
	}

	/** The maintenance due at the next 5000 km step: the work price and the parts it needs. */
	private static JSONObject price(Backend.Call c) {
		int km;
		try {
			km = (int) Float.parseFloat(c.get("kilometres"));
		} catch (RuntimeException e) {
			return Backend.fail("请填写您的行驶公里数");
		}
		JSONObject maintenance = Backend.seed.getJSONObject("maintenance");
		int step = maintenance.getIntValue("stepKm");
		int due = Math.max(1, (km + step - 1) / step) * step;
		JSONArray items = new JSONArray();
		for (Object o : maintenance.getJSONArray("items")) {
			JSONObject item = (JSONObject) o;
			if (due % item.getIntValue("everyKm") == 0) {
				JSONObject bmp = new JSONObject(true);
				bmp.put("nameBmp", item.getString("nameBmp"));
				bmp.put("priceBmp", item.getFloatValue("priceBmp"));
				items.add(bmp);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("cost", maintenance.getFloatValue("workPrice"));
		data.put("bmpList", items);
		return Backend.ok(data);
	}

	/** Books an appointment of the user's current car: type 1 repair, 2 maintenance, 3 inspection. */
	private static JSONObject book(Backend.Call c) {
		String type = c.get("type");
		if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
			return Backend.fail("预约类型不正确");
		}
		if (AccountEndpoints.text(c.user, "carNumber").isEmpty()) {
			return Backend.fail("请先添加车辆");
		}
		LocalDate day;
		try {
			day = LocalDate.parse(c.get("starttime"));
		} catch (RuntimeException e) {
			return Backend.fail("请选择预约日期");
		}
		if (!day.isAfter(LocalDate.now()) || day.isAfter(LocalDate.now().plusDays(DAYS - 1))) {
			return Backend.fail("该日期不可预约");
		}
		if (own(c.user, type, day.toString()) != null) {
			return Backend.fail("您当天已有" + TYPE_NAMES[Integer.parseInt(type)]);
		}
		String timePart = null;
		if (type.equals("3")) {
			if (booked(type, day.toString(), null) >= Backend.seed.getIntValue("inspectionsPerDay")) {
				return Backend.fail("当天预约已满");
			}
		} else {
			timePart = c.get("timepart");
			JSONObject part = null;
			for (Object o : Backend.seedList("timeParts")) {
				if (((JSONObject) o).getString("startTime").equals(timePart)) {
					part = (JSONObject) o;
				}
			}
			if (part == null) {
				return Backend.fail("请选择预约时间");
			}
			if (booked(type, day.toString(), timePart) >= part.getIntValue("maxNum")) {
				return Backend.fail("该时段已约满");
			}
		}
		if (type.equals("1") && c.all("repairids").isEmpty()) {
			return Backend.fail("请选择维修项目");
		}
		if (type.equals("2")) {
			c.user.put("mileage", c.get("kilometres"));
		}
		JSONObject a = appointment(c.user, type, day.toString(), timePart);
		a.put("appSetId", c.get("appSetId") == null ? "" : c.get("appSetId"));
		a.put("repairids", new JSONArray(new ArrayList<Object>(c.all("repairids"))));
		if (type.equals("2")) {
			for (Object o : Backend.seedList("timeParts")) {
				if (((JSONObject) o).getString("startTime").equals(timePart)) {
					a.put("discount", ((JSONObject) o).getString("discount"));
				}
			}
		}
		appointments.add(a);
		return done("预约成功");
	}

	/** Cancels one's appointment: by its id (appointment_cancelApp/<id>) or by day and type (/<date>/<type>). */
	private static JSONObject cancel(Backend.Call c) {
		JSONObject a = null;
		if (c.path.size() == 2) {
			a = own(c.user, c.path.get(1), c.path.get(0));
		} else if (c.path.size() == 1) {
			for (JSONObject one : appointments) {
				if (one.getString("id").equals(c.path.get(0)) && one.getString("userId").equals(c.user.getString("userId"))) {
					a = one;
				}
			}
		}
		if (a == null) {
			return Backend.fail("没有找到该预约");
		}
		appointments.remove(a);
		return done("已取消预约");
	}

	/** The service tab's list: one's appointments by day. */
	private static JSONObject myAppointments(Backend.Call c) {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject a : appointments) {
			if (a.getString("userId").equals(c.user.getString("userId"))) {
				mine.add(a);
			}
		}
		mine.sort(Comparator.comparing((JSONObject a) -> a.getString("startTime")));
		JSONArray list = new JSONArray();
		for (JSONObject a : mine) {
			JSONObject row = new JSONObject(true);
			row.put("appId", a.getString("id"));
			row.put("carNumber", a.getString("carLicense"));
			row.put("choiceDate", (a.getString("startTime") + " " + a.getString("timePart")).trim());
			row.put("type", TYPE_NAMES[Integer.parseInt(a.getString("type"))]);
			list.add(row);
		}
		return Backend.ok(list);
	}

	/** A rescue call from where the owner is. */
	private static JSONObject rescue(Backend.Call c) {
		if (c.get("phone") == null || c.get("phone").isEmpty()) {
			return Backend.fail("请填写联系电话");
		}
		if (c.get("location") == null || c.get("location").isEmpty()) {
			return Backend.fail("请填写联系地址");
		}
		JSONObject profile = AccountEndpoints.profile(c.user);
		JSONObject h = new JSONObject(true);
		h.put("helpId", Backend.newId());
		h.put("userId", c.user.getString("userId"));
		h.put("nickName", profile.getString("nickName"));
		h.put("avantaImage", profile.getString("avantaImageUrl"));
		h.put("gender", profile.getString("gender"));
		h.put("driving", profile.getString("driving"));
		h.put("name", AccountEndpoints.text(c.user, "name"));
		h.put("carMasterPhone", c.get("phone"));
		h.put("carLicense", AccountEndpoints.text(c.user, "carNumber"));
		h.put("carModel", AccountEndpoints.text(c.user, "carmodel"));
		h.put("carSeries", AccountEndpoints.text(c.user, "carSeries"));
		h.put("location", c.get("location"));
		h.put("lat", c.get("lat"));
		h.put("lng", c.get("lng"));
		h.put("createDate", LocalDateTime.now().format(MINUTE));
		h.put("helpPersonName", "");
		h.put("helpPersonPhone", "");
		h.put("state", "0");
		rescues.add(h);
		return done("救援信息已发送");
	}

	/** The weather of the city whose code was sent, in the weather service's "weatherinfo" form. */
	private static JSONObject weather(Backend.Call c) {
		JSONObject reply = new JSONObject();
		JSONObject city = Backend.seed.getJSONObject("weather").getJSONObject(c.get("citycode"));
		if (city != null) {
			JSONObject info = new JSONObject(city);
			info.put("cityid", c.get("citycode"));
			reply.put("weatherinfo", info);
		}
		return reply;
	}

	/** The plate numbers barred from driving on the day sent and the next (by weekday; none at weekends). */
	private static JSONObject plateLimit(Backend.Call c) {
		LocalDate day;
		try {
			day = LocalDate.parse(c.get("date"));
		} catch (RuntimeException e) {
			return Backend.fail("日期格式不正确");
		}
		JSONObject data = new JSONObject(true);
		data.put("today", limit(day));
		data.put("tomorrow", limit(day.plusDays(1)));
		return Backend.ok(data);
	}

	static String limit(LocalDate day) {
		int d = day.getDayOfWeek().getValue();
		return d > 5 ? "不限行" : d + "," + (d + 5) % 10;
	}

	/** Success with a message for the toast. */
	static JSONObject done(String msg) {
		JSONObject reply = Backend.ok(new JSONObject());
		reply.put("msg", msg);
		return reply;
	}

	/** A new appointment of the owner's current car, in the shape of the list above. */
	static JSONObject appointment(JSONObject user, String type, String day, String timePart) {
		JSONObject a = new JSONObject(true);
		a.put("id", Backend.newId());
		a.put("type", type);
		a.put("processState", "0");
		JSONObject profile = AccountEndpoints.profile(user);
		a.put("carMasterId", user.getString("userId"));
		a.put("userId", user.getString("userId"));
		a.put("nickName", profile.getString("nickName"));
		a.put("avantaImageUrl", profile.getString("avantaImageUrl"));
		a.put("gender", profile.getString("gender"));
		a.put("driving", profile.getString("driving"));
		a.put("name", AccountEndpoints.text(user, "name"));
		a.put("cellNumber", AccountEndpoints.text(user, "phone"));
		a.put("carId", AccountEndpoints.text(user, "carId"));
		a.put("carLicense", AccountEndpoints.text(user, "carNumber"));
		a.put("carSeries", AccountEndpoints.text(user, "carSeries"));
		a.put("carModel", AccountEndpoints.text(user, "carmodel"));
		a.put("buyDate", AccountEndpoints.text(user, "gotDate"));
		a.put("lastTime", AccountEndpoints.text(user, "lastTime"));
		a.put("mileage", AccountEndpoints.text(user, "mileage"));
		String now = LocalDateTime.now().format(MINUTE);
		a.put("createDate", now);
		a.put("time", now);
		a.put("startTime", day);
		a.put("timePart", timePart == null ? "" : timePart);
		a.put("toStoreDates", day);
		a.put("discount", "10");
		a.put("msg", "");
		a.put("saId", AccountEndpoints.text(user, "saId"));
		a.put("saName", AccountEndpoints.text(user, "saName"));
		a.put("appSetId", "");
		a.put("repairids", new JSONArray());
		return a;
	}
}
