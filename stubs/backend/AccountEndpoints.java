/*
 * Part of the stand-in for the app's server (see Backend): the account endpoints — login,
 * register and SMS codes, passwords, phone, profile, avatar and background, personal center,
 * logout, push id, version check and feedback.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

final class AccountEndpoints {
	/** The string fields of the USER object the app saves (SettingUtil.saveUserFromJson). */
	static final String[] FIELDS = {"userId", "account", "personId", "carDriver", "name", "mileage",
			"bgImage", "address", "avantaImage", "nickName", "signiture", "gender", "carmodel", "carSeries",
			"carSeriesId", "roleType", "phone", "birthday", "carNumber", "lastInsurance", "firstInsurance",
			"insuranceExpireDate", "drivingLicenseDate", "licensedate", "carVin", "engine", "gotDate",
			"insuranceDays"};
	static final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

	static void register() {
		Backend.on("loginUrl", false, AccountEndpoints::login);
		Backend.on("reg_sms_captcha", false, c -> newPhoneCode(c, "该手机号已注册"));
		Backend.on("register", false, AccountEndpoints::register);
		Backend.on("get_captcha_infindpws", false, AccountEndpoints::resetCode);
		Backend.on("reset_password", false, AccountEndpoints::resetPassword);
		Backend.on("setpassword", true, AccountEndpoints::setPassword);
		Backend.on("update_sms_captcha", true, c -> newPhoneCode(c, "该手机号已被使用"));
		Backend.on("phone_update", true, AccountEndpoints::updatePhone);
		Backend.on("site_userinfo", true, AccountEndpoints::updateProfile);
		Backend.on("headorbg_update", true, AccountEndpoints::updateImages);
		Backend.on("personalcenter_getaccount", true, AccountEndpoints::personalCenter);
		Backend.on("personalcenter_getaccount_more", true, AccountEndpoints::personalCenterMore);
		Backend.on("exitaccount", true, c -> {
			Backend.logout(c.token);
			return Backend.ok(new JSONObject());
		});
		Backend.on("uppushtoken", true, c -> {
			c.user.put("pushToken", c.get("pushToken"));
			return Backend.ok(new JSONObject());
		});
		Backend.on("getupdate", false, AccountEndpoints::versionCheck);
		Backend.on("feedback", true, AccountEndpoints::feedback);
		Backend.on("search_shop", false, AccountEndpoints::searchShops);
		// the file behind the release's url ("files/fmcarapp.apk")
		Backend.saveFile("fmcarapp.apk", ("release " + Backend.seed.getJSONObject("release").getString("version"))
				.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** The whole USER object with its token, shop, function list, car series and cars. */
	static JSONObject userReply(JSONObject user, String token) {
		JSONObject data = new JSONObject(true);
		data.put("token", token);
		for (String field : FIELDS) {
			data.put(field, text(user, field));
		}
		JSONObject shop = shop(user.getString("shopCode"));
		data.put("shopName", shop.getString("shopName"));
		data.put("shopBgImage", shop.getString("shopBgImage"));
		data.put("shopContactPhone", shop.getString("shopContactPhone"));
		data.put("functionList", user.getJSONArray("functionList"));
		data.put("carSeriesList", Backend.seedList("carSeries"));
		data.put("carList", user.getJSONArray("carList"));
		return data;
	}

	/** A string field, "" when the user has none. */
	static String text(JSONObject user, String field) {
		return user.getString(field) == null ? "" : user.getString(field);
	}

	static JSONObject shop(String shopCode) {
		for (Object shop : Backend.seedList("shops")) {
			if (((JSONObject) shop).getString("shopCode").equals(shopCode)) {
				return (JSONObject) shop;
			}
		}
		return null;
	}

	private static JSONObject login(Backend.Call c) {
		JSONObject user = Backend.userByPhone(c.get("account"));
		if (user == null || !user.getString("password").equals(c.get("password"))) {
			return Backend.fail("账号或密码错误");
		}
		user.put("userDevice", c.get("userDevice"));
		return Backend.ok(userReply(user, Backend.login(user)));
	}

	private static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/** Sends a code to a phone number no user has yet. */
	private static JSONObject newPhoneCode(Backend.Call c, String taken) {
		String phone = c.get("phone");
		if (!isPhone(phone)) {
			return Backend.fail("手机号格式不正确");
		}
		if (Backend.userByPhone(phone) != null) {
			return Backend.fail(taken);
		}
		Backend.sendSms(phone);
		return Backend.ok(new JSONObject());
	}

	private static JSONObject register(Backend.Call c) {
		String phone = c.get("phone");
		if (shop(c.get("shopCode")) == null) {
			return Backend.fail("4S店识别码不正确");
		}
		if (Backend.userByPhone(phone) != null) {
			return Backend.fail("该手机号已注册");
		}
		if (!Backend.useSms(phone, c.get("captcha"))) {
			return Backend.fail("验证码错误");
		}
		if (c.get("password") == null || c.get("password").isEmpty()) {
			return Backend.fail("密码不能为空");
		}
		JSONObject user = new JSONObject();
		user.put("account", phone);
		user.put("phone", phone);
		user.put("password", c.get("password"));
		user.put("shopCode", c.get("shopCode"));
		user.put("roleType", "carMaster");
		user.put("userDevice", c.get("userDevice"));
		user.put("functionList", new JSONArray());
		user.put("carList", new JSONArray());
		Backend.addUser(user);
		user.put("personId", user.getString("userId"));
		return Backend.ok(userReply(user, Backend.login(user)));
	}

	private static JSONObject resetCode(Backend.Call c) {
		if (Backend.userByPhone(c.get("phone")) == null) {
			return Backend.fail("该手机号未注册");
		}
		Backend.sendSms(c.get("phone"));
		return Backend.ok(new JSONObject());
	}

	private static JSONObject resetPassword(Backend.Call c) {
		JSONObject user = Backend.userByPhone(c.get("phone"));
		if (user == null) {
			return Backend.fail("该手机号未注册");
		}
		if (!Backend.useSms(c.get("phone"), c.get("captcha"))) {
			return Backend.fail("验证码错误");
		}
		if (c.get("password") == null || c.get("password").isEmpty()) {
			return Backend.fail("密码不能为空");
		}
		user.put("password", c.get("password"));
		user.put("userDevice", c.get("userDevice"));
		return Backend.ok(userReply(user, Backend.login(user)));
	}

	private static JSONObject setPassword(Backend.Call c) {
		if (!c.user.getString("password").equals(c.get("oldPassword"))) {
			return Backend.fail("原密码错误");
		}
		if (c.get("newPassword") == null || c.get("newPassword").isEmpty()) {
			return Backend.fail("新密码不能为空");
		}
		c.user.put("password", c.get("newPassword"));
		return Backend.ok(new JSONObject());
	}

	private static JSONObject updatePhone(Backend.Call c) {
		String phone = c.get("phone");
		if (Backend.userByPhone(phone) != null) {
			return Backend.fail("该手机号已被使用");
		}
		if (!Backend.useSms(phone, c.get("captcha"))) {
			return Backend.fail("验证码错误");
		}
		c.user.put("phone", phone);
		return Backend.ok(userReply(c.user, c.token));
	}

	private static JSONObject updateProfile(Backend.Call c) {
		String[][] names = {{"gender", "gender"}, {"nikeName", "nickName"}, {"birthday", "birthday"},
				{"address", "address"}, {"licenseDate", "licensedate"}, {"licenseDate", "drivingLicenseDate"},
				{"signiture", "signiture"}};
		for (String[] name : names) {
			if (c.get(name[0]) != null) {
				c.user.put(name[1], c.get(name[0]));
			}
		}
		return Backend.ok(userReply(c.user, c.token));
	}

	private static JSONObject updateImages(Backend.Call c) {
		if (c.get("headPic") != null) {
			c.user.put("avantaImage", c.get("headPic"));
		}
		if (c.get("bgPic") != null) {
			c.user.put("bgImage", c.get("bgPic"));
		}
		JSONObject data = new JSONObject();
		data.put("avantaimageurl", text(c.user, "avantaImage"));
		data.put("bgimageurl", text(c.user, "bgImage"));
		return Backend.ok(data);
	}

	/** The public profile others see (feed items, personal center): "user" of endpoints.md. */
	static JSONObject profile(JSONObject user) {
		JSONObject p = new JSONObject(true);
		p.put("userId", text(user, "userId"));
		p.put("nickName", text(user, "nickName"));
		p.put("avantaImageUrl", text(user, "avantaImage"));
		p.put("bgImageUrl", text(user, "bgImage"));
		p.put("gender", text(user, "gender"));
		p.put("address", text(user, "address"));
		p.put("signiture", text(user, "signiture"));
		p.put("carSeries", text(user, "carSeries"));
		p.put("age", years(user.getString("birthday")));
		p.put("driving", years(user.getString("licensedate")));
		return p;
	}

	private static String years(String date) {
		try {
			return String.valueOf(Period.between(LocalDate.parse(date), LocalDate.now()).getYears());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The user's posts as the reader sees them (FeedEndpoints' threads), newest first. */
	static List<JSONObject> posts(JSONObject user, JSONObject reader) {
		List<JSONObject> posts = new ArrayList<JSONObject>();
		synchronized (FeedEndpoints.class) {
			for (JSONObject thread : FeedEndpoints.threads.values()) {
				if (thread.getString("userId").equals(user.getString("userId"))) {
					for (Object post : thread.getJSONArray("posts")) {
						posts.add(FeedEndpoints.feed(thread, (JSONObject) post, reader));
					}
				}
			}
		}
		posts.sort((a, b) -> Long.compare(b.getLongValue("createAt"), a.getLongValue("createAt")));
		return posts;
	}

	/** A page of ten of the user's posts older than the timestamp (a createAt; none or "-1": the newest). */
	static JSONObject feedPage(JSONObject user, String timestamp, JSONObject reader) {
		long before = timestamp == null || "-1".equals(timestamp) ? Long.MAX_VALUE : Long.parseLong(timestamp);
		JSONArray feeds = new JSONArray();
		boolean more = false;
		for (JSONObject post : posts(user, reader)) {
			if (post.getLongValue("createAt") < before) {
				if (feeds.size() == 10) {
					more = true;
					break;
				}
				feeds.add(post);
			}
		}
		JSONObject page = new JSONObject(true);
		page.put("timestamp", feeds.isEmpty() ? (timestamp == null ? "-1" : timestamp)
				: feeds.getJSONObject(feeds.size() - 1).getString("createAt"));
		page.put("isMore", more);
		page.put("feeds", feeds);
		return page;
	}

	private static JSONObject personalCenter(Backend.Call c) {
		JSONObject user = Backend.users.get(c.get("userId"));
		if (user == null) {
			return Backend.fail("用户不存在");
		}
		JSONObject data = new JSONObject(true);
		data.put("user", profile(user));
		data.put("userFeed", feedPage(user, null, c.user));
		List<JSONObject> posts = posts(user, c.user);
		int comments = 0;
		for (JSONObject post : posts) {
			comments += post.getIntValue("commentTotal");
		}
		data.put("feedNum", posts.size());
		data.put("commentNum", comments);
		data.put("isAttention", FriendsEndpoints.follows(c.user.getString("userId"), user.getString("userId")));
		return Backend.ok(data);
	}

	private static JSONObject personalCenterMore(Backend.Call c) {
		JSONObject user = Backend.users.get(c.get("userId"));
		if (user == null) {
			return Backend.fail("用户不存在");
		}
		return Backend.ok(feedPage(user, c.get("timestamp"), c.user));
	}

	/** Offers the release's download URL when the app's version is older, else "". */
	private static JSONObject versionCheck(Backend.Call c) {
		JSONObject release = Backend.seed.getJSONObject("release");
		JSONObject data = new JSONObject(true);
		data.put("url", older(c.get("releseNum"), release.getString("version")) ? release.getString("url") : "");
		data.put("profileImageUrl", release.getString("profileImageUrl"));
		data.put("bgImage", release.getString("bgImage"));
		return Backend.ok(data);
	}

	private static boolean older(String version, String latest) {
		if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
			return false;
		}
		String[] a = version.split("\\.");
		String[] b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	/** The shops whose name or code holds the keyword (all for an empty one). */
	private static JSONObject searchShops(Backend.Call c) {
		String keyword = c.get("keyword") == null ? "" : c.get("keyword");
		JSONArray found = new JSONArray();
		for (Object shop : Backend.seedList("shops")) {
			if (((JSONObject) shop).getString("shopName").contains(keyword)
					|| ((JSONObject) shop).getString("shopCode").contains(keyword)) {
				found.add(shop);
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("showNum", found.size());
		data.put("shopList", found);
		return Backend.ok(data);
	}

	private static JSONObject feedback(Backend.Call c) {
		if (c.get("content") == null || c.get("content").trim().isEmpty()) {
			return Backend.fail("反馈内容不能为空");
		}
		JSONObject item = new JSONObject();
		item.put("userId", c.user.getString("userId"));
		item.put("content", c.get("content"));
		feedbacks.add(item);
		return Backend.ok(new JSONObject());
	}
}
