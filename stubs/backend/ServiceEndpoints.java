/*
 * Part of the stand-in for the app's server (see Backend): the car owner's service tab — car
 * data, maintenance, repair and inspection appointments, the service adviser, the shop's staff,
 * rescue calls, and the weather and plate-limit requests. It owns the appointment and rescue
 * records that the adviser's side lists and changes.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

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
	public static final List<JSONObject> appointments = new ArrayList<JSONObject>();

	/**
	 * Rescue calls (sendhelpinfo), in the HELP shape the adviser's list sends: helpId; the owner:
	 * userId, nickName, avantaImage, gender, driving, name, carMasterPhone (the phone sent);
	 * carLicense, carModel, carSeries; location (address text), lat, lng; createDate
	 * ("yyyy-MM-dd HH:mm"); the rescuer: helpPersonName, helpPersonPhone ("" until startrescue);
	 * state ("0" waiting, "1" rescue under way, "2" done).
	 */
	public static final List<JSONObject> rescues = new ArrayList<JSONObject>();

	static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register() {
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
		a.put("discount", "0");
		a.put("msg", "");
		a.put("saId", AccountEndpoints.text(user, "saId"));
		a.put("saName", AccountEndpoints.text(user, "saName"));
		a.put("appSetId", "");
		a.put("repairids", new JSONArray());
		return a;
	}
}
